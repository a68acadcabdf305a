package com.norvavex.bronline.game.core

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.Rect
import android.media.ImageReader
import android.os.Looper
import android.os.SystemClock
import android.view.DragEvent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inspector.WindowInspector
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.norvavex.bronline.launcher.network.NetworkProvider
import gameserver.GameServer
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowView
import org.robolectric.shadows.ShadowWindowManagerGlobal
import org.robolectric.util.ReflectionHelpers

/**
 * Plays the host's part for the app under Robolectric: the device that starts the app from its
 * launcher intent and takes taps, and the game that sends packets the way the native code does.
 */
class GameHost(toGameFrom: Long? = null) {

    lateinit var activity: Activity
        private set

    /** The game stand-in's file of "to-game" lines (GAME_STUB_OUT); null when it prints to stdout. */
    private val toGameLog = System.getenv("GAME_STUB_OUT")?.takeIf { it.isNotEmpty() }?.let(::File)
    private var toGameRead = toGameFrom ?: toGameLog?.length() ?: 0L

    private lateinit var controller: ActivityController<out Activity>

    /**
     * Ends the activity, as leaving the app does; every test that starts the app ends with it.
     * EventContextProvider counts started activities process-wide (on the first test's App), so a
     * test that ends with the app in front leaves later tests in the foreground. And Compose's
     * dispatcher is process-wide too: a frame it asked for and the next test's reset dropped (an
     * endless animation always has one) would leave it waiting for good, so the screens go and
     * their last frame runs first.
     */
    fun stop() {
        controller.pause().stop().destroy()
        settle()
    }

    /** The "to-game" lines the stand-in has written since the last call (first: since [toGameFrom], else now). */
    fun toGame(): List<String> {
        val log = toGameLog?.takeIf { it.length() > toGameRead } ?: return emptyList()
        val bytes = log.readBytes()
        val text = String(bytes, toGameRead.toInt(), bytes.size - toGameRead.toInt(), Charsets.UTF_8)
        // A line still being written stays for the next call.
        val end = text.lastIndexOf('\n') + 1
        toGameRead += text.substring(0, end).toByteArray(Charsets.UTF_8).size
        return text.substring(0, end).lines().filter { it.isNotEmpty() }
    }

    /**
     * Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity, created and
     * resumed. Its launch fetches the URL config from the game server's stand-in (started here
     * unless a setting names a server) and hands it to the game, which this waits for.
     */
    fun start() {
        if (System.getProperty(NetworkProvider.SERVER_URL_PROPERTY) == null && System.getenv(NetworkProvider.SERVER_URL_ENV) == null) {
            System.setProperty(NetworkProvider.SERVER_URL_PROPERTY, GameServer.start(0))
        }
        // Frames come as the clock moves (settle), not at once: an endless animation (a pulsing
        // button) would otherwise never let a step end.
        ShadowChoreographer.setPaused(true)
        // Robolectric has no decoder: the platform's media player plays any video as one of VIDEO_MS.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0) }
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = checkNotNull(context.packageManager.getLaunchIntentForPackage(context.packageName)) {
            "The manifest names no launcher activity"
        }
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        controller = Robolectric.buildActivity(activityClass, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup()
        activity = controller.get()
        awaitToGame("to-game onUrlConfigReceived ")
        settle()
    }

    /**
     * Runs the main thread's work until the stand-in has written a line starting with [prefix]
     * (up to 5 s): a server's answer reaches the main thread from OkHttp's thread.
     */
    private fun awaitToGame(prefix: String) {
        val log = toGameLog ?: return
        val until = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            val bytes = log.readBytes()
            val text = String(bytes, toGameRead.toInt(), bytes.size - toGameRead.toInt(), Charsets.UTF_8)
            if (text.lines().any { it.startsWith(prefix) }) return
            Thread.sleep(20)
        }
    }

