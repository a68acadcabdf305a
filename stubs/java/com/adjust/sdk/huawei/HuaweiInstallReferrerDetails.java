// Stand-in for the referrer details of the Adjust Huawei install-referrer plugin
// (com.adjust.sdk:adjust-android-huawei-referrer), which the registry does not serve.
package com.adjust.sdk.huawei;

public final class HuaweiInstallReferrerDetails {
    public final String installReferrer;
    public final long referrerClickTimestampSeconds;
    public final long installBeginTimestampSeconds;

    HuaweiInstallReferrerDetails(String installReferrer, long referrerClickTimestampSeconds,
                                 long installBeginTimestampSeconds) {
        this.installReferrer = installReferrer;
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
    }
}
