package com.norvavex.bronline.game.core

import java.io.File
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README, "Start"): starts the app under Robolectric as Android does, with the
 * game's stand-in, and runs the script that -Dscript names. Each line of the script is either
 * `<gui id> <json>`, a packet that the game sends, `tap <text>`, a tap on the control that shows
 * that text, `tap <x> <y>`, a tap at that point of the saved screen (in its PNG's pixels),
 * `drag <x1> <y1> <x2> <y2>`, a finger drag between two such points, or `back`, the system back
 * key; blank lines and lines starting with # are skipped. After each line the screen
 * is saved as NN.png into the folder that -Dout names (default target/start-script), and what the
 * app sent to the game meanwhile is printed, one `to-game ...` line per call to the stand-in.
 * A line `type <text>` types that text into the field that has the focus.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = SCREEN)
class StartScript {

    @Test
    fun run() {
        val script = File(checkNotNull(System.getProperty("script")) { "-Dscript=<file> names the script" })
        val out = File(System.getProperty("out") ?: "target/start-script")
        println("start: script ${script.path}, screens saved into ${out.absolutePath}")
        val host = GameHost(toGameFrom = logStart)
        host.start()
        host.screenshot(File(out, "00.png"))
        host.toGame().forEach(::println)
        println("start: app started -> 00.png")
        var step = 0
        script.readLines().forEachIndexed { index, raw ->
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) return@forEachIndexed
            val point = TAP_POINT.matchEntire(line)
            val drag = DRAG.matchEntire(line)
            if (point != null) {
                host.tap(point.groupValues[1].toFloat(), point.groupValues[2].toFloat())
            } else if (drag != null) {
                val (x1, y1, x2, y2) = drag.groupValues.drop(1).map { it.toFloat() }
                host.drag(x1, y1, x2, y2)
            } else if (line.startsWith("tap ")) {
                host.tap(line.removePrefix("tap ").trim())
            } else if (line.startsWith("type ")) {
                host.type(line.removePrefix("type "))
            } else if (line == "back") {
                host.back()
            } else {
                val space = line.indexOf(' ')
                require(space > 0) { "line ${index + 1}: expected `<gui id> <json>`, `tap <text>`, `tap <x> <y>`, `drag <x1> <y1> <x2> <y2>` or `back`" }
                host.packet(line.substring(0, space).toInt(), line.substring(space + 1).trim())
            }
            step++
            val png = "%02d.png".format(step)
            host.screenshot(File(out, png))
            println("start: line ${index + 1}: $line")
            host.toGame().forEach(::println)
            println("start: -> $png")
        }
    }

    companion object {
        /** `tap <x> <y>`: two numbers, the point in the PNG's pixels. */
        private val TAP_POINT = Regex("""tap (\d+(?:\.\d+)?) (\d+(?:\.\d+)?)""")

        /** `drag <x1> <y1> <x2> <y2>`: from the first point to the second, in the PNG's pixels. */
        private val DRAG = Regex("""drag (\d+(?:\.\d+)?) (\d+(?:\.\d+)?) (\d+(?:\.\d+)?) (\d+(?:\.\d+)?)""")

        /** Where the game stand-in's log stood before the app started: App talks to it first. */
        private var logStart: Long? = null

        @BeforeClass
        @JvmStatic
        fun markLog() {
            logStart = System.getenv("GAME_STUB_OUT")?.takeIf { it.isNotEmpty() }?.let { File(it).length() }
        }
    }
}

/** A landscape phone screen. */
const val SCREEN = "w780dp-h360dp-land-xhdpi"
