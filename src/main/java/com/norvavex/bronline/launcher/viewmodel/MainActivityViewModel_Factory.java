/*
 * Supplies MainActivityViewModel instances to Dagger from six providers: strings, the Application,
 * preferences, rate-app analytics, analytics IDs and purchases. create stores the providers once.
 * Each get resolves all six and passes them to newInstance, the one place that invokes the
 * constructor. The factory keeps no state besides the providers, and every get yields a separate
 * view model.
 */
package com.norvavex.bronline.launcher.viewmodel;

import android.app.Application;

import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider;
import com.norvavex.bronline.game.core.preferences.PreferencesRepository;
import com.norvavex.bronline.game.core.resources.StringResource;
import com.norvavex.bronline.game.core.utils.payment.PurchaseManager;
import com.norvavex.bronline.game.gui.rateapp.analytics.RateAppAnalytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
  private final Provider<StringResource> stringResourceProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<RateAppAnalytics> rateAppAnalyticsProvider;

  /**
   * Holds a Dagger Provider of the AnalyticsFirebaseIdsProvider type; calling get on it yields
   * that object, which is then passed on as a plain dependency.
   */
  private final Provider<AnalyticsFirebaseIdsProvider> firebaseIdsProvider;

  private final Provider<PurchaseManager> purchaseManagerProvider;

  /**
   * Private so that instances come only through create.
   */
  private MainActivityViewModel_Factory(Provider<StringResource> stringResourceProvider,
      Provider<Application> applicationProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<RateAppAnalytics> rateAppAnalyticsProvider,
      Provider<AnalyticsFirebaseIdsProvider> firebaseIdsProvider,
      Provider<PurchaseManager> purchaseManagerProvider) {
    this.stringResourceProvider = stringResourceProvider;
    this.applicationProvider = applicationProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.rateAppAnalyticsProvider = rateAppAnalyticsProvider;
    this.firebaseIdsProvider = firebaseIdsProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
  }

  @Override
  public MainActivityViewModel get() {
    // Java evaluates these arguments left to right in constructor order. If creating one
    // dependency throws, the later providers are never asked and no view model is built.
    return newInstance(stringResourceProvider.get(), applicationProvider.get(), preferencesRepositoryProvider.get(), rateAppAnalyticsProvider.get(), firebaseIdsProvider.get(), purchaseManagerProvider.get());
  }

  public static MainActivityViewModel_Factory create(
      Provider<StringResource> stringResourceProvider,
      Provider<Application> applicationProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<RateAppAnalytics> rateAppAnalyticsProvider,
      Provider<AnalyticsFirebaseIdsProvider> firebaseIdsProvider,
      Provider<PurchaseManager> purchaseManagerProvider) {
    return new MainActivityViewModel_Factory(stringResourceProvider, applicationProvider, preferencesRepositoryProvider, rateAppAnalyticsProvider, firebaseIdsProvider, purchaseManagerProvider);
  }

  /**
   * Parameter order mirrors the MainActivityViewModel constructor. Because all six types differ, a
   * mismatched order here or in get fails to compile rather than wiring the wrong object.
   */
  public static MainActivityViewModel newInstance(StringResource stringResource,
      Application application, PreferencesRepository preferencesRepository,
      RateAppAnalytics rateAppAnalytics, AnalyticsFirebaseIdsProvider firebaseIdsProvider,
      PurchaseManager purchaseManager) {
    return new MainActivityViewModel(stringResource, application, preferencesRepository, rateAppAnalytics, firebaseIdsProvider, purchaseManager);
  }
}
