/*
 * Sets the analytics ids dependency on a UILayoutDonateDepositCoins instance by assigning its
 * field directly. create captures one provider. Each later injectMembers call asks that provider
 * for a value and passes it to the static setter. Other code can also call that setter with a
 * value it already holds.
 */
package com.norvavex.bronline.game.gui.donate.ui;

import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class UILayoutDonateDepositCoins_MembersInjector implements MembersInjector<UILayoutDonateDepositCoins> {
  private final Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider;

  private UILayoutDonateDepositCoins_MembersInjector(
      Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider) {
    this.analyticsFirebaseIdsProvider = analyticsFirebaseIdsProvider;
  }

  @Override
  public void injectMembers(UILayoutDonateDepositCoins instance) {
    // The provider is queried on every injection, so whether instances share one value depends on
    // how that provider is scoped.
    injectAnalyticsFirebaseIdsProvider(instance, analyticsFirebaseIdsProvider.get());
  }

  public static MembersInjector<UILayoutDonateDepositCoins> create(
      Provider<AnalyticsFirebaseIdsProvider> analyticsFirebaseIdsProvider) {
    return new UILayoutDonateDepositCoins_MembersInjector(analyticsFirebaseIdsProvider);
  }

  @InjectedFieldSignature("com.norvavex.bronline.game.gui.donate.ui.UILayoutDonateDepositCoins.analyticsFirebaseIdsProvider")
  public static void injectAnalyticsFirebaseIdsProvider(UILayoutDonateDepositCoins instance,
      AnalyticsFirebaseIdsProvider analyticsFirebaseIdsProvider) {
    // The value is stored without a null check, so a null from the provider ends up in the field.
    instance.analyticsFirebaseIdsProvider = analyticsFirebaseIdsProvider;
  }
}
