/*
 * Fills four fields of a GUIManager instance from Dagger providers: an analytics engine composite,
 * two analytics id providers and a Helpshift manager. A caller gets the injector through create
 * and then calls injectMembers on a GUIManager that already exists. That call takes one value from
 * each provider and passes it to the matching static inject method, which writes the field
 * directly. Each static inject method can also be called on its own to set one field without any
 * provider.
 */
package com.norvavex.bronline.game;

import com.norvavex.bronline.analytics.AnalyticEngineComposite;
import com.norvavex.bronline.analytics.AnalyticsAdvertisingIdProvider;
import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider;
import com.norvavex.bronline.launcher.di.HelpshiftManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * Providers are kept instead of values, so each injectMembers call asks for values again. Whether
 * a provider returns a new or a shared object depends on how its binding is scoped, not on
 * anything here.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GUIManager_MembersInjector implements MembersInjector<GUIManager> {
  private final Provider<AnalyticEngineComposite> analyticEngineCompositeProvider;

  private final Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider;

  private final Provider<AnalyticsAdvertisingIdProvider> analyticsAdvertisingIdProvider;

  private final Provider<HelpshiftManager> helpshiftManagerProvider;

  private GUIManager_MembersInjector(Provider<AnalyticEngineComposite> analyticEngineCompositeProvider,
      Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider,
      Provider<AnalyticsAdvertisingIdProvider> analyticsAdvertisingIdProvider,
      Provider<HelpshiftManager> helpshiftManagerProvider) {
    this.analyticEngineCompositeProvider = analyticEngineCompositeProvider;
    this.analyticsFirebaseIdsProvider = analyticsFirebaseIdsProvider;
    this.analyticsAdvertisingIdProvider = analyticsAdvertisingIdProvider;
    this.helpshiftManagerProvider = helpshiftManagerProvider;
  }

  @Override
  public void injectMembers(GUIManager instance) {
    // Values are fetched and assigned in declaration order. If a provider's get throws, the fields
    // set before it keep their new values and the later fields keep their old ones.
    injectAnalyticEngineComposite(instance, analyticEngineCompositeProvider.get());
    injectAnalyticsFirebaseIdsProvider(instance, analyticsFirebaseIdsProvider.get());
    injectAnalyticsAdvertisingIdProvider(instance, analyticsAdvertisingIdProvider.get());
    injectHelpshiftManager(instance, helpshiftManagerProvider.get());
  }

  public static MembersInjector<GUIManager> create(
      Provider<AnalyticEngineComposite> analyticEngineCompositeProvider,
      Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider,
      Provider<AnalyticsAdvertisingIdProvider> analyticsAdvertisingIdProvider,
      Provider<HelpshiftManager> helpshiftManagerProvider) {
    // The constructor is private, so this is the only way to build the injector. It only stores
    // the providers, so nothing is resolved until injectMembers runs.
    return new GUIManager_MembersInjector(analyticEngineCompositeProvider, analyticsFirebaseIdsProvider, analyticsAdvertisingIdProvider, helpshiftManagerProvider);
  }

  @InjectedFieldSignature("com.norvavex.bronline.game.GUIManager.analyticEngineComposite")
  public static void injectAnalyticEngineComposite(GUIManager instance,
      AnalyticEngineComposite analyticEngineComposite) {
    // The field is written directly, so GUIManager.analyticEngineComposite must be visible from
    // this package. There is no null check, so a null argument is stored as given.
    instance.analyticEngineComposite = analyticEngineComposite;
  }

  @InjectedFieldSignature("com.norvavex.bronline.game.GUIManager.analyticsFirebaseIdsProvider")
  public static void injectAnalyticsFirebaseIdsProvider(GUIManager instance,
      AnalyticsFirebaseIdsProvider analyticsFirebaseIdsProvider) {
    instance.analyticsFirebaseIdsProvider = analyticsFirebaseIdsProvider;
  }

  @InjectedFieldSignature("com.norvavex.bronline.game.GUIManager.analyticsAdvertisingIdProvider")
  public static void injectAnalyticsAdvertisingIdProvider(GUIManager instance,
      AnalyticsAdvertisingIdProvider analyticsAdvertisingIdProvider) {
    instance.analyticsAdvertisingIdProvider = analyticsAdvertisingIdProvider;
  }

  @InjectedFieldSignature("com.norvavex.bronline.game.GUIManager.helpshiftManager")
  public static void injectHelpshiftManager(GUIManager instance, HelpshiftManager helpshiftManager) {
    instance.helpshiftManager = helpshiftManager;
  }
}
