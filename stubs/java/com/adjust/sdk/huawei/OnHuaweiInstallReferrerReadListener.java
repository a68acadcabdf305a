// Stand-in for the listener of the Adjust Huawei install-referrer plugin
// (com.adjust.sdk:adjust-android-huawei-referrer), which the registry does not serve.
package com.adjust.sdk.huawei;

public interface OnHuaweiInstallReferrerReadListener {
    void onInstallReferrerDetailsRead(HuaweiInstallReferrerDetails referrerDetails);

    void onFail(String message);
}
