/*
 * Provides the building blocks of the upgrade object event screen. Each block adds constrained
 * children to a ConstraintLayoutScope the caller owns, through references the caller creates and
 * passes in. Blocks link to each other's references (the bag's hints to the bag, the top list
 * title to both list buttons), so all of them must belong to the same layout. isInfoVisible
 * switches the info mode, which disables the controls and composes the hints. The shared
 * isButtonEnabledState goes to every clickable widget except the info button, which only reads it.
 * Margins passed as Float or Int become dp.
 */
package com.norvavex.bronline.game.ui.upgradeobjectevent

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.IfTrue
import com.norvavex.bronline.game.gui.upgradeobjectevent.UpgradeObjectEventImages
import com.norvavex.bronline.game.gui.upgradeobjectevent.UpgradeObjectEventStrings
import com.norvavex.bronline.game.gui.upgradeobjectevent.model.UpgradeObjectEventTopListOfServersItem
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.button.ButtonContentBlock

/** Space between a control and its hint or label. */
private val HINT_MARGIN = 6.dp

/** Space between the screen's end and the bag, the top list buttons and the servers' ranking. */
private val END_MARGIN = 24.dp

/**
 * The info button (the hints): the top start corner, [infoBtnMargin] dp in. It waits while another
 * button's click holds [isButtonEnabledState], but doesn't hold it itself: the click removes it
 * from the screen, which would cancel the release of the state.
 */
@Composable
internal fun InfoButtonBlock(
    scope: ConstraintLayoutScope,
    infoBtnRef: ConstrainedLayoutReference,
    infoBtnMargin: Float,
    isButtonEnabledState: MutableState<Boolean>,
    onInfoClick: () -> Unit,
    infoBrush: Brush
) = with(scope) {
    // enabled reads the shared flag on every recomposition. This block takes no isInfoVisible, so
    // unlike the other controls it stays enabled while the hints show.
    ClickAnimateBlock(
        modifier = Modifier.constrainAs(infoBtnRef) {
            // One Float serves for both top and start, so infoBtnMargin = 12f puts the button 12dp
            // from both edges.
            top.linkTo(parent.top, infoBtnMargin.dp)
            start.linkTo(parent.start, infoBtnMargin.dp)
        },
        enabled = isButtonEnabledState.value,
        onClick = onInfoClick,
        content = levelEventButtonContent(infoBrush, RoundedCornerShape(dimensionResource(R.dimen._3wdp)))
    )
}

/** The info mode's shade over what was drawn before it; what comes after stays bright. */
@Composable
internal fun ConstraintLayoutScope.levelHintContent() {
    // Covers the whole layout in semi-transparent black, so whatever the caller composes before
    // this call ends up under the shade. Each call makes a new reference with createRef.
    Box(
        modifier = Modifier
            .constrainAs(createRef()) {
                linkTo(parent.start, parent.top, parent.end, parent.bottom)
                // fillToConstraints stretches the empty Box between the four parent links; without
                // it the Box would wrap its absent content and the shade would have no size.
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            }
            .background(colorResource(R.color.total_black_50))
    )
}

/**
 * The bag, at the end of the screen: its picture with the gifts in it, its text under it, and the
 * question button at its corner. Neither answers while the hints show.
 */
