/*
 * Drives JNIGLSurfaceView with built MotionEvents and a JNIRenderer with an inert GL10, then reads
 * from GameStubLog what reached the game. The log is filtered to initRender, multiTouchEvent and
 * resize lines and checked in order. Two initRender lines come first, one from the view's renderer
 * and one from the renderer built here, followed by the two touches and the resize.
 */
package com.norvavex.bronline.game.core

import android.app.Activity
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import javax.microedition.khronos.opengles.GL10

@RunWith(RobolectricTestRunner::class)
class JNIGLSurfaceViewTest {

    /**
     * Each triple is a pointer id, x and y, and the pointer count is the number of triples. The
     * remaining obtain arguments set meta state, button state, device, edge flags, source and
     * flags to zero and x and y precision to 1.
     */
    private fun touch(action: Int, vararg pointers: Triple<Int, Float, Float>): MotionEvent {
        val ids = pointers.map { (id) -> MotionEvent.PointerProperties().also { it.id = id } }.toTypedArray()
        val coords = pointers.map { (_, x, y) -> MotionEvent.PointerCoords().also { it.x = x; it.y = y } }.toTypedArray()
        return MotionEvent.obtain(0, 0, action, pointers.size, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    @Test
    fun touchesReachTheGameAndTheRendererStepsAndResizes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val log = GameStubLog()
        val view = JNIGLSurfaceView(activity, null)
        // The dynamic proxy answers every GL10 call with null, so the renderer runs without any
        // real GL context.
        val gl = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GL10::class.java)) { _, _, _ -> null } as GL10
        val renderer = JNIRenderer(null, activity)

        // A single-finger down must be consumed, since onTouchEvent is expected to return true.
        assertTrue(view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, Triple(0, 12.7f, 30.2f))))
        // the second finger (id 1) goes down while the first moved on
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT),
            Triple(0, 14f, 31f), Triple(1, 200f, 100f)))
        // 800 by 480 here must come back as the single resize line at the end of the expected
        // list.
        renderer.onSurfaceChanged(gl, 800, 480)
        renderer.onDrawFrame(gl) // steps the game: the stand-in prints no frames

        // the view's renderer and the one above start rendering with the full display size
        val metrics = activity.resources.displayMetrics
        // The filtered lines keep log order, which is why both initRender lines can be taken from
        // the front.
        val lines = log.lines("initRender", "multiTouchEvent", "resize")
        // Everything from " scale=" on is cut off, so only width, height and quality are compared,
        // with quality taken from densityDpi.
        assertEquals(
            List(2) { "to-game initRender - width=${metrics.widthPixels} height=${metrics.heightPixels} quality=${metrics.densityDpi}" },
            lines.take(2).map { it.substringBefore(" scale=") }
        )
        // Coordinates arrive as whole numbers: 12.7 becomes 12 and 30.2 becomes 30. The
        // pointer-down action was sent as 5 | (1 << 8) = 261 but is logged as type=5, so the
        // pointer-index bits are stripped; the remaining fields must hold exactly the values
        // listed.
        assertEquals(
            listOf(
                "to-game multiTouchEvent - type=0 i1=0 x1=12 y1=30 p1=0 i2=0 x2=0 y2=0",
                "to-game multiTouchEvent - type=5 i1=1 x1=14 y1=31 p1=200 i2=100 x2=0 y2=0",
                "to-game resize - width=800 height=480",
            ),
            lines.drop(2)
        )
    }
}
