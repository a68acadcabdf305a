// Stand-in for the Adjust Huawei install-referrer plugin
// (com.adjust.sdk:adjust-android-huawei-referrer), which the registry does not serve. It has only
// the two calls the app makes. Both read the install referrer that Huawei AppGallery keeps for
// this package in its content provider; where AppGallery is not installed, or keeps no referrer
// for the package, the listener's onFail is called.
package com.adjust.sdk.huawei;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class AdjustHuaweiReferrer {
    private static final String PROVIDER_AUTHORITY = "com.huawei.appmarket.commondata";
    private static final Uri PROVIDER_URI = Uri.parse("content://" + PROVIDER_AUTHORITY + "/item/5");
    private static final int COLUMN_REFERRER = 0;
    private static final int COLUMN_CLICK_TIME = 1;
    private static final int COLUMN_INSTALL_TIME = 2;

    private AdjustHuaweiReferrer() {
    }

    public static void getHuaweiAdsInstallReferrer(Context context,
                                                   OnHuaweiInstallReferrerReadListener listener) {
        read(context, listener, "Huawei Ads");
    }

    public static void getHuaweiAppGalleryInstallReferrer(Context context,
                                                          OnHuaweiInstallReferrerReadListener listener) {
        read(context, listener, "Huawei AppGallery");
    }

    private static void read(Context context, OnHuaweiInstallReferrerReadListener listener, String source) {
        if (context.getPackageManager().resolveContentProvider(PROVIDER_AUTHORITY, 0) == null) {
            listener.onFail(source + " install referrer: AppGallery is not installed");
            return;
        }
        HuaweiInstallReferrerDetails details = null;
        try (Cursor cursor = context.getContentResolver().query(
                PROVIDER_URI, null, null, new String[]{context.getPackageName()}, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(COLUMN_REFERRER)) {
                details = new HuaweiInstallReferrerDetails(
                        cursor.getString(COLUMN_REFERRER),
                        cursor.getLong(COLUMN_CLICK_TIME),
                        cursor.getLong(COLUMN_INSTALL_TIME));
            }
        } catch (RuntimeException e) {
            listener.onFail(source + " install referrer: " + e);
            return;
        }
        if (details == null) {
            listener.onFail(source + " install referrer: none for this package");
        } else {
            listener.onInstallReferrerDetailsRead(details);
        }
    }
}