@Composable
internal fun BagBlock(
    scope: ConstraintLayoutScope,
    infoContainer: ConstrainedLayoutReference,
    isInfoVisible: Boolean,
    isButtonEnabledState: MutableState<Boolean>,
    onBagClick: () -> Unit,
    bagTextRef: ConstrainedLayoutReference,
    bagImageRef: ConstrainedLayoutReference,
    bagQuestionButtonRef: ConstrainedLayoutReference,
    bagQuestionButtonRefEndMargin: Float,
    onGiftsQuestionClick: () -> Unit,
    bagQuestionTextRefBottomMargin: Float,
    upgradeObjectImages: UpgradeObjectEventImages,
    numberGifts: Int,
    infoBrush: Brush,
    bagText: AnnotatedString,
    giftsQuestionTextRef: ConstrainedLayoutReference
) = with(scope) {
    // The 90wdp square with infoBrush is the bag's click target; the picture and the count are
    // placed over it separately.
    ClickAnimateBlock(
        modifier = Modifier.constrainAs(infoContainer) {
            // It uses the same anchors as ServerTopListBlock's panel, END_MARGIN from the end and
            // centred vertically, so the two overlap if both are composed in one layout.
            end.linkTo(parent.end, END_MARGIN)
            centerVerticallyTo(parent)
        },
        enabled = !isInfoVisible,
        isButtonEnabledState = isButtonEnabledState,
        onClick = onBagClick
    ) {
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen._90wdp))
                .background(infoBrush, RoundedCornerShape(dimensionResource(R.dimen._6wdp)))
        )
    }
    // centerTo centres the picture and count on the square; they are declared after it, so they
    // draw on top.
    Column(
        modifier = Modifier.constrainAs(bagImageRef) { centerTo(infoContainer) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(upgradeObjectImages.bagImage),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._50wdp))
        )
        Text(
            text = numberGifts.toString(),
            style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp)
        )
    }
    Text(
        text = bagText,
        modifier = Modifier.constrainAs(bagTextRef) {
            // 6dp below the square and centred on it.
            top.linkTo(infoContainer.bottom, HINT_MARGIN)
            centerHorizontallyTo(infoContainer)
        },
        style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp)
    )
    // Linking end to the container's end with a margin puts the button inside the square,
    // bagQuestionButtonRefEndMargin dp in from its end and 6dp down from its top.
    ClickAnimateBlock(
        modifier = Modifier.constrainAs(bagQuestionButtonRef) {
            top.linkTo(infoContainer.top, HINT_MARGIN)
            end.linkTo(infoContainer.end, bagQuestionButtonRefEndMargin.dp)
        },
        enabled = !isInfoVisible,
        isButtonEnabledState = isButtonEnabledState,
        onClick = onGiftsQuestionClick
    ) {
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen._22wdp))
                .background(colorResource(R.color.red), CircleShape)
        )
    }
    // The question mark is a separate Text over the 22wdp red circle, centred on it horizontally.
    // Its bottom rests on the circle's bottom raised by bagQuestionTextRefBottomMargin dp, so that
    // value decides where it sits in the circle. It takes no clicks itself.
    Text(
        text = "?",
        modifier = Modifier.constrainAs(giftsQuestionTextRef) {
            centerHorizontallyTo(bagQuestionButtonRef)
            bottom.linkTo(bagQuestionButtonRef.bottom, bagQuestionTextRefBottomMargin.dp)
        },
        style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp)
    )
}

/**
 * The three upgrades, centred at the bottom, [upgradeBtnOffset] dp up, [upgradeOneOffsetX] dp
 * apart; each costs [updateCost]. While the hints show, a hint stands [upgradeBtnHintMargin] dp
 * above them.
 */
