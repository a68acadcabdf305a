/*
 * Composable lambdas are kept as vals in one singleton object, so each is created once and the
 * same instance is reused on every call site and recomposition. One slot draws nothing, one draws
 * a square reward icon, and three draw white hint texts of the same size, each read from a string
 * resource.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle

internal object ComposableSingletonsCasesMainUiKt {

    /**
     * Draws nothing, so it can fill a required composable slot without adding any UI.
     */
    val emptyContentLambda: @Composable () -> Unit = {

    }

    /**
     * Width and height both read _17wdp, so the icon stays square; a null contentDescription marks
     * it as decorative for accessibility.
     */
    val rewardIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_rewards),
            contentDescription = null,
            modifier = Modifier.size(
                width = dimensionResource(id = R.dimen._17wdp),
                height = dimensionResource(id = R.dimen._17wdp)
            )
        )
    }

    /**
     * Unlike the other two hints, this one adds start padding and sets no textAlign, so it keeps
     * the style's default alignment.
     */
    val casesHintLambda: @Composable () -> Unit = {
        Text(
            modifier = Modifier.padding(start = dimensionResource(id = R.dimen._5wdp)),
            text = stringResource(id = R.string.cases_hint_cases),
            style = TypographyStyle.montserratMediumCustomSp(
                dimenId = R.dimen._9wsp,
                colorResource(id = R.color.white),
            )
        )
    }

    /**
     * Centered, and differs from the storage hint only in its string resource.
     */
    val feedRewardHintLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.cases_hint_feed_reward),
            style = TypographyStyle.montserratMediumCustomSp(
                dimenId = R.dimen._9wsp,
                colorResource(id = R.color.white),
                textAlign = TextAlign.Center
            )
        )
    }

    val storageHintLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.cases_hint_storage),
            style = TypographyStyle.montserratMediumCustomSp(
                dimenId = R.dimen._9wsp,
                colorResource(id = R.color.white),
                textAlign = TextAlign.Center
            )
        )
    }
}
