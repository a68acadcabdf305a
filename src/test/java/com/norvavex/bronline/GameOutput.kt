package com.norvavex.bronline

import java.io.File
import java.io.RandomAccessFile

/** The "to-game" lines that the game stand-in appends to the file GAME_STUB_OUT names, from now on. */
class GameOutput {
    private val file = File(System.getenv("GAME_STUB_OUT"))
    private val start = file.length()

    fun lines(): List<String> = RandomAccessFile(file, "r").use { raf ->
        raf.seek(start)
        ByteArray((raf.length() - start).toInt()).also(raf::readFully).decodeToString().lines()
    }.filter { it.isNotBlank() }

    /** The first line starting with [prefix], waiting up to [timeoutMs] for it. */
    fun await(prefix: String, timeoutMs: Long = 5_000): String {
        val until = System.currentTimeMillis() + timeoutMs
        while (true) {
            lines().firstOrNull { it.startsWith(prefix) }?.let { return it }
            check(System.currentTimeMillis() < until) { "no \"$prefix\" line in ${lines()}" }
            Thread.sleep(20)
        }
    }
}
