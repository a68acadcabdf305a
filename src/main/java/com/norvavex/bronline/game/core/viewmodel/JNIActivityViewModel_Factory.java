/*
 * Assembles JNIActivityViewModel instances for Dagger from eight dependencies. create() stores one
 * provider per constructor parameter, and get() resolves all eight and passes them by position to
 * newInstance, which invokes the constructor. The empty @ScopeMetadata marks the binding as
 * unscoped, and the factory stores no result, so each get() builds a fresh view model and queries
 * every provider again. The dependencies bring together the application, purchase handling, JSON
 * actions, stored preferences and several analytics sources.
 */
package com.norvavex.bronline.game.core.viewmodel;

import android.app.Application;

import com.norvavex.bronline.analytics.AnalyticEngineAdjust;
import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider;
import com.norvavex.bronline.analytics.AnalyticsTtclidStorageProvider;
import com.norvavex.bronline.game.core.network.JNIActivityActionWithJSON;
import com.norvavex.bronline.game.core.preferences.PreferencesRepository;
import com.norvavex.bronline.game.core.utils.payment.PurchaseManager;
import com.norvavex.bronline.game.core.utils.payment.PurchaseStoreGateway;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class JNIActivityViewModel_Factory implements Factory<JNIActivityViewModel> {
  // Each field keeps the provider, not the value, so a dependency is obtained only at get() time
  // and may differ between calls if its own provider is unscoped.
  private final Provider<Application> applicationProvider;

  private final Provider<PurchaseStoreGateway> storeGatewayProvider;

  private final Provider<JNIActivityActionWithJSON> actionWithJsonProvider;

  private final Provider<PurchaseManager> purchaseManagerProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<AnalyticsTtclidStorageProvider> ttclidStorageProvider;

  private final Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider;

  private final Provider<AnalyticEngineAdjust> adjustEngineProvider;

  // Private, so instances come only from create(), which passes its arguments straight through in
  // the same order.
  private JNIActivityViewModel_Factory(Provider<Application> applicationProvider,
      Provider<PurchaseStoreGateway> storeGatewayProvider,
      Provider<JNIActivityActionWithJSON> actionWithJsonProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<AnalyticsTtclidStorageProvider> ttclidStorageProvider,
      Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider,
      Provider<AnalyticEngineAdjust> adjustEngineProvider) {
    this.applicationProvider = applicationProvider;
    this.storeGatewayProvider = storeGatewayProvider;
    this.actionWithJsonProvider = actionWithJsonProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.ttclidStorageProvider = ttclidStorageProvider;
    this.analyticsFirebaseIdsProvider = analyticsFirebaseIdsProvider;
    this.adjustEngineProvider = adjustEngineProvider;
  }

  @Override
  public JNIActivityViewModel get() {
    // All eight parameter types differ, so the compiler rejects a misordered argument list. The
    // provider get() calls still run strictly left to right, so any side effects of creating these
    // dependencies happen in this order.
    return newInstance(applicationProvider.get(), storeGatewayProvider.get(), actionWithJsonProvider.get(), purchaseManagerProvider.get(), preferencesRepositoryProvider.get(), ttclidStorageProvider.get(), analyticsFirebaseIdsProvider.get(), adjustEngineProvider.get());
  }

  public static JNIActivityViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<PurchaseStoreGateway> storeGatewayProvider,
      Provider<JNIActivityActionWithJSON> actionWithJsonProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<AnalyticsTtclidStorageProvider> ttclidStorageProvider,
      Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider,
      Provider<AnalyticEngineAdjust> adjustEngineProvider) {
    return new JNIActivityViewModel_Factory(applicationProvider, storeGatewayProvider, actionWithJsonProvider, purchaseManagerProvider, preferencesRepositoryProvider, ttclidStorageProvider, analyticsFirebaseIdsProvider, adjustEngineProvider);
  }

  // Builds the view model from objects that are already resolved, with no provider lookups and no
  // caching.
  public static JNIActivityViewModel newInstance(Application application,
      PurchaseStoreGateway storeGateway, JNIActivityActionWithJSON actionWithJson,
      PurchaseManager purchaseManager, PreferencesRepository preferencesRepository,
      AnalyticsTtclidStorageProvider ttclidStorageProvider,
      AnalyticsFirebaseIdsProvider analyticsFirebaseIdsProvider,
      AnalyticEngineAdjust adjustEngine) {
    return new JNIActivityViewModel(application, storeGateway, actionWithJson, purchaseManager, preferencesRepository, ttclidStorageProvider, analyticsFirebaseIdsProvider, adjustEngine);
  }
}
