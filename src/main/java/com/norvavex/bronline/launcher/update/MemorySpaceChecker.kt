/*
 * Measures free storage with StatFs and turns a shortfall into an error that offers to quit the
 * game. Both probes return -1 and record the exception when StatFs fails. isEnoughFreeSpace
 * compares an update size in megabytes with a free-space figure in megabytes, as getFreeSpace
 * returns.
 */
package com.norvavex.bronline.launcher.update

import android.content.Context
import android.os.StatFs
import com.norvavex.bronline.game.core.JNIJSONTransport
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.norvavex.bronline.launcher.LauncherHelper

class MemorySpaceChecker {
    companion object {
        @JvmStatic
        fun getFreeSpace(
            pathToRes: String?,
        ): Long {
            return try {
                // Integer division truncates: 1,000 blocks of 4,096 bytes are 4,096,000 bytes,
                // which is reported as 3 MB.
                with(StatFs(pathToRes)) {
                    (availableBlocksLong * blockSizeLong / (1024 * 1024)).also { freeMemory ->
                        crashlyticsLog(
                            "InitializationFragment freeMemory $freeMemory"
                        )
                    }
                }
            } catch (e: Exception) {
                crashlyticsRecordNewException("free memory exception $e")
                -1L
            }
        }

        /**
         * Same probe as [getFreeSpace], but in bytes and without rounding to megabytes.
         */
        @JvmStatic
        fun getFreeSpaceBytes(pathToRes: String?): Long {
            return try {
                with(StatFs(pathToRes)) {
                    availableBlocksLong * blockSizeLong
                }
            } catch (e: Exception) {
                crashlyticsRecordNewException("free memory exception $e")
                -1L
            }
        }

        @JvmStatic
        fun isEnoughFreeSpace(
            context: Context,
            sizeOfUpdateInMb: Double,
            freeSpace: Long?
        ): Boolean {
            // A null freeSpace skips the check and counts as enough space.
            if (freeSpace != null && sizeOfUpdateInMb > freeSpace) {
                // The shortfall gets 550 MB added. A 2,000 MB update with 1,500 MB free asks the
                // user to free 1,050 MB, which is 1,101,004,800 bytes.
                val needToFree = sizeOfUpdateInMb + 550 - freeSpace
                val needToFreeInBytes = needToFree * 1024 * 1024
                LauncherHelper.showInsufficientSpaceError(
                    needToFreeInBytes.toLong(),
                ) {
                    // This lambda is handed to the error dialog and quits the game when it runs.
                    JNIJSONTransport.quitGame()
                }

                return false
            }

            return true
        }
    }
}
