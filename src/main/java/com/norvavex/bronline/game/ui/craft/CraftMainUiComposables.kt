/*
 * Renders a string resource as text in one of two styles. The seven hint variants all delegate to
 * HintText, so they look identical and differ only by name. The close-hints button label has its
 * own style.
 */
package com.norvavex.bronline.game.ui.craft

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle

/** The texts of the craft screen's hint clouds and of its close-hints button. */
internal object CraftMainUiComposables {

    @Composable
    fun CreateString(@StringRes stringResourceId: Int) = HintText(stringResourceId)

    @Composable
    fun CreateSortingString(@StringRes stringResourceId: Int) = HintText(stringResourceId)

    @Composable
    fun CreateCraftMenuHintString(@StringRes stringResourceId: Int) = HintText(stringResourceId)

    @Composable
    fun CreateStringMaster(@StringRes stringResourceId: Int) = HintText(stringResourceId)

    @Composable
    fun CreateStringQueue(@StringRes stringResourceId: Int) = HintText(stringResourceId)

    @Composable
    fun CreateStringStorage(@StringRes stringResourceId: Int) = HintText(stringResourceId)

    @Composable
    fun CreateStringIngredients(@StringRes stringResourceId: Int) = HintText(stringResourceId)

    /**
     * Bolder and larger than the hints (semibold 12 against medium 10), with no padding and the
     * style's default alignment, since it sits inside a button.
     */
    @Composable
    fun CreateButtonCloseHintsString(@StringRes stringResourceId: Int) {
        Text(
            text = stringResource(stringResourceId),
            style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._12wsp)
        )
    }

    /**
     * The 8wdp padding keeps the text off the cloud's edge, and centring matters for hints that
     * wrap onto several lines.
     */
    @Composable
    private fun HintText(@StringRes stringResourceId: Int) {
        Text(
            modifier = Modifier.padding(dimensionResource(R.dimen._8wdp)),
            text = stringResource(stringResourceId),
            style = TypographyStyle.montserratMediumCustomSp(R.dimen._10wsp, textAlign = TextAlign.Center)
        )
    }
}
