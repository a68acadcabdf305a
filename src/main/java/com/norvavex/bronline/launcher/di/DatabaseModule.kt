package com.norvavex.bronline.launcher.di

import android.content.Context
import androidx.room.Room
import com.norvavex.bronline.launcher.database.PurchaseDatabase
import com.norvavex.bronline.launcher.database.PurchaseQueueDao
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DatabaseModule {

    @Provides
    @Singleton
    fun providePurchaseDatabase(@AppContext context: Context): PurchaseDatabase =
        Room.databaseBuilder(context, PurchaseDatabase::class.java, PURCHASE_DATABASE_NAME)
            .build()

    @Provides
    @Singleton
    fun providePurchaseQueueDao(database: PurchaseDatabase): PurchaseQueueDao =
        database.purchaseQueueDao()

    private companion object {
        const val PURCHASE_DATABASE_NAME = "purchase_queue.db"
    }
}
