package com.norvavex.bronline.game.core.viewmodel

import com.norvavex.bronline.game.gui.craft.model.response.CommonFilterCategoriesResponse
import com.norvavex.bronline.game.gui.craft.model.response.CraftCategoriesResponse
import com.norvavex.bronline.game.gui.craft.model.response.CraftItemsJsonResponse
import com.norvavex.bronline.game.gui.craft.model.response.MarketDeliveryFiltersResponse
import com.norvavex.bronline.game.gui.familysystem.data.FamilySystemList
import com.norvavex.bronline.game.gui.fractions.data.FractionQuestsObj
import com.norvavex.bronline.game.gui.fractions.data.FractionsDocumentsObjList
import com.norvavex.bronline.game.gui.fractions.data.FractionsShopList
import com.norvavex.bronline.game.gui.smieditor.data.SmiEditorBodyObj
import com.norvavex.bronline.game.gui.smieditor.data.SmiList
import com.norvavex.bronline.game.gui.tuning.data.TuneGuiScreenObj
import com.norvavex.bronline.game.gui.tuning.data.TuneVinylsObj
import com.norvavex.bronline.game.model.remote.response.blackpass.BlackPassItems
import com.norvavex.bronline.game.model.remote.response.bprewards.BpRewardsResponse
import com.norvavex.bronline.game.model.remote.response.calendar.CalendarResponse
import com.norvavex.bronline.game.model.remote.response.cases.CasesResponse
import com.norvavex.bronline.game.model.remote.response.holidayevents.HolidayEventsResponse
import com.norvavex.bronline.game.model.remote.response.marketplace.MarketplaceLimitsResponse
import com.norvavex.bronline.game.model.remote.response.skins.SkinsDTO
import com.norvavex.bronline.game.model.remote.response.tanpin.TanpinBannerDataResponse
import com.norvavex.bronline.game.model.remote.response.vehicles.VehiclesDTO
import com.norvavex.bronline.game.model.remote.response.videoplayer.PlayerResponse
import com.google.gson.JsonObject

/**
 * The game archive's configuration files, one field per loader of this package. A null field has
 * not been loaded; the models that screens read without a null check start empty instead.
 */
data class ConfigurationJsonModel(
    val bpRewards: BpRewardsResponse? = null,
    val calendar: CalendarResponse? = null,
    val cases: CasesResponse? = null,
    val videoPlayerModel: PlayerResponse = PlayerResponse(),
    val craftItemsModel: CraftItemsJsonResponse = CraftItemsJsonResponse(),
    val tanpinBanner: TanpinBannerDataResponse? = null,
    val blackPass: BlackPassItems? = null,
    val carsAndAccessories: SmiList? = null,
    val smiEditorBody: List<SmiEditorBodyObj>? = null,
    val tuneItems: List<JsonObject>? = null,
    val tuneScreens: List<TuneGuiScreenObj>? = null,
    val tuneVinyls: ArrayList<TuneVinylsObj>? = null,
    val arrayItems: List<JsonObject>? = null,
    val fractionMenuDocuments: FractionsDocumentsObjList? = null,
    val fractionMenuStore: FractionsShopList? = null,
    val fractionTask: FractionQuestsObj? = null,
    val holidayEvents: HolidayEventsResponse? = null,
    val carColors: List<*>? = null,
    val craftCategoriesModel: CraftCategoriesResponse = CraftCategoriesResponse(),
    val craftCategoriesFilterModel: CommonFilterCategoriesResponse = CommonFilterCategoriesResponse(),
    val donateItems: List<JsonObject>? = null,
    val familySystem: FamilySystemList? = null,
    val marketDeliveryFilters: MarketDeliveryFiltersResponse? = null,
    val marketFilterCategories: CommonFilterCategoriesResponse? = null,
    val marketVipLimits: MarketplaceLimitsResponse? = null,
    val skins: List<SkinsDTO>? = null,
    val socialInteractions: List<JsonObject>? = null,
    val vehicles: List<VehiclesDTO>? = null
)
