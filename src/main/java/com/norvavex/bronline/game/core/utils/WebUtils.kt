/*
 * Finds browser apps by resolving a view intent for a fixed https address, then builds one intent
 * per browser for a given URL and wraps them in a chooser.
 */
package com.norvavex.bronline.game.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.core.net.toUri

const val EXAMPLE_URL = "https://www.example.com"

fun getDefaultBrowserPackage(context: Context): String? {
    @SuppressLint("QueryPermissionsNeeded")
    val resolveInfo: ResolveInfo = context.packageManager.resolveActivity(
        Intent(Intent.ACTION_VIEW, EXAMPLE_URL.toUri()),
        PackageManager.MATCH_DEFAULT_ONLY
    ) ?: return null

    val packageName = resolveInfo.activityInfo?.packageName ?: return null

    // A match in the android package is the system resolver, meaning no default browser is set.
    if (packageName == "android") return null
    if (packageName.startsWith("com.android.internal")) return null

    return packageName
}

/**
 * Browsers are found with EXAMPLE_URL, not url, so url only sets the target of each returned
 * intent; com.opera.gx is removed.
 */
fun getInstalledBrowsersPackagesWithoutOperaGX(
    context: Context,
    url: Uri
): List<Intent> = context.packageManager
    .queryIntentActivities(
        Intent(Intent.ACTION_VIEW, EXAMPLE_URL.toUri()),
        PackageManager.MATCH_ALL
    )
    .map { resolveInfo ->
        Intent(
            Intent.ACTION_VIEW,
            url
        ).setPackage(resolveInfo.activityInfo.packageName)
    }
    .filter { browserIntent ->
        browserIntent.`package` != "com.opera.gx"
    }

/**
 * first() throws on an empty list; the first intent is the chooser target and the rest become
 * initial intents.
 */
fun getBrowserSelectionIntent(
    browserIntents: List<Intent>,
    title: String
): Intent = Intent.createChooser(
    browserIntents.first(),
    title
).apply {
    putExtra(
        Intent.EXTRA_INITIAL_INTENTS,
        browserIntents.drop(1).toTypedArray()
    )
}
