/*
 * Builds a HelpshiftManager in two steps. First it calls the constructor with the App,
 * HelpshiftSdk, device info and HelpshiftAuth. Then it sets the analyticsFirebaseIdsProvider field
 * through HelpshiftManager_MembersInjector's static setter. Because that field is assigned only
 * after the constructor returns, HelpshiftManager's constructor cannot use it.
 */
package com.norvavex.bronline.launcher.di;

import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider;
import com.norvavex.bronline.analytics.DeviceInfoProvider;
import com.norvavex.bronline.launcher.App;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class HelpshiftManager_Factory implements Factory<HelpshiftManager> {
  private final Provider<App> appProvider;

  private final Provider<HelpshiftSdk> helpshiftSdkProvider;

  /**
   * deviceInfoProvider and analyticsFirebaseIdsProvider are Providers of objects whose types are
   * also named Provider; get() must be called to obtain the object itself.
   */
  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  private final Provider<HelpshiftAuth> helpshiftAuthProvider;

  private final Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider;

  private HelpshiftManager_Factory(Provider<App> appProvider,
      Provider<HelpshiftSdk> helpshiftSdkProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider,
      Provider<HelpshiftAuth> helpshiftAuthProvider,
      Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider) {
    this.appProvider = appProvider;
    this.helpshiftSdkProvider = helpshiftSdkProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.helpshiftAuthProvider = helpshiftAuthProvider;
    this.analyticsFirebaseIdsProvider = analyticsFirebaseIdsProvider;
  }

  @Override
  public HelpshiftManager get() {
    // All four constructor arguments are resolved in order: app, SDK, device info, auth. The field
    // value is fetched only after construction succeeds.
    HelpshiftManager instance = newInstance(appProvider.get(), helpshiftSdkProvider.get(), deviceInfoProvider.get(), helpshiftAuthProvider.get());
    // This calls the static setter directly rather than going through a MembersInjector instance,
    // so the value comes from this factory's own provider.
    HelpshiftManager_MembersInjector.injectAnalyticsFirebaseIdsProvider(instance, analyticsFirebaseIdsProvider.get());
    return instance;
  }

  public static HelpshiftManager_Factory create(Provider<App> appProvider,
      Provider<HelpshiftSdk> helpshiftSdkProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider,
      Provider<HelpshiftAuth> helpshiftAuthProvider,
      Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider) {
    return new HelpshiftManager_Factory(appProvider, helpshiftSdkProvider, deviceInfoProvider, helpshiftAuthProvider, analyticsFirebaseIdsProvider);
  }

  /**
   * newInstance stops at construction. A caller who uses it directly gets an object without
   * analyticsFirebaseIdsProvider set and must call the setter afterwards.
   */
  public static HelpshiftManager newInstance(App app, HelpshiftSdk helpshiftSdk,
      DeviceInfoProvider deviceInfoProvider, HelpshiftAuth helpshiftAuth) {
    return new HelpshiftManager(app, helpshiftSdk, deviceInfoProvider, helpshiftAuth);
  }
}
