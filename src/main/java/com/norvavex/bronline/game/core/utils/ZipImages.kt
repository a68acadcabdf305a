package com.norvavex.bronline.game.core.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

/** The game's archive of interface images, in the folder the game keeps its files in. */
private const val IMAGES_ZIP = "images.zip"

/** [fileName] in the folder of [language] in the images archive. */
fun getLocalizedResourcePath(language: String, fileName: String): String = "$language/$fileName"

/** The image [path] of the images archive; null when the archive or the image is absent. */
fun getBitmapFromZip(context: Context, path: String): Bitmap? =
    getBitmapMapFromZip(context, listOf(path))[path]

/** The images of [paths] that the images archive holds, by path. */
fun getBitmapMapFromZip(context: Context, paths: List<String>): Map<String, Bitmap> {
    val file = File(context.filesDir, IMAGES_ZIP)
    if (!file.exists()) return emptyMap()
    return try {
        ZipFile(file).use { zip ->
            paths.mapNotNull { path ->
                val entry = zip.getEntry(path) ?: return@mapNotNull null
                zip.getInputStream(entry).use(BitmapFactory::decodeStream)?.let { path to it }
            }.toMap()
        }
    } catch (e: IOException) {
        crashlyticsRecordNewException("getBitmapMapFromZip ${e.message}")
        emptyMap()
    }
}

/** A PNG image of the images archive (see [getBitmapFromZip]). */
fun getPngBitmapFromZip(context: Context, path: String): Bitmap? = getBitmapFromZip(context, path)
