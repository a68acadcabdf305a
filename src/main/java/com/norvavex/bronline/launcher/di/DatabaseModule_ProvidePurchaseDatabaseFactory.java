/*
 * Supplies the PurchaseDatabase by calling the module's providePurchaseDatabase with a Context
 * taken from contextProvider. get() resolves the Context on each call and goes through the static
 * helper.
 */
package com.norvavex.bronline.launcher.di;

import android.content.Context;

import com.norvavex.bronline.launcher.database.PurchaseDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The annotations record a singleton scope and an AppContext qualifier on the Context. This class
 * keeps no cached database, so each get() reaches the module again.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.norvavex.bronline.launcher.di.AppContext")
@DaggerGenerated
public final class DatabaseModule_ProvidePurchaseDatabaseFactory implements Factory<PurchaseDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  private DatabaseModule_ProvidePurchaseDatabaseFactory(DatabaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PurchaseDatabase get() {
    return providePurchaseDatabase(module, contextProvider.get());
  }

  public static DatabaseModule_ProvidePurchaseDatabaseFactory create(DatabaseModule module,
      Provider<Context> contextProvider) {
    return new DatabaseModule_ProvidePurchaseDatabaseFactory(module, contextProvider);
  }

  public static PurchaseDatabase providePurchaseDatabase(DatabaseModule instance, Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing database
    // fails at this point instead of later in whatever code uses it.
    return Preconditions.checkNotNullFromProvides(instance.providePurchaseDatabase(context));
  }
}
