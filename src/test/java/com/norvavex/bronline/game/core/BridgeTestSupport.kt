package com.norvavex.bronline.game.core

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The "to-game" lines that the game's stand-in appends to GAME_STUB_OUT from now on. */
class GameStubLog {
    private val file = File(System.getenv("GAME_STUB_OUT") ?: error("GAME_STUB_OUT is not set"))
    private val start = file.length()

    /** The lines of the given methods only (the game activity may make other calls meanwhile). */
    fun lines(vararg methods: String): List<String> =
        if (!file.exists()) emptyList()
        else file.readBytes().drop(start.toInt()).toByteArray().decodeToString().lines()
            .filter { line -> line.isNotBlank() && methods.any { line.startsWith("to-game $it ") } }
}

fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()
