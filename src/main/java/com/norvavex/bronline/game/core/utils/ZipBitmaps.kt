package com.norvavex.bronline.game.core.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.util.zip.ZipFile

/** The game's archive of interface pictures, in the app's files. */
const val UI_IMAGES_ZIP = "ui_images.zip"

/** The picture [fileName] of the game's interface archive; null when the archive or the picture is missing. */
fun getBitmapFromZip(context: Context, fileName: String): Bitmap? {
    val archive = File(context.filesDir, UI_IMAGES_ZIP)
    if (fileName.isEmpty() || !archive.isFile) return null
    return try {
        ZipFile(archive).use { zip ->
            zip.getEntry(fileName)?.let { entry -> zip.getInputStream(entry).use(BitmapFactory::decodeStream) }
        }
    } catch (e: Exception) {
        crashlyticsLog("getBitmapFromZip $fileName: $e")
        null
    }
}

/** A PNG picture of the game's interface archive (see [getBitmapFromZip]). */
fun getPngBitmapFromZip(context: Context, fileName: String): Bitmap? = getBitmapFromZip(context, fileName)