@Composable
internal fun UpgradeButtons(
    isInfoVisible: Boolean,
    scope: ConstraintLayoutScope,
    upgradeBtnOffset: Int,
    upgradeBtn3Ref: ConstrainedLayoutReference,
    isUpgradeThreeEnable: Boolean,
    isBlockClick: Boolean,
    isButtonEnabledState: MutableState<Boolean>,
    onTurnBlockingLoadingClick: () -> Unit,
    onBuyUpgradeThreeClick: () -> Unit,
    upgradeBtn1Ref: ConstrainedLayoutReference,
    isUpgradeOneEnable: Boolean,
    onBuyUpgradeOneClick: () -> Unit,
    upgradeBtn2Ref: ConstrainedLayoutReference,
    upgradeOneOffsetX: Float,
    isUpgradeTwoEnable: Boolean,
    onBuyUpgradeTwoClick: () -> Unit,
    upgradeObjectImages: UpgradeObjectEventImages,
    updateCost: Int,
    inactiveUpgradesRef: ConstrainedLayoutReference,
    upgradeBtnHintMargin: Float,
    upgradeObjectStrings: UpgradeObjectEventStrings
) = with(scope) {
    // One flag for all three buttons: it is false in the info mode and while isBlockClick is set.
    // Each upgrade's own availability is passed separately as isEnabled.
    val isClickable = !isInfoVisible && !isBlockClick
    UpgradeObjectEventButton(
        modifier = Modifier.constrainAs(upgradeBtn2Ref) {
            // The second upgrade is the anchor: centred horizontally, upgradeBtnOffset dp above
            // the bottom. The other two are placed relative to it.
            centerHorizontallyTo(parent)
            bottom.linkTo(parent.bottom, upgradeBtnOffset.dp)
        },
        name = stringResource(upgradeObjectStrings.upgradeTwoName),
        image = upgradeObjectImages.upgradeTwoImage,
        currencyImage = upgradeObjectImages.currencyEventImage,
        cost = updateCost,
        isEnabled = isUpgradeTwoEnable,
        isClickable = isClickable,
        isButtonEnabledState = isButtonEnabledState,
        onTurnBlockingLoadingClick = onTurnBlockingLoadingClick,
        onClick = onBuyUpgradeTwoClick
    )
    UpgradeObjectEventButton(
        modifier = Modifier.constrainAs(upgradeBtn1Ref) {
            // The first upgrade's end sits upgradeOneOffsetX dp from the second's start, with
            // bottom edges aligned; 10f gives a 10dp gap.
            end.linkTo(upgradeBtn2Ref.start, upgradeOneOffsetX.dp)
            bottom.linkTo(upgradeBtn2Ref.bottom)
        },
        name = stringResource(upgradeObjectStrings.upgradeOneName),
        image = upgradeObjectImages.upgradeOneImage,
        currencyImage = upgradeObjectImages.currencyEventImage,
        cost = updateCost,
        isEnabled = isUpgradeOneEnable,
        isClickable = isClickable,
        isButtonEnabledState = isButtonEnabledState,
        onTurnBlockingLoadingClick = onTurnBlockingLoadingClick,
        onClick = onBuyUpgradeOneClick
    )
    UpgradeObjectEventButton(
        modifier = Modifier.constrainAs(upgradeBtn3Ref) {
            // The third mirrors the first on the other side with the same gap, so the row stays
            // symmetric about the centred second button.
            start.linkTo(upgradeBtn2Ref.end, upgradeOneOffsetX.dp)
            bottom.linkTo(upgradeBtn2Ref.bottom)
        },
        name = stringResource(upgradeObjectStrings.upgradeThreeName),
        image = upgradeObjectImages.upgradeThreeImage,
        currencyImage = upgradeObjectImages.currencyEventImage,
        cost = updateCost,
        isEnabled = isUpgradeThreeEnable,
        isClickable = isClickable,
        isButtonEnabledState = isButtonEnabledState,
        onTurnBlockingLoadingClick = onTurnBlockingLoadingClick,
        onClick = onBuyUpgradeThreeClick
    )
    // The hint is composed only in the info mode, upgradeBtnHintMargin dp above the middle button.
    IfTrue(condition = isInfoVisible) {
        UpgradeObjectEventHint(
            modifier = Modifier.constrainAs(inactiveUpgradesRef) {
                bottom.linkTo(upgradeBtn2Ref.top, upgradeBtnHintMargin.dp)
                centerHorizontallyTo(upgradeBtn2Ref)
            },
            text = stringResource(upgradeObjectStrings.upgradesHint)
        )
    }
}

/**
 * The top lists' buttons at the bottom end: the servers' ([onTopListServerClick]) and the
 * players' ([onTopListPlayerClick]), under their title. They don't answer while the hints show.
 */
