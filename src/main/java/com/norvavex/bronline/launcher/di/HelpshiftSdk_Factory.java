/*
 * Creates a HelpshiftSdk from the App and a HelpshiftConfig. get() resolves both providers, app
 * first, and passes them to newInstance. HelpshiftSdk is the same type that App_MembersInjector
 * sets on App and that the HelpshiftAuth and HelpshiftManager factories take as a constructor
 * argument.
 */
package com.norvavex.bronline.launcher.di;

import com.norvavex.bronline.launcher.App;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class HelpshiftSdk_Factory implements Factory<HelpshiftSdk> {
  private final Provider<App> appProvider;

  private final Provider<HelpshiftConfig> configProvider;

  private HelpshiftSdk_Factory(Provider<App> appProvider, Provider<HelpshiftConfig> configProvider) {
    this.appProvider = appProvider;
    this.configProvider = configProvider;
  }

  @Override
  public HelpshiftSdk get() {
    // No caching happens here, so each get() call constructs another HelpshiftSdk.
    return newInstance(appProvider.get(), configProvider.get());
  }

  public static HelpshiftSdk_Factory create(Provider<App> appProvider,
      Provider<HelpshiftConfig> configProvider) {
    return new HelpshiftSdk_Factory(appProvider, configProvider);
  }

  public static HelpshiftSdk newInstance(App app, HelpshiftConfig config) {
    return new HelpshiftSdk(app, config);
  }
}
