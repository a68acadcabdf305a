/*
 * Sets HelpshiftManager's analyticsFirebaseIdsProvider field in one of two ways. The first is
 * through injectMembers, which uses the stored provider. The second is through the public static
 * setter, which HelpshiftManager_Factory calls right after it constructs an instance.
 */
package com.norvavex.bronline.launcher.di;

import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class HelpshiftManager_MembersInjector implements MembersInjector<HelpshiftManager> {
  private final Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider;

  private HelpshiftManager_MembersInjector(
      Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider) {
    this.analyticsFirebaseIdsProvider = analyticsFirebaseIdsProvider;
  }

  @Override
  public void injectMembers(HelpshiftManager instance) {
    // Each call pulls a fresh value from the provider and overwrites the field, so injecting the
    // same instance twice replaces the first value.
    injectAnalyticsFirebaseIdsProvider(instance, analyticsFirebaseIdsProvider.get());
  }

  public static MembersInjector<HelpshiftManager> create(
      Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider) {
    return new HelpshiftManager_MembersInjector(analyticsFirebaseIdsProvider);
  }

  /**
   * The annotation names the fully qualified target field. The direct assignment needs that field
   * to be accessible from this package.
   */
  @InjectedFieldSignature("com.norvavex.bronline.launcher.di.HelpshiftManager.analyticsFirebaseIdsProvider")
  public static void injectAnalyticsFirebaseIdsProvider(HelpshiftManager instance,
      AnalyticsFirebaseIdsProvider analyticsFirebaseIdsProvider) {
    instance.analyticsFirebaseIdsProvider = analyticsFirebaseIdsProvider;
  }
}
