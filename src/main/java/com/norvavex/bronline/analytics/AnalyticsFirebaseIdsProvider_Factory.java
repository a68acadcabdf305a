/*
 * Builds AnalyticsFirebaseIdsProvider objects for the dependency graph from an Application taken
 * from an injected Provider. The static create and newInstance methods let callers either wrap the
 * provider or construct directly from an Application.
 */
package com.norvavex.bronline.analytics;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AnalyticsFirebaseIdsProvider_Factory implements Factory<AnalyticsFirebaseIdsProvider> {
  /**
   * Consulted on every get call, so the Application comes from whatever this provider returns at
   * that moment.
   */
  private final Provider<Application> applicationProvider;

  private AnalyticsFirebaseIdsProvider_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AnalyticsFirebaseIdsProvider get() {
    // No instance is cached here, so each call constructs a fresh AnalyticsFirebaseIdsProvider.
    return newInstance(applicationProvider.get());
  }

  public static AnalyticsFirebaseIdsProvider_Factory create(
      Provider<Application> applicationProvider) {
    return new AnalyticsFirebaseIdsProvider_Factory(applicationProvider);
  }

  public static AnalyticsFirebaseIdsProvider newInstance(Application application) {
    return new AnalyticsFirebaseIdsProvider(application);
  }
}