@Composable
internal fun TopListBlock(
    scope: ConstraintLayoutScope,
    topListRef: ConstrainedLayoutReference,
    topListServerRef: ConstrainedLayoutReference,
    btnTurnOnServerUpgradeObjectMargin: Float,
    isInfoVisible: Boolean,
    buttonContentBrush: Brush,
    isButtonEnabledState: MutableState<Boolean>,
    onTopListServerClick: () -> Unit,
    btnTurnOnPlayerUpgradeObjectMarginBottom: Float,
    btnTurnOnPlayerUpgradeObjectMarginStart: Float,
    onTopListPlayerClick: () -> Unit,
    upgradeObjectImages: UpgradeObjectEventImages,
    topListText: ConstrainedLayoutReference,
    upgradeObjectStrings: UpgradeObjectEventStrings
) = with(scope) {
    ButtonContentBlock(
        modifier = Modifier
            .size(dimensionResource(R.dimen._40wdp))
            .constrainAs(topListRef) {
                // The players' list button anchors the pair at the bottom end corner. The margin
                // named btnTurnOnPlayerUpgradeObjectMarginStart is applied on the end side.
                end.linkTo(parent.end, btnTurnOnPlayerUpgradeObjectMarginStart.dp)
                bottom.linkTo(parent.bottom, btnTurnOnPlayerUpgradeObjectMarginBottom.dp)
            },
        brush = buttonContentBrush,
        isEnabled = !isInfoVisible,
        isButtonEnabledState = isButtonEnabledState,
        onClick = onTopListPlayerClick,
        content = playerButtonContent(upgradeObjectImages)
    )
    ButtonContentBlock(
        modifier = Modifier
            .size(dimensionResource(R.dimen._40wdp))
            .constrainAs(topListServerRef) {
                // The servers' button sits on the start side of the players' one,
                // btnTurnOnServerUpgradeObjectMargin dp apart, with bottom edges aligned; both are
                // 40wdp squares.
                end.linkTo(topListRef.start, btnTurnOnServerUpgradeObjectMargin.dp)
                bottom.linkTo(topListRef.bottom)
            },
        brush = buttonContentBrush,
        isEnabled = !isInfoVisible,
        isButtonEnabledState = isButtonEnabledState,
        onClick = onTopListServerClick,
        content = serverButtonContent(upgradeObjectImages)
    )
    Text(
        text = stringResource(upgradeObjectStrings.topListTitle),
        modifier = Modifier.constrainAs(topListText) {
            bottom.linkTo(topListRef.top, HINT_MARGIN)
            // Linking start and end to the two buttons' outer edges centres the title over the
            // pair, using the default bias of 0.5, 6dp above the players' button.
            linkTo(topListServerRef.start, topListRef.end)
        },
        style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp)
    )
}

/** The servers' ranking of the server view, at the end of the screen under its title. */
@Composable
internal fun ServerTopListBlock(
    scope: ConstraintLayoutScope,
    topServersListRef: ConstrainedLayoutReference,
    upgradeObjectImages: UpgradeObjectEventImages,
    upgradeObjectStrings: UpgradeObjectEventStrings,
    topServersList: List<UpgradeObjectEventTopListOfServersItem>
) = with(scope) {
    // A 260wdp panel; the padding after the background is its inner 8wdp padding.
    Column(
        modifier = Modifier
            .constrainAs(topServersListRef) {
                end.linkTo(parent.end, END_MARGIN)
                centerVerticallyTo(parent)
            }
            .width(dimensionResource(R.dimen._260wdp))
            .background(
                colorResource(R.color.black_gray_blue),
                RoundedCornerShape(dimensionResource(R.dimen._6wdp))
            )
            .padding(dimensionResource(R.dimen._8wdp))
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Padding comes before size, so the icon is 16wdp and takes 22wdp of the row,
            // including the 6wdp gap before the title.
            Image(
                painter = painterResource(upgradeObjectImages.serverButtonImage),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = dimensionResource(R.dimen._6wdp))
                    .size(dimensionResource(R.dimen._16wdp))
            )
            Text(
                text = stringResource(upgradeObjectStrings.serverTopTitle),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._14wsp)
            )
        }
        // The list sits 6wdp under the icon and title header.
        UpgradeObjectEventTopServers(
            modifier = Modifier.padding(top = dimensionResource(R.dimen._6wdp)),
            topServersList = topServersList
        )
    }
}

