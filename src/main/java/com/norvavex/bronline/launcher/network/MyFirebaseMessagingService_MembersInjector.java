/*
 * Sets the HelpshiftSdk dependency on a MyFirebaseMessagingService that was created outside the
 * dependency graph. A container calls create once with a provider. It then calls injectMembers for
 * each service instance, which pulls one HelpshiftSdk from the provider and hands it to the static
 * setter.
 */
package com.norvavex.bronline.launcher.network;

import com.norvavex.bronline.launcher.di.HelpshiftSdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class MyFirebaseMessagingService_MembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<HelpshiftSdk> helpshiftSdkProvider;

  private MyFirebaseMessagingService_MembersInjector(Provider<HelpshiftSdk> helpshiftSdkProvider) {
    this.helpshiftSdkProvider = helpshiftSdkProvider;
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    // Asks the provider again on every call, so whether services share one HelpshiftSdk depends on
    // how that binding is scoped.
    injectHelpshiftSdk(instance, helpshiftSdkProvider.get());
  }

  public static MembersInjector<MyFirebaseMessagingService> create(
      Provider<HelpshiftSdk> helpshiftSdkProvider) {
    return new MyFirebaseMessagingService_MembersInjector(helpshiftSdkProvider);
  }

  @InjectedFieldSignature("com.norvavex.bronline.launcher.network.MyFirebaseMessagingService.helpshiftSdk")
  public static void injectHelpshiftSdk(MyFirebaseMessagingService instance,
      HelpshiftSdk helpshiftSdk) {
    // Writes the field directly, so the field must stay visible to this package and cannot be
    // private.
    instance.helpshiftSdk = helpshiftSdk;
  }
}
