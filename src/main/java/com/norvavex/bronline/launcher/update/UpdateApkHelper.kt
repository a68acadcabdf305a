/*
 * Installs the downloaded launcher.apk over the running app and checks whether that file is newer
 * than the installed version. tryUpdateApk shows the update dialog; if the user agrees, installApk
 * either opens the unknown-sources settings screen or launches the system installer directly. The
 * two launchers registered in init receive the results: returning from settings with RESULT_OK
 * starts the installer, and the installer's result goes to callbackInstallApp or callbackCancel.
 * The companion reads the apk path and version numbers without needing an instance.
 */
package com.norvavex.bronline.launcher.update

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.JNILib
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.launcher.LauncherHelper
import java.io.File
import kotlin.jvm.JvmStatic
import kotlin.system.exitProcess

//TODO прежде всего очистить эту жижу
class UpdateApkHelper(fragment: ActivityResultCaller, activity: Activity, callbackCancel: () -> Unit, callbackInstallApp: () -> Unit) {


    /**
     * Returns from the unknown-sources settings screen: RESULT_OK goes on to
     * createIntentAndLaunchUpdate with the constructor's activity, RESULT_CANCELED calls
     * callbackCancel, and any other code is ignored.
     */
    private var unknownAppPermissionResult: ActivityResultLauncher<Intent>
    private var installAppResultLauncher: ActivityResultLauncher<Intent>

    /**
     * AndroidX requires registerForActivityResult to run before the caller reaches STARTED, so
     * this helper must be constructed early, for example as a property of the fragment.
     */
    init {
        unknownAppPermissionResult =
            fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        createIntentAndLaunchUpdate(activity)
                    }

                    Activity.RESULT_CANCELED -> {
                        callbackCancel()
                    }
                }
            }

        // Receives the system installer's result; RESULT_OK calls callbackInstallApp and
        // RESULT_CANCELED calls callbackCancel.
        installAppResultLauncher =
            fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        callbackInstallApp()
                    }

                    Activity.RESULT_CANCELED -> {
                        callbackCancel()
                    }
                }
            }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun askPermissionToInstallFromUnknownSource(context: Context) {
        // The "package:" URI opens the permission page for this app only.
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
            .setData(Uri.parse(String.format("package:%s", context.packageName)))
        unknownAppPermissionResult.launch(intent)
    }

    private fun createIntentAndLaunchUpdate(context: Context){
        val apkFile = launcherApkFile(context)
        val contentUri: Uri = Uri.fromFile(apkFile)
        // The authority must match a FileProvider configured for this app, or getUriForFile
        // throws.
        val uri: Uri = FileProvider.getUriForFile(
            context,
            context.packageName + ".provider",
            apkFile
        )

        // Перед запуском установщика сбрасываем маркер даты последней проверки
        JNILib.removeLastCheckDateMarker()

        val installAppIntent = Intent(Intent.ACTION_VIEW).apply {
            putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
            setDataAndType(uri, "application/vnd.android.package-archive")

            // Lets the installer read the content URI it was handed.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        installAppResultLauncher.launch(installAppIntent)
    }

    //TODO переделать
    private fun installApk(context: Context) {
        try {


            // Without the permission the installer is not started here; it starts later from the
            // unknownAppPermissionResult callback once the user returns with RESULT_OK.
            if (!context.packageManager.canRequestPackageInstalls()) {
                askPermissionToInstallFromUnknownSource(context)
            } else
                createIntentAndLaunchUpdate(context)
            crashlyticsLog("launcher.apk file has been successfully installed")
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Any exception thrown while requesting the permission or launching the installer ends
            // here and is reported with a long toast.
            Toast.makeText(
                context,
                context.getString(R.string.launcher_error_reinstall_app),
                Toast.LENGTH_LONG
            ).show()
            //TODO realize me
            //закрыть и удалить приложение
        }
    }

    //TODO переделать
    /**
     * Показывает диалог обновления лаунчера:
     * при согласии устанавливает новый apk, при отказе закрывает приложение
     */
    fun tryUpdateApk(activity: Activity) {
        crashlyticsLog("Start update launcher.apk")
        // The callback argument says whether the user agreed to update.
        LauncherHelper.showLauncherUpdateAvailable { needToUpdate ->
            if (needToUpdate)
                installApk(activity)
            else {
                // On refusal, every activity in the task is finished and then the process exits
                // with code 0.
                activity.finishAffinity()
                exitProcess(0)
            }
        }
    }

    companion object {//TODO костыль

        @JvmStatic
        fun isLauncherVersionActual(context: Context): Boolean {
            // Returns false only when launcher.apk can be parsed and its versionCode is higher
            // than the installed one. For example, installed 120 and file 121 gives false. A
            // missing or unreadable file yields null from getInfoAboutApp, so the result is true.
            val packageInfo = getPackageInfo(context)
            val newApkFile = launcherApkFile(context)

            getInfoAboutApp(context.packageManager, newApkFile.absolutePath)?.let { newPackageInfo ->
                if (packageInfo.versionCode < newPackageInfo.versionCode) {
                    crashlyticsLog(
                        message = "Version of $newApkFile higher than current client, " +
                                "current version = ${packageInfo.versionCode}, " +
                                "new version = ${newPackageInfo.versionCode}"
                    )
                    return false
                }
            }

            return true
        }

        @JvmStatic
        fun launcherApkFile(context: Context): File = File(context.getExternalFilesDir(null), "launcher.apk")

        /**
         * Возвращает информацию о пакете текущего приложения
         *
         * @param context контекст приложения
         *
         * @return информация о пакете
         */
        @Suppress("DEPRECATION")
        private fun getPackageInfo(context: Context) =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                context.packageManager.getPackageInfo(context.packageName, 0)
            }

        /**
         * Возвращает информацию о пакете из apk-файла по указанному пути
         */
        @Suppress("DEPRECATION")
        private fun getInfoAboutApp(pm: PackageManager, fullPath: String): PackageInfo? {
            // Reads the package info from the archive file without installing it; a file that
            // cannot be parsed returns null.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getPackageArchiveInfo(fullPath, PackageManager.PackageInfoFlags.of(0))
            } else {
                pm.getPackageArchiveInfo(fullPath, 0)
            }
        }
    }
}
