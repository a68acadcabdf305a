/*
 * Tries two attribute sets in order: 24-bit depth with 8-bit stencil, then 16-bit depth with no
 * stencil. Each set also asks for 8-bit RGBA and the ES3 renderable bit. For each set it first
 * counts the matches, then fetches them and prefers a config whose RGBA sizes are exactly 8. The
 * first set that yields any config wins and is logged; if neither does, it throws.
 */
package com.norvavex.bronline.game.core

import android.app.Activity
import android.opengl.GLSurfaceView
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLDisplay

/**
 * Picks the EGL config for the game's OpenGL ES 3 surface: RGBA 8888 with a 24-bit depth and an
 * 8-bit stencil buffer, else with a 16-bit depth and no stencil.
 */
class JNIConfigChooser(@Suppress("UNUSED_PARAMETER") activity: Activity) : GLSurfaceView.EGLConfigChooser {

    override fun chooseConfig(egl: EGL10, display: EGLDisplay): EGLConfig {
        for ((depth, stencil) in listOf(24 to 8, 16 to 0)) {
            val attributes = intArrayOf(
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, depth,
                EGL10.EGL_STENCIL_SIZE, stencil,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES3_BIT_KHR,
                EGL10.EGL_NONE
            )
            val count = IntArray(1)
            // The first call passes no array, so it only counts matches. A failed call or zero
            // matches skips to the next attribute set.
            if (!egl.eglChooseConfig(display, attributes, null, 0, count) || count[0] <= 0) continue
            val configs = arrayOfNulls<EGLConfig>(count[0])
            egl.eglChooseConfig(display, attributes, configs, count[0], count)
            // eglChooseConfig also lists configs with larger sizes; an exact RGBA 8888 one is preferred.
            val found = configs.filterNotNull()
            // attribute gives 0 when the query fails, so such a config never counts as exact.
            val exact = found.firstOrNull { config ->
                listOf(EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE, EGL10.EGL_ALPHA_SIZE)
                    .all { attribute(egl, display, config, it) == 8 }
            }
            (exact ?: found.firstOrNull())?.let {
                // Shows which set matched, e.g. "depth 16, stencil 0" when the first set had none.
                crashlyticsLog("EGL config: depth $depth, stencil $stencil", "GL_RENDERER_TAG")
                return it
            }
        }
        throw IllegalArgumentException("No OpenGL ES 3 EGL config with RGBA 8888")
    }

    private fun attribute(egl: EGL10, display: EGLDisplay, config: EGLConfig, name: Int): Int {
        val value = IntArray(1)
        return if (egl.eglGetConfigAttrib(display, config, name, value)) value[0] else 0
    }

    private companion object {
        /**
         * EGL10 declares no OpenGL ES 3 renderable-type bit, so it is defined here.
         */
        const val EGL_OPENGL_ES3_BIT_KHR = 0x40
    }
}
