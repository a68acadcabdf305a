/*
 * Creates a HelpshiftAuth from the App, a HelpshiftConfig and a HelpshiftSdk. create stores the
 * three providers, and get() resolves all three on every call and hands them to newInstance, which
 * runs the constructor.
 */
package com.norvavex.bronline.launcher.di;

import com.norvavex.bronline.launcher.App;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Scope metadata names Singleton, but get() itself builds a new HelpshiftAuth on each call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class HelpshiftAuth_Factory implements Factory<HelpshiftAuth> {
  private final Provider<App> appProvider;

  private final Provider<HelpshiftConfig> configProvider;

  private final Provider<HelpshiftSdk> helpshiftSdkProvider;

  private HelpshiftAuth_Factory(Provider<App> appProvider,
      Provider<HelpshiftConfig> configProvider, Provider<HelpshiftSdk> helpshiftSdkProvider) {
    this.appProvider = appProvider;
    this.configProvider = configProvider;
    this.helpshiftSdkProvider = helpshiftSdkProvider;
  }

  @Override
  public HelpshiftAuth get() {
    // Java evaluates the arguments left to right: app, then config, then the SDK. A provider that
    // throws stops the later ones from being called.
    return newInstance(appProvider.get(), configProvider.get(), helpshiftSdkProvider.get());
  }

  public static HelpshiftAuth_Factory create(Provider<App> appProvider,
      Provider<HelpshiftConfig> configProvider, Provider<HelpshiftSdk> helpshiftSdkProvider) {
    return new HelpshiftAuth_Factory(appProvider, configProvider, helpshiftSdkProvider);
  }

  public static HelpshiftAuth newInstance(App app, HelpshiftConfig config,
      HelpshiftSdk helpshiftSdk) {
    return new HelpshiftAuth(app, config, helpshiftSdk);
  }
}
