package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.analytics.AnalyticEngineAdjust
import com.norvavex.bronline.analytics.AnalyticsFirebaseIdsProvider
import com.norvavex.bronline.analytics.AnalyticsTtclidStorageProvider
import com.norvavex.bronline.game.core.network.JNIActivityActionWithJSON
import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import com.norvavex.bronline.game.core.utils.payment.PurchaseManager
import com.norvavex.bronline.game.core.utils.payment.PurchaseStoreGateway
import com.norvavex.bronline.game.model.remote.response.vehicles.VehiclesDTO
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JNIActivityViewModelTest {

    private fun viewModel() = JNIActivityViewModel_Factory.newInstance(
        RuntimeEnvironment.getApplication(),
        mock(PurchaseStoreGateway::class.java),
        mock(JNIActivityActionWithJSON::class.java),
        mock(PurchaseManager::class.java),
        mock(PreferencesRepository::class.java),
        mock(AnalyticsTtclidStorageProvider::class.java),
        mock(AnalyticsFirebaseIdsProvider::class.java),
        mock(AnalyticEngineAdjust::class.java),
    )

    @Test
    fun requestJsonDeferredTasksLoadsEveryArchiveFileIntoConfigurationJsons() {
        val model = viewModel()
        runBlocking { model.requestJsonDeferredTasks().join() }

        val configuration = model.configurationJsons.value
        val notLoaded = ConfigurationJsonModel::class.java.declaredFields
            .onEach { it.isAccessible = true }
            .filter { it.get(configuration) == null }
            .map { it.name }
        assertEquals(emptyList<String>(), notLoaded)
        // the fields the screens read under their own names
        assertEquals(2, configuration.videoPlayerModel.videos.size)
        assertEquals(1, configuration.craftItemsModel.listOfCraftItems.size)
        assertEquals(2, configuration.craftCategoriesModel.listOfCraftCategories.size)
        assertEquals(1, configuration.craftCategoriesFilterModel.listOfCraftCategoriesFilters.size)
        assertEquals(listOf(9, 21), configuration.bpRewards?.awards?.map { it.id })
        assertEquals(50, configuration.blackPass?.bpProperties?.first()?.levelPrice)
        assertEquals("Sample skin", configuration.skins?.single()?.name)
    }

    @Test
    fun getListFromArchiveGivesNullForAFileTheArchiveLacks() {
        val type = object : TypeToken<List<VehiclesDTO>>() {}.type

        assertNull(viewModel().getListFromArchive<List<VehiclesDTO>?>(Gson(), "missing.json", type))
        assertNull(Gson().getListFromArchive("missing.json", type))
    }
}
