/*
 * Builds a PurchaseQueueDao by passing a PurchaseDatabase to the module's providePurchaseQueueDao.
 * get() first resolves the database from databaseProvider, so every request for the DAO also runs
 * whatever that provider does to produce its database.
 */
package com.norvavex.bronline.launcher.di;

import com.norvavex.bronline.launcher.database.PurchaseDatabase;
import com.norvavex.bronline.launcher.database.PurchaseQueueDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DatabaseModule_ProvidePurchaseQueueDaoFactory implements Factory<PurchaseQueueDao> {
  private final DatabaseModule module;

  private final Provider<PurchaseDatabase> databaseProvider;

  private DatabaseModule_ProvidePurchaseQueueDaoFactory(DatabaseModule module,
      Provider<PurchaseDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PurchaseQueueDao get() {
    // The database is fetched before the module is called. If databaseProvider throws, the module
    // method is never reached.
    return providePurchaseQueueDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvidePurchaseQueueDaoFactory create(DatabaseModule module,
      Provider<PurchaseDatabase> databaseProvider) {
    return new DatabaseModule_ProvidePurchaseQueueDaoFactory(module, databaseProvider);
  }

  public static PurchaseQueueDao providePurchaseQueueDao(DatabaseModule instance,
      PurchaseDatabase database) {
    // A null DAO from the module makes checkNotNullFromProvides throw here rather than returning
    // null to the caller.
    return Preconditions.checkNotNullFromProvides(instance.providePurchaseQueueDao(database));
  }
}
