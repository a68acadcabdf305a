package com.norvavex.bronline.game.ui.upgradeobjectevent

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.upgradeobjectevent.UpgradeObjectEventImages

/** Space between the top of the screen and the object's name banner. */
private val NAME_BANNER_TOP_MARGIN = 16.dp

/** The event object: in the middle of the screen. */
internal val imageConstraints: ConstrainScope.() -> Unit = {
    centerTo(parent)
}

/** The object's name banner: at the top, [margin] dp from the start. */
internal fun marginStartConstraints(margin: Float): ConstrainScope.() -> Unit = {
    top.linkTo(parent.top, NAME_BANNER_TOP_MARGIN)
    start.linkTo(parent.start, margin.dp)
}

/** The level title: centred at the top, [marginTop] dp down. */
internal fun levelTitleConstraints(marginTop: Float): ConstrainScope.() -> Unit = {
    top.linkTo(parent.top, marginTop.dp)
    centerHorizontallyTo(parent)
}

/** The level bar: centred under the level title. */
internal fun levelConstraints(levelRef: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(levelRef.bottom)
    centerHorizontallyTo(parent)
}

/** The gifts: level with the level bar, between its end and the close button. */
internal fun hintConstraints(
    levelProgressRef: ConstrainedLayoutReference,
    closeRef: ConstrainedLayoutReference
): ConstrainScope.() -> Unit = {
    top.linkTo(levelProgressRef.top)
    start.linkTo(levelProgressRef.end)
    end.linkTo(closeRef.start)
}

/** The close button: the top end corner. */
internal val closeHintConstraints: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    end.linkTo(parent.end)
}

/** The event currency: under the name banner, [margin] dp down. */
internal fun energyScoreConstraints(
    upgradeContainerRef: ConstrainedLayoutReference,
    margin: Float
): ConstrainScope.() -> Unit = {
    top.linkTo(upgradeContainerRef.bottom, margin.dp)
    start.linkTo(upgradeContainerRef.start)
}

/** The button to the server's object: after the player button's place. */
internal fun serverButtonConstraints(
    playerButtonRef: ConstrainedLayoutReference,
    btnTurnOnServerUpgradeObjectMargin: Float
): ConstrainScope.() -> Unit = {
    start.linkTo(playerButtonRef.end, btnTurnOnServerUpgradeObjectMargin.dp)
    bottom.linkTo(playerButtonRef.bottom)
}

/** The button to the player's object: the bottom start corner. */
internal fun playerButtonConstraints(marginStart: Float, marginBottom: Float): ConstrainScope.() -> Unit = {
    start.linkTo(parent.start, marginStart.dp)
    bottom.linkTo(parent.bottom, marginBottom.dp)
}

/** The close button closes the hints while they show, else the screen. */
internal fun closeHintClick(
    isInfoVisible: Boolean,
    onCloseHintClick: () -> Unit,
    onCloseClick: () -> Unit
): () -> Unit = if (isInfoVisible) onCloseHintClick else onCloseClick

internal fun currencyInfoClick(onCurrencyEventInfoClick: () -> Unit): () -> Unit = onCurrencyEventInfoClick

internal fun serverButtonClick(onEventObjectServerClick: () -> Unit): () -> Unit = onEventObjectServerClick

internal fun playerButtonClick(onEventObjectPlayerClick: () -> Unit): () -> Unit = onEventObjectPlayerClick

/** The level info button next to the level title: an info sign on [infoBrush]. */
internal fun levelEventButtonContent(infoBrush: Brush, shape: RoundedCornerShape): @Composable () -> Unit = {
    InfoSign(infoBrush, shape, R.dimen._24wdp)
}

/** The buy-gifts button: a plus on [infoBrush]. */
internal fun giftButtonContent(infoBrush: Brush): @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen._43wdp))
            .background(infoBrush, RoundedCornerShape(dimensionResource(R.dimen._3wdp))),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_plus),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._20wdp)),
            tint = Color.White
        )
    }
}

internal fun closeButtonContent(): @Composable () -> Unit =
    `ComposableSingletons$UpgradeObjectEventMainKt`.getCloseButtonBox()

/** The event currency's info button: an info sign on [infoBrush]. */
internal fun currencyInfoContent(infoBrush: Brush): @Composable () -> Unit = {
    InfoSign(infoBrush, RoundedCornerShape(dimensionResource(R.dimen._3wdp)), R.dimen._20wdp)
}

internal fun serverButtonContent(images: UpgradeObjectEventImages): @Composable () -> Unit = {
    ButtonImage(images.serverButtonImage)
}

internal fun playerButtonContent(images: UpgradeObjectEventImages): @Composable () -> Unit = {
    ButtonImage(images.playerButtonImage)
}

@Composable
private fun InfoSign(brush: Brush, shape: RoundedCornerShape, sizeId: Int) {
    Box(
        modifier = Modifier
            .size(dimensionResource(sizeId))
            .background(brush, shape),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_info),
            contentDescription = null,
            modifier = Modifier.padding(dimensionResource(R.dimen._5wdp)),
            tint = Color.White
        )
    }
}

@Composable
private fun ButtonImage(image: Int) {
    Image(
        painter = painterResource(image),
        contentDescription = null,
        modifier = Modifier.padding(dimensionResource(R.dimen._8wdp))
    )
}
