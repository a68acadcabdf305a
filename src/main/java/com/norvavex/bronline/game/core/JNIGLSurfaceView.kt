/*
 * Creates an OpenGL ES 3 surface whose config chooser and renderer are set only when an activity
 * is given, and passes touch and lifecycle events to JNILib. Each touch event is reduced to at
 * most three pointer positions plus the acting pointer's id. Resume and pause are queued onto the
 * GL thread. Surface changes and surface destruction are bracketed by native render-state flags.
 */
package com.norvavex.bronline.game.core

import android.annotation.SuppressLint
import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.norvavex.bronline.launcher.viewmodel.MainActivityViewModel

/* Prepares the GL surface, forwards touches to the native side
*  and reports the surface lifetime to it
* */
@SuppressLint("ViewConstructor")
class JNIGLSurfaceView(activity: Activity?, mainActivityViewModel: MainActivityViewModel?) : GLSurfaceView(activity) {
    /**
     * Maps each state to the boolean that JNILib.setRenderState takes.
     */
    enum class RenderState(val repr: Boolean) {
        ACTIVE(true),
        INACTIVE(false)
    }

    init {
        this.setEGLContextClientVersion(3)
        this.setEGLConfigChooser(activity?.let { JNIConfigChooser(it) })

        activity?.let {
            this.setRenderer(JNIRenderer(mainActivityViewModel, it))
        }
        // Asks GLSurfaceView to keep the EGL context across pause where the device allows it, so
        // the native side can keep its GL resources on resume.
        this.preserveEGLContextOnPause = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Slots for pointer ids 0, 1 and 2. A pointer that is absent stays at (0, 0), and ids of 3
        // and above are dropped; a two-finger touch with ids 0 and 1 fills two slots and sends x2,
        // y2 as zero.
        var x0 = 0
        var y0 = 0
        var x1 = 0
        var y1 = 0
        var x2 = 0
        var y2 = 0

        val pCount = event.pointerCount
        for (i in 0 until pCount) {
            val pId = event.getPointerId(i)
            when (pId) {
                0 -> {
                    x0 = event.getX(i).toInt()
                    y0 = event.getY(i).toInt()
                }
                1 -> {
                    x1 = event.getX(i).toInt()
                    y1 = event.getY(i).toInt()
                }
                2 -> {
                    x2 = event.getX(i).toInt()
                    y2 = event.getY(i).toInt()
                }
            }
        }
        // The acting pointer is sent by id, not by index, so the native side can match it to the
        // id-keyed slots above.
        val actionIdx = event.actionIndex
        val actionId = event.getPointerId(actionIdx)
        JNILib.multiTouchEvent(
            event.actionMasked,
            actionId,
            x0,
            y0 ,
            x1,
            y1,
            x2,
            y2,
        )
        return true
    }

    
    override fun onResume() {
        super.onResume()
        // Frames are drawn continuously while visible, and the native resume runs on the GL thread
        // through queueEvent.
        this.renderMode = RENDERMODE_CONTINUOUSLY
        this.queueEvent { JNILib.resumeEvent() }
    }

    override fun onPause() {
        this.queueEvent { JNILib.pauseEvent() }
        // Outside continuous mode, frames are drawn only on request.
        this.renderMode = RENDERMODE_WHEN_DIRTY
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
        // Native rendering is marked inactive while GLSurfaceView handles the new size, then
        // marked active again.
        JNILib.setRenderState(RenderState.INACTIVE.repr)
        super.surfaceChanged(holder, format, w, h)
        JNILib.setRenderState(RenderState.ACTIVE.repr)
    }
    override fun surfaceCreated(holder: SurfaceHolder) {
        super.surfaceCreated(holder)
    }
    // Need to set up active to false before surface is destroyed
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        JNILib.setRenderState(RenderState.INACTIVE.repr)
        super.surfaceDestroyed(holder)
    }
}