    /** A packet from the game, delivered as the native code delivers it. */
    fun packet(guiId: Int, json: String) {
        // What reached the main thread meanwhile (a server's answer) runs before the packet.
        shadowOf(Looper.getMainLooper()).idle()
        JNIJSONTransport.onJsonDataIncoming(guiId, json.toByteArray(Charsets.UTF_8))
        settle()
        // What the packet started on a background thread (Dispatchers.IO) shows too.
        Thread.sleep(BACKGROUND_MS)
        settle()
    }

    /** A finger tap at the middle of the control that shows [text]. */
    fun tap(text: String) {
        val bounds = findText(text) ?: error("No control shows \"$text\"")
        tap(bounds.exactCenterX(), bounds.exactCenterY())
    }

    /**
     * A finger tap at a point of the screen, in the pixels of [screenshot]'s image: it goes to the
     * topmost window there (a dialog over the activity), in that window's own coordinates.
     */
    fun tap(x: Float, y: Float) {
        val root = windows().lastOrNull { windowBounds(it).contains(x.toInt(), y.toInt()) } ?: activity.window.decorView
        val origin = windowBounds(root)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x - origin.left, y - origin.top, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        settle()
    }

    /** [text] typed on the keyboard into the field that has the focus, as the input method commits it. */
    fun type(text: String) {
        val field = windows().asReversed().firstNotNullOfOrNull { it.findFocus() } ?: error("No field has the focus")
        checkNotNull(field.onCreateInputConnection(EditorInfo())) { "The focused view takes no text" }.commitText(text, 1)
        settle()
    }

