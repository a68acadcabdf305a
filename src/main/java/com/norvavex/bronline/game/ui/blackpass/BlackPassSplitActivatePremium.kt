/*
 * Draws the premium side panel of the Black Pass: a full-size offer picture under a column with
 * the banner title, the deluxe car image and its name, then two priced offers. A single flag from
 * BlackPassMainUIState, isButtonBuyPremiumEnabled, drives the whole lower half. When it is false
 * the premium status block appears, and both price buttons are disabled and drawn dim. Each offer
 * reports its tier to onBuyPremium as a PremiumStateEnum value, so the caller decides how to buy.
 * Every text, price and bitmap arrives ready-made in the UI state; nothing is computed here.
 */
package com.norvavex.bronline.game.ui.blackpass

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.blackpass.BlackPassMainUIState
import com.norvavex.bronline.game.gui.blackpass.enums.PremiumStateEnum
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.blackpass.uiblock.BlackPassPresentPremiumStatus
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.button.ButtonWhiteStrip
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap

/**
 * The premium offers beside the track: the season's main prize (the deluxe car), then premium and
 * premium deluxe with their prices ([onBuyPremium]), or the premium the player has.
 */
@Composable
fun BlackPassSplitActivatePremium(
    modifier: Modifier = Modifier,
    uiState: BlackPassMainUIState,
    onBuyPremium: (PremiumStateEnum) -> Unit
) {
    Box(modifier = modifier.fillMaxHeight().background(colorResource(R.color.black_gray_blue))) {
        // The bitmap is the Box's first child, so it lies under the column; the Box's own
        // background colour shows wherever the bitmap does not cover.
        ImageBitmap(bitmap = uiState.imgOfferSplit, modifier = Modifier.fillMaxSize())
        Column(
            modifier = Modifier.fillMaxSize().padding(dimensionResource(R.dimen._8wdp)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._5wdp))
        ) {
            Text(text = uiState.bannerTitle, style = TypographyStyle.montserratBoldCustomSp(R.dimen._13wsp))
            ImageBitmap(bitmap = uiState.imgDeluxeCar, modifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen._40wdp)))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = uiState.deluxeCarName,
                    modifier = Modifier.padding(end = dimensionResource(R.dimen._4wdp)),
                    style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._12wsp, color = colorResource(R.color.yellow))
                )
                lambda1634960704()
            }
            // The status block appears only when buying is switched off; the two offers below stay
            // on screen in that case, but disabled.
            if (!uiState.isButtonBuyPremiumEnabled) {
                BlackPassPresentPremiumStatus()
            }
            // Both tiers share the same enabled flag, so they are enabled or disabled together;
            // they differ only in subtitle, price string and the enum value sent.
            PremiumOffer(uiState.blackPassPremiumSubtitle, uiState.costWithDiscountMedalStr, uiState.isButtonBuyPremiumEnabled) {
                onBuyPremium(PremiumStateEnum.PREMIUM)
            }
            PremiumOffer(uiState.blackPassPremiumDeluxeSubtitle, uiState.costWithDiscountDeluxeStr, uiState.isButtonBuyPremiumEnabled) {
                onBuyPremium(PremiumStateEnum.PREMIUM_DELUXE)
            }
        }
    }
}

/**
 * Emits the subtitle and the button as two separate children straight into the caller's Column,
 * with no wrapping container, so the Column's 5wdp spacing also separates each subtitle from its
 * own button.
 */
@Composable
private fun PremiumOffer(subtitle: AnnotatedString, price: String, isEnabled: Boolean, onClick: () -> Unit) {
    Text(text = subtitle, style = TypographyStyle.montserratMediumCustomSp(R.dimen._10wsp))
    // The one isEnabled value goes both to the click block and to the strip's colour: yellow while
    // buyable, white_25 otherwise.
    ClickAnimateBlock(enabled = isEnabled, onClick = onClick) {
        ButtonWhiteStrip(
            modifier = Modifier.height(dimensionResource(R.dimen._24wdp)),
            text = price,
            colorId = if (isEnabled) R.color.yellow else R.color.white_25
        )
    }
}
