package com.norvavex.bronline.game.core.utils

import android.graphics.Bitmap
import com.norvavex.bronline.game.core.JNILib

/**
 * Asks the game for an image or a file from its assets and hands the answer, which the game sends
 * later through JNIJSONTransport.onAsyncBitmapRequestDone / onAsyncFileRequestDone under the same
 * path, to every callback waiting for that path.
 */
object BitmapUtils {
    private val bitmapRequests = HashMap<String, MutableList<(Bitmap?) -> Unit>>()
    private val fileRequests = HashMap<String, MutableList<(String?) -> Unit>>()

    /** onDone gets the image, or null when the game has none. */
    fun getBitmapFromAssetsAsync(path: String, onDone: (Bitmap?) -> Unit) {
        if (enqueue(bitmapRequests, path, onDone)) JNILib.getBitmapFromAssetsAsync(path)
    }

    /** onDone gets the absolute path of the file the game wrote, or null when it has none. */
    fun getFileFromAssetsAsync(fileName: String, onDone: (String?) -> Unit) {
        if (enqueue(fileRequests, fileName, onDone)) JNILib.getFileFromAssetsAsync(fileName)
    }

    fun onAsyncBitmapRequestDone(payloadId: String, bitmap: Bitmap?) {
        take(bitmapRequests, payloadId).forEach { it(bitmap) }
    }

    fun onAsyncFileRequestDone(fileName: String, absolutePath: String?) {
        take(fileRequests, fileName).forEach { it(absolutePath) }
    }

    /** Adds the callback; true when it is the first for this key, so the game must be asked. */
    private fun <T> enqueue(requests: HashMap<String, MutableList<T>>, key: String, callback: T): Boolean =
        synchronized(requests) {
            val waiting = requests.getOrPut(key) { mutableListOf() }
            waiting.add(callback)
            waiting.size == 1
        }

    private fun <T> take(requests: HashMap<String, MutableList<T>>, key: String): List<T> =
        synchronized(requests) { requests.remove(key).orEmpty() }
}
