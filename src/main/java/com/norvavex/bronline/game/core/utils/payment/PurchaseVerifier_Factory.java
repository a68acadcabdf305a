/*
 * Creates PurchaseVerifier objects for Dagger. create() captures a preferences-repository provider
 * and an analytics provider, and get() resolves both and hands them to newInstance, which calls
 * the constructor. No instance is cached here, so repeated get() calls yield distinct verifiers
 * despite the Singleton scope annotation.
 */
package com.norvavex.bronline.game.core.utils.payment;

import com.norvavex.bronline.analytics.AnalyticEngineComposite;
import com.norvavex.bronline.game.core.preferences.PreferencesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PurchaseVerifier_Factory implements Factory<PurchaseVerifier> {
  // Stored as providers, so the repository and analytics objects are requested only when get() is
  // called.
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<AnalyticEngineComposite> analyticEngineCompositeProvider;

  private PurchaseVerifier_Factory(Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<AnalyticEngineComposite> analyticEngineCompositeProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.analyticEngineCompositeProvider = analyticEngineCompositeProvider;
  }

  @Override
  public PurchaseVerifier get() {
    return newInstance(preferencesRepositoryProvider.get(), analyticEngineCompositeProvider.get());
  }

  public static PurchaseVerifier_Factory create(
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<AnalyticEngineComposite> analyticEngineCompositeProvider) {
    return new PurchaseVerifier_Factory(preferencesRepositoryProvider, analyticEngineCompositeProvider);
  }

  // Static path that skips the providers when both dependencies are already in hand.
  public static PurchaseVerifier newInstance(PreferencesRepository preferencesRepository,
      AnalyticEngineComposite analyticEngineComposite) {
    return new PurchaseVerifier(preferencesRepository, analyticEngineComposite);
  }
}
