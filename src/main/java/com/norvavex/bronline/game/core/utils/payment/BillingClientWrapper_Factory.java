/*
 * Builds BillingClientWrapper objects for Dagger from four providers. create() stores the
 * providers, and each get() asks every provider for a value and passes the results, in constructor
 * order, to newInstance. The factory keeps no instance, so every get() constructs a new wrapper.
 * The Singleton scope appears only as annotation metadata and is not enforced here.
 */
package com.norvavex.bronline.game.core.utils.payment;

import android.app.Application;

import com.norvavex.bronline.analytics.AnalyticEngineComposite;
import com.norvavex.bronline.game.core.resources.StringResource;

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
public final class BillingClientWrapper_Factory implements Factory<BillingClientWrapper> {
  // Holding providers rather than values means none of the four dependencies is obtained until
  // get() runs.
  private final Provider<Application> applicationProvider;

  private final Provider<AnalyticEngineComposite> analyticEngineCompositeProvider;

  private final Provider<PurchaseQueue> purchaseQueueProvider;

  private final Provider<StringResource> stringResourceProvider;

  private BillingClientWrapper_Factory(Provider<Application> applicationProvider,
      Provider<AnalyticEngineComposite> analyticEngineCompositeProvider,
      Provider<PurchaseQueue> purchaseQueueProvider,
      Provider<StringResource> stringResourceProvider) {
    this.applicationProvider = applicationProvider;
    this.analyticEngineCompositeProvider = analyticEngineCompositeProvider;
    this.purchaseQueueProvider = purchaseQueueProvider;
    this.stringResourceProvider = stringResourceProvider;
  }

  @Override
  public BillingClientWrapper get() {
    // The provider calls run left to right, so the application, analytics, queue and string
    // dependencies are resolved in that order.
    return newInstance(applicationProvider.get(), analyticEngineCompositeProvider.get(), purchaseQueueProvider.get(), stringResourceProvider.get());
  }

  public static BillingClientWrapper_Factory create(Provider<Application> applicationProvider,
      Provider<AnalyticEngineComposite> analyticEngineCompositeProvider,
      Provider<PurchaseQueue> purchaseQueueProvider,
      Provider<StringResource> stringResourceProvider) {
    return new BillingClientWrapper_Factory(applicationProvider, analyticEngineCompositeProvider, purchaseQueueProvider, stringResourceProvider);
  }

  // Takes dependencies that are already resolved and calls the constructor directly, without
  // consulting any provider.
  public static BillingClientWrapper newInstance(Application application,
      AnalyticEngineComposite analyticEngineComposite, PurchaseQueue purchaseQueue,
      StringResource stringResource) {
    return new BillingClientWrapper(application, analyticEngineComposite, purchaseQueue, stringResource);
  }
}