/** The hints of the info mode, each by the control it tells of. */
@Composable
internal fun BagHintBlock(
    scope: ConstraintLayoutScope,
    currencyHintRef: ConstrainedLayoutReference,
    currencyContainerRef: ConstrainedLayoutReference,
    serverButtonHintRef: ConstrainedLayoutReference,
    serverButtonRef: ConstrainedLayoutReference,
    playerButtonHintRef: ConstrainedLayoutReference,
    playerButtonRef: ConstrainedLayoutReference,
    topListHintRef: ConstrainedLayoutReference,
    topListServerRef: ConstrainedLayoutReference,
    bagHintRef: ConstrainedLayoutReference,
    bagRef: ConstrainedLayoutReference,
    bagHintBottomMargin: Float,
    giftsHintRef: ConstrainedLayoutReference,
    giftsContainerRef: ConstrainedLayoutReference,
    upgradeObjectStrings: UpgradeObjectEventStrings
) = with(scope) {
    // A Dp read from resources and used as is, while the other margins here are HINT_MARGIN or
    // Float values turned into dp.
    val topListHintMargin = dimensionResource(R.dimen._30wdp)
    UpgradeObjectEventHint(
        modifier = Modifier.constrainAs(currencyHintRef) {
            // 6dp below the currency container, with start edges aligned.
            top.linkTo(currencyContainerRef.bottom, HINT_MARGIN)
            start.linkTo(currencyContainerRef.start)
        },
        text = stringResource(upgradeObjectStrings.currencyHint)
    )
    UpgradeObjectEventHint(
        modifier = Modifier.constrainAs(playerButtonHintRef) {
            // 6dp above playerButtonRef, with start edges aligned.
            bottom.linkTo(playerButtonRef.top, HINT_MARGIN)
            start.linkTo(playerButtonRef.start)
        },
        text = stringResource(upgradeObjectStrings.playerButtonHint)
    )
    UpgradeObjectEventHint(
        modifier = Modifier.constrainAs(serverButtonHintRef) {
            // Stacked 6dp above the players' hint rather than above serverButtonRef, and only
            // start-aligned with serverButtonRef, so it moves up as the players' hint grows
            // taller.
            bottom.linkTo(playerButtonHintRef.top, HINT_MARGIN)
            start.linkTo(serverButtonRef.start)
        },
        text = stringResource(upgradeObjectStrings.serverButtonHint)
    )
    UpgradeObjectEventHint(
        modifier = Modifier.constrainAs(topListHintRef) {
            // 30wdp above topListServerRef and 6dp from the screen's end, whatever
            // topListServerRef's horizontal position.
            bottom.linkTo(topListServerRef.top, topListHintMargin)
            end.linkTo(parent.end, HINT_MARGIN)
        },
        text = stringResource(upgradeObjectStrings.topListHint)
    )
    UpgradeObjectEventHint(
        modifier = Modifier.constrainAs(bagHintRef) {
            // On the bag's start side, 6dp off, with its bottom bagHintBottomMargin dp above the
            // bag's bottom.
            bottom.linkTo(bagRef.bottom, bagHintBottomMargin.dp)
            end.linkTo(bagRef.start, HINT_MARGIN)
        },
        text = stringResource(upgradeObjectStrings.bagHint)
    )
    UpgradeObjectEventHint(
        modifier = Modifier.constrainAs(giftsHintRef) {
            // 6dp below the gifts container, with end edges aligned.
            top.linkTo(giftsContainerRef.bottom, HINT_MARGIN)
            end.linkTo(giftsContainerRef.end)
        },
        text = stringResource(upgradeObjectStrings.giftsHint)
    )
}
