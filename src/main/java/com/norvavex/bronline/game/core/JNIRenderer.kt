/*
 * Drives the native renderer from GLSurfaceView callbacks. Construction initializes native
 * rendering with the real display size and density. Each frame calls JNILib.step and each size
 * change calls JNILib.resize, but only after initialization succeeded. The first surface creation
 * records GPU strings, checks for framebuffer-fetch extensions and picks an astc or etc2 asset
 * folder for the view model. Any later creation is treated as a lost context and restarts the app.
 * The flags live in the companion object, so every renderer in the process shares them.
 */
package com.norvavex.bronline.game.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.WindowManager
import com.norvavex.bronline.game.core.utils.EventContextProvider
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.norvavex.bronline.launcher.viewmodel.MainActivityViewModel
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.system.exitProcess

class JNIRenderer(
    val mainActivityViewModel: MainActivityViewModel?,
    val activity: Activity
) : GLSurfaceView.Renderer {

    init {
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        // getRealMetrics gives the full physical screen size, including the system bars.
        wm.defaultDisplay.getRealMetrics(dm)
        // While this shared flag is false, onDrawFrame and onSurfaceChanged skip the native calls.
        initialized = JNILib.initRender(dm.widthPixels, dm.heightPixels, dm.densityDpi, dm.density)
    }

    /**
     * Starts the app's launch activity in a fresh task and then ends the process, so the next
     * process gets a new GL context; if any step throws, the error is only logged.
     */
    private fun triggerCleanRestart() {
        try {
            val context = JNIActivity.getContext()
            val intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
            val restartIntent: Intent = Intent.makeRestartActivityTask(intent?.component)
            context.startActivity(restartIntent)
            exitProcess(0)
        } catch (ex: Exception) {
            crashlyticsLog("Was not able to restart application: $ex", "GL_RENDERER_TAG")
        }
    }

    override fun onDrawFrame(gl: GL10) {
        // Stepping stops once a lost context is detected, while the restart posted from
        // onSurfaceCreated is still pending.
        if (initialized && !GLContextLost) {
            JNILib.step()
        }
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        if (initialized) {
            JNILib.resize(width, height)
        }
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        // Vendor, renderer and version are recorded on every creation, including the one that
        // triggers a restart.
        EventContextProvider.setGraphics(
            GLES20.glGetString(GLES20.GL_VENDOR),
            GLES20.glGetString(GLES20.GL_RENDERER),
            GLES20.glGetString(GLES20.GL_VERSION)
        )

        //a second surface creation means the GL context was lost,
        //so the whole application is restarted to get a new one
        if (wasSurfaceCreated) {
            crashlyticsLog(
                "onSurfaceCreated was called again. Seems GL context was lost. App will be restarted",
                "GL_RENDERER_TAG"
            )
            // The restart is posted to the main thread because this callback runs on the GL
            // thread.
            Handler(Looper.getMainLooper()).post { triggerCleanRestart() }
            GLContextLost = true
            return
        }

        val extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS)
        crashlyticsLog("onSurfaceCreated with GL extensions: $extensions", "GL_RENDERER_TAG")

        // Reported when the string is null or none of the framebuffer fetch or pixel local storage
        // extensions is present; startup continues.
        if (extensions == null ||
            !(extensions.contains("GL_ARM_shader_framebuffer_fetch") ||
                    extensions.contains("GL_EXT_shader_pixel_local_storage2") ||
                    extensions.contains("GL_EXT_shader_pixel_local_storage") ||
                    extensions.contains("GL_EXT_shader_framebuffer_fetch"))
        ) {
            crashlyticsRecordNewException(
                Throwable("GL_EXTENSIONS is null or GL_ARM_shader_framebuffer_fetch or " +
                        "GL_EXT_shader_pixel_local_storage2 or " +
                        "GL_EXT_shader_pixel_local_storage" +
                        " or GL_EXT_shader_framebuffer_fetch not supported!").toString()
            )
        }

        // ASTC support selects astc; otherwise etc2 is used, including when the extension string
        // is null.
        val extensionForArchitectureFolder =
            if (extensions != null && extensions.contains("GL_KHR_texture_compression_astc_ldr")
            ) "astc" else "etc2"
        crashlyticsLog("Architecture Folder: $extensionForArchitectureFolder", "GL_RENDERER_TAG")

        mainActivityViewModel?.setCurrentArchitectureFolder(extensionForArchitectureFolder)

        // Set only after the first full setup, so the next creation counts as a context loss.
        wasSurfaceCreated = true
    }

    companion object {
        /**
         * These flags belong to the class, not the instance, so a renderer built later in the same
         * process still sees wasSurfaceCreated as true and restarts on its first surface creation.
         */
        private var GLContextLost = false
        private var initialized = false
        private var wasSurfaceCreated = false
    }
}
