package com.norvavex.bronline.game.core.utils

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norvavex.bronline.game.core.BuildType
import com.norvavex.bronline.game.core.preferences.Preferences
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

private const val DEFAULT_TAG = "BR"

/** A Crashlytics breadcrumb and a logcat line. Crashlytics is absent until Firebase starts. */
@JvmOverloads
fun crashlyticsLog(message: String, tag: String = DEFAULT_TAG) {
    Log.i(tag, message)
    runCatching { FirebaseCrashlytics.getInstance().log("[$tag] $message") }
}

/** Records a non-fatal exception carrying the message. */
@JvmOverloads
fun crashlyticsRecordNewException(exceptionMessage: String, tag: String = DEFAULT_TAG) {
    Log.e(tag, exceptionMessage)
    runCatching { FirebaseCrashlytics.getInstance().recordException(Exception("[$tag] $exceptionMessage")) }
}

fun isReleaseOrStageBuildType(): Boolean =
    BuildType.fromBuildConfig() == BuildType.Release || BuildType.fromBuildConfig() == BuildType.Stage

fun isNotPublicBuildType(): Boolean = !isReleaseOrStageBuildType()

/** The value of a Deferred that completed normally; null while running, failed or cancelled. */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> Deferred<T>.getCompletedOrNull(): T? =
    if (isCompleted) runCatching { getCompleted() }.getOrNull() else null

fun getServerId(context: Context): Int = Preferences.getInteger(context, Preferences.USER_SERVER_ID)

@JvmName("getServerIdOf")
fun Context.getServerId(): Int = getServerId(this)

fun getNickname(context: Context): String = Preferences.getString(context, Preferences.PLAYERS_NICK)

/** The store this build is distributed through, as the game's server numbers it. */
fun getClientMarketId(): Int = 0

object DateFormatter {
    fun unixEpochSeconds(millis: Long): Long = millis / 1000
}
