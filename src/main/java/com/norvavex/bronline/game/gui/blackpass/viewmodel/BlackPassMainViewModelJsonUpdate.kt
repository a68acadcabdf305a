/*
 * Turns a JSON payload into Black Pass purchase display state. It reads two prices and formats
 * them into display strings, takes the car name from the first reward level, and loads banner
 * bitmaps. It also converts HTML string resources into annotated text, then writes everything into
 * the view model's UI state in one update. Bitmaps already held in state are kept, so repeated
 * calls only load the missing ones.
 */
package com.norvavex.bronline.game.gui.blackpass.viewmodel

import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.htmlTextToAnnotatedString
import com.norvavex.bronline.game.core.utils.getBitmapFromZip
import com.norvavex.bronline.game.core.utils.getPngBitmapFromZip
import com.norvavex.bronline.game.core.utils.buildTypeMerge
import com.norvavex.bronline.game.gui.getPriceWithSpaces
import com.norvavex.bronline.game.gui.blackpass.BlackPassMainUIState
import com.norvavex.bronline.game.model.remote.response.blackpass.LevelsInfo
import com.norvavex.bronline.game.model.remote.response.bprewards.BpRewardsAwardsDto

import kotlinx.coroutines.flow.update

import org.json.JSONObject

internal suspend fun BlackPassMainViewModel.applyJsonUpdate(
    json: JSONObject,
    bpRewards: List<LevelsInfo>?,
    listOfAwardsTypes: List<BpRewardsAwardsDto>
) {
    // optInt yields 0 when "p" is absent or not numeric, so a missing price becomes 0.
    val medalCost = json.optInt("p")
    // The text depends on current state: while the premium buy button is enabled it shows
    // medalCost with the currency string, otherwise the bought label, so that flag must already be
    // set before this runs.
    val deluxeCost = when {
        uiState.value.isButtonBuyPremiumEnabled -> stringResource.getString(
            R.string.common_string_with_bc,
            medalCost
        )

        else -> stringResource.getString(R.string.common_bought)
    }

    val deluxeCostWithDivider = json.optInt("pp")
    val deluxePremiumBonusCost = stringResource.getString(
        R.string.common_string_with_bc,
        getPriceWithSpaces(deluxeCostWithDivider)
    )
    // A null list gives an empty car name, but a non-null empty list makes first() throw
    // NoSuchElementException.
    val deluxeCarInfo = bpRewards?.first()
    val deluxeCarName = buildTypeMerge(
        deluxeCarInfo?.name,
        deluxeCarInfo?.nameStore
    ).orEmpty()

    // Bitmaps already held in the state are reused; missing ones are loaded from the zip
    val imgOfferSplit = uiState.value.imgOfferSplit
        ?: getPngBitmapFromZip(application, "img_offer_split.png")

    // Uses the third image of award type 9; if that type is absent or its list has fewer than
    // three entries, the path is empty.
    val imgVipPlatinum = uiState.value.imgVipPlatinum
        ?: getBitmapFromZip(
            application,
            listOfAwardsTypes.firstOrNull { it.id == 9 }?.imageList?.getOrNull(2).orEmpty()
        )

    val imgDeluxeCar = uiState.value.imgDeluxeCar
        ?: getPngBitmapFromZip(application, "img_split_deluxe_car.png")

    val blackPassPremiumSubtitle = (
        stringResource.getString(R.string.black_pass_premium_subtitle_html)
    ).htmlTextToAnnotatedString()
    val blackPassPremiumDeluxeSubtitle = (
        stringResource.getString(R.string.black_pass_premium_deluxe_subtitle_html)
    ).htmlTextToAnnotatedString()
    val bannerTitle = (
        stringResource.getString(R.string.banner_title_prize_1_html)
    ).htmlTextToAnnotatedString()

    // Takes the first image of award type 21, or an empty path when none exists.
    val imageDustPath = listOfAwardsTypes.firstOrNull { it.id == 21 }?.imageList?.firstOrNull().orEmpty()
    val imageDustBitmap = uiState.value.imageDustBitmap
        ?: getBitmapFromZip(application, imageDustPath)

    // A single update lets collectors see all these fields change together rather than one at a
    // time.
    _uiState.update {
        it.copy(
            costMedalStr = medalCost,
            costWithDiscountMedalStr = deluxeCost,
            costDeluxeStr = deluxeCostWithDivider,
            costWithDiscountDeluxeStr = deluxePremiumBonusCost,
            imgOfferSplit = imgOfferSplit,
            imgVipPlatinum = imgVipPlatinum,
            imgDeluxeCar = imgDeluxeCar,
            deluxeCarName = deluxeCarName,
            blackPassPremiumSubtitle = blackPassPremiumSubtitle,
            blackPassPremiumDeluxeSubtitle = blackPassPremiumDeluxeSubtitle,
            bannerTitle = bannerTitle,
            imageDustBitmap = imageDustBitmap
        )
    }
}