    /**
     * A finger drag from one point of the screen to another (in the pixels of [screenshot]'s
     * image), for a view that the app lets drag and drop (View.startDragAndDrop): the finger goes
     * down at the first point, where the app starts the drag; the system then takes the finger
     * over (the window's touch is cancelled) and hands the window the drag's events: its start,
     * its location at the second point, the drop there, and its end with the drop's answer.
     */
    fun drag(x1: Float, y1: Float, x2: Float, y2: Float) {
        val root = windows().lastOrNull { windowBounds(it).contains(x1.toInt(), y1.toInt()) } ?: activity.window.decorView
        val origin = windowBounds(root)
        ShadowWindowManagerGlobal.clearLastDragClipData()
        val time = SystemClock.uptimeMillis()
        fun touch(action: Int) {
            val event = MotionEvent.obtain(time, time, action, x1 - origin.left, y1 - origin.top, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        val viewRoot = root.viewRootImpl
        // Robolectric's native graphics draw a window only when asked (screenshot), so the window
        // has no surface, and a drag draws its shadow on a surface of its own: the window has both
        // while the finger goes down, where the app starts its drag.
        val windowSurface = if (viewRoot.mSurface.isValid) null else ImageReader.newInstance(root.width, root.height, PixelFormat.RGBA_8888, 1)
        if (windowSurface != null) {
            ShadowView.setUseRealDrawTraversals(true)
            viewRoot.mSurface.transferFrom(windowSurface.surface)
        }
        try {
            touch(MotionEvent.ACTION_DOWN)
        } finally {
            if (windowSurface != null) {
                viewRoot.mSurface.release()
                windowSurface.close()
                ShadowView.setUseRealDrawTraversals(false)
            }
        }
        val clip = ShadowWindowManagerGlobal.getLastDragClipData() ?: error("No drag starts at $x1 $y1")
        touch(MotionEvent.ACTION_CANCEL)
        fun event(action: Int, x: Float, y: Float, localState: Any? = null, result: Boolean = false) = DragEvent.obtain(
            action, x - origin.left, y - origin.top, 0f, 0f, 0, localState, clip.description,
            clip.takeIf { action == DragEvent.ACTION_DROP }, null, null, result
        )
        viewRoot.dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, x1, y1))
        shadowOf(Looper.getMainLooper()).idle()
        viewRoot.dispatchDragEvent(event(DragEvent.ACTION_DRAG_LOCATION, x2, y2))
        shadowOf(Looper.getMainLooper()).idle()
        // The drop goes into the window's views with the local state that the window keeps for its
        // own drag, as ViewRootImpl hands it on, so that its answer is known for the end.
        val localState = ReflectionHelpers.getField<Any?>(viewRoot, "mLocalDragState")
        val dropped = root.dispatchDragEvent(event(DragEvent.ACTION_DROP, x2, y2, localState))
        viewRoot.dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENDED, x2, y2, result = dropped))
        settle()
    }

    /**
     * The system back key, pressed and released, delivered as Android delivers a key: to the
     * topmost window (a dialog over the activity), to its views before the input method (an open
     * keyboard takes it there), then to the window's own (the activity, the dialog).
     */
    fun back() {
        val root = windows().last()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            val event = KeyEvent(action, KeyEvent.KEYCODE_BACK)
            if (!root.dispatchKeyEventPreIme(event)) root.dispatchKeyEvent(event)
        }
        settle()
    }

    /** Whether a control, Compose or view, shows [text]. */
    fun shows(text: String): Boolean = findText(text) != null

    /** The screen as it is drawn now: the activity's window and the dialogs over it. */
    fun screenshot(file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (window in windows()) {
            val params = window.layoutParams as? WindowManager.LayoutParams
            if (window !== root && params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(android.graphics.Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val bounds = windowBounds(window)
            canvas.save()
            canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The activity's window, then the application windows over it (dialogs) as they opened. */
    private fun windows(): List<View> {
        val root = activity.window.decorView
        return listOf(root) + WindowInspector.getGlobalWindowViews().filter {
            val type = (it.layoutParams as? WindowManager.LayoutParams)?.type ?: 0
            // An activity's own window (an earlier test's activity) is no dialog over this one.
            it !== root && it.isShown && type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION &&
                type in WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW..WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
        }
    }

    private fun windowBounds(window: View): Rect {
        val location = IntArray(2)
        window.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + window.width, location[1] + window.height)
    }

    /** Screen bounds of the first control, in the topmost window that has one, that shows [text]. */
    private fun findText(text: String): Rect? {
        for (window in windows().asReversed()) {
            val bounds = findText(window, text) ?: continue
            val origin = windowBounds(window)
            bounds.offset(origin.left, origin.top)
            return bounds
        }
        return null
    }

    /**
     * Lets the main thread run what the last step posted, and the frames it asked for: frame by
     * frame, since a frame comes only when the clock passes the one asked for.
     */
    fun settle() {
        repeat((SETTLE_MS / FRAME_MS).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS))
        }
    }

    /** Window bounds of the first control, Compose or view, that shows [text]. */
    private fun findText(view: View, text: String): Rect? {
        if (view.visibility != View.VISIBLE) return null
        if (view is ViewRootForTest) {
            // A recomposition that moved things is laid out on the next draw; lay it out now.
            view.measureAndLayoutForTest()
            shadowOf(Looper.getMainLooper()).idle()
            findText(view.semanticsOwner.rootSemanticsNode, text)?.let { return it }
        }
        if (view is TextView && view.text.toString() == text) {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
        }
        if (view is ViewGroup) {
            // The last child is drawn on top, so it is the one a finger reaches.
            for (i in view.childCount - 1 downTo 0) {
                findText(view.getChildAt(i), text)?.let { return it }
            }
        }
        return null
    }

    private fun findText(node: SemanticsNode, text: String): Rect? {
        for (child in node.children.asReversed()) {
            findText(child, text)?.let { return it }
        }
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty()
        if (texts.any { it.text == text }) {
            val b = node.boundsInWindow
            return Rect(b.left.toInt(), b.top.toInt(), b.right.toInt(), b.bottom.toInt())
        }
        return null
    }

    private companion object {
        const val SETTLE_MS = 500L
        const val FRAME_MS = 16L
        const val BACKGROUND_MS = 100L
        const val VIDEO_MS = 1200
    }
}
