/*
 * Stand-in for RuStore's core SDK (ru.rustore.sdk:core), which the registry does not serve: only
 * the calls StoreRedirect makes. It asks the package manager for the RuStore app, as the SDK does;
 * on a machine without it (this one) it reports RuStore as not installed.
 */
package ru.rustore.sdk.core.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class RuStoreUtils {

    private static final String RUSTORE_PACKAGE = "ru.vk.store";
    private static final String DOWNLOAD_PAGE = "https://www.rustore.ru/";

    private RuStoreUtils() {
    }

    /** True when the RuStore app is installed on the device. */
    public static boolean isRuStoreInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(RUSTORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens RuStore's download page in a browser. */
    public static void openRuStoreDownloadInstruction(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_PAGE))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the RuStore app; throws when it is not installed. */
    public static void openRuStore(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(RUSTORE_PACKAGE);
        if (intent == null) {
            throw new ActivityNotFoundException("RuStore is not installed");
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
