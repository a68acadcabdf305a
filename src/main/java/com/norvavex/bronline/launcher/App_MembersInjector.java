/*
 * Fills five injectable fields of an App object from Providers. create stores one provider per
 * field, and injectMembers pulls a value from each provider and passes it to a matching static
 * setter that assigns the App field directly. The static setters are public, so code that already
 * holds a value can set one field without building an injector. Because the setters write the
 * fields directly, each target field on App must be accessible from this package.
 */
package com.norvavex.bronline.launcher;

import com.norvavex.bronline.analytics.AnalyticEngineComposite;
import com.norvavex.bronline.game.core.preferences.PreferencesRepository;
import com.norvavex.bronline.game.core.utils.lifecycleobserver.AppLifecycleObserverImpl;
import com.norvavex.bronline.launcher.di.HelpshiftSdk;
import com.norvavex.bronline.launcher.performance.AndroidLowMemoryMonitor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * The class holds no state besides its providers, so one injector can fill any number of App
 * objects in turn.
 */
@QualifierMetadata
@DaggerGenerated
public final class App_MembersInjector implements MembersInjector<App> {
  /**
   * The five provider fields are set once in the constructor and read on every injectMembers call.
   * Whether repeated calls get the same object or a new one depends on how each provider was
   * built.
   */
  private final Provider<AppLifecycleObserverImpl> appLifecycleObserverProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<AnalyticEngineComposite> analyticEngineCompositeProvider;

  private final Provider<AndroidLowMemoryMonitor> lowMemoryMonitorProvider;

  private final Provider<HelpshiftSdk> helpshiftSdkProvider;

  private App_MembersInjector(Provider<AppLifecycleObserverImpl> appLifecycleObserverProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<AnalyticEngineComposite> analyticEngineCompositeProvider,
      Provider<AndroidLowMemoryMonitor> lowMemoryMonitorProvider,
      Provider<HelpshiftSdk> helpshiftSdkProvider) {
    this.appLifecycleObserverProvider = appLifecycleObserverProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.analyticEngineCompositeProvider = analyticEngineCompositeProvider;
    this.lowMemoryMonitorProvider = lowMemoryMonitorProvider;
    this.helpshiftSdkProvider = helpshiftSdkProvider;
  }

  @Override
  public void injectMembers(App instance) {
    // Fields are filled in this fixed order. If a provider's get() throws partway through, the
    // fields before it are already assigned and the later ones keep their earlier values.
    injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectAnalyticEngineComposite(instance, analyticEngineCompositeProvider.get());
    injectLowMemoryMonitor(instance, lowMemoryMonitorProvider.get());
    injectHelpshiftSdk(instance, helpshiftSdkProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to obtain an injector. It only stores the
   * providers and resolves none of them until injectMembers runs.
   */
  public static MembersInjector<App> create(
      Provider<AppLifecycleObserverImpl> appLifecycleObserverProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<AnalyticEngineComposite> analyticEngineCompositeProvider,
      Provider<AndroidLowMemoryMonitor> lowMemoryMonitorProvider,
      Provider<HelpshiftSdk> helpshiftSdkProvider) {
    return new App_MembersInjector(appLifecycleObserverProvider, preferencesRepositoryProvider, analyticEngineCompositeProvider, lowMemoryMonitorProvider, helpshiftSdkProvider);
  }

  /**
   * The annotation records the fully qualified App field this setter targets. The body is a plain
   * assignment, so calling it again replaces the earlier value.
   */
  @InjectedFieldSignature("com.norvavex.bronline.launcher.App.appLifecycleObserver")
  public static void injectAppLifecycleObserver(App instance,
      AppLifecycleObserverImpl appLifecycleObserver) {
    instance.appLifecycleObserver = appLifecycleObserver;
  }

  @InjectedFieldSignature("com.norvavex.bronline.launcher.App.preferencesRepository")
  public static void injectPreferencesRepository(App instance,
      PreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  @InjectedFieldSignature("com.norvavex.bronline.launcher.App.analyticEngineComposite")
  public static void injectAnalyticEngineComposite(App instance,
      AnalyticEngineComposite analyticEngineComposite) {
    instance.analyticEngineComposite = analyticEngineComposite;
  }

  /**
   * Same pattern as the other setters: the value passed in is stored as is, with no check.
   */
  @InjectedFieldSignature("com.norvavex.bronline.launcher.App.lowMemoryMonitor")
  public static void injectLowMemoryMonitor(App instance, AndroidLowMemoryMonitor lowMemoryMonitor) {
    instance.lowMemoryMonitor = lowMemoryMonitor;
  }

  @InjectedFieldSignature("com.norvavex.bronline.launcher.App.helpshiftSdk")
  public static void injectHelpshiftSdk(App instance, HelpshiftSdk helpshiftSdk) {
    instance.helpshiftSdk = helpshiftSdk;
  }
}
