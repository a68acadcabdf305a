/*
 * Builds the upgrade-object event screen by emitting composables into a ConstraintLayoutScope it
 * is given, with every value and callback fixed at construction. Content() resets the scope,
 * creates all refs in two batches, then emits each block with constrainAs and a constraint helper
 * that names the refs it is tied to, so a block's position depends on blocks declared elsewhere in
 * the same pass. Every clickable gets the same isButtonEnabledState MutableState, so one flag
 * turns input on or off for the whole screen. The hint blocks are emitted last, after the blocks
 * they point at.
 */
package com.norvavex.bronline.game.ui.upgradeobjectevent

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.enums.SideEnum
import com.norvavex.bronline.game.core.extension.IfFalse
import com.norvavex.bronline.game.core.extension.IfTrue
import com.norvavex.bronline.game.core.extension.dpToPx
import com.norvavex.bronline.game.gui.upgradeobjectevent.UpgradeObjectEventImages
import com.norvavex.bronline.game.gui.upgradeobjectevent.UpgradeObjectEventStrings
import com.norvavex.bronline.game.gui.upgradeobjectevent.model.UpgradeObjectEventTopListOfServersItem
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.button.ButtonContentBlock
import com.norvavex.bronline.game.ui.widget.other.GradientSphere
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap

/**
 * Lays out the upgrade-object screen into the scope of a ConstraintLayout. Content() must be
 * called from inside that layout's content so the refs and constraints it declares land in the
 * same scope. The single isEventObjectPlayer flag picks between the player view and the server
 * view. isInfoVisible switches on the hint overlay and disables or hides the interactive controls.
 */
@Suppress("LongParameterList")
internal class UpgradeObjectEventConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val isInfoVisible: Boolean,
    private val isEventObjectPlayer: Boolean,
    private val eventObjectRes: Bitmap?,
    private val upgradeObjMargin: Float,
    private val horizontalGradientBrush: Brush,
    private val levelTitleRefMarginTop: Float,
    private val eventObjectLevel: Int,
    private val upgradeObjectImages: UpgradeObjectEventImages,
    private val upgradeObjectStrings: UpgradeObjectEventStrings,
    private val energySpent: Int,
    private val energyScore: Int,
    private val isButtonEnabledState: MutableState<Boolean>,
    private val onCloseHintClick: () -> Unit,
    private val onCloseClick: () -> Unit,
    private val energyScoreMargin: Float,
    private val btnTurnOnServerUpgradeObjectMargin: Float,
    private val buttonContentBrush: Brush,
    private val onTurnBlockingLoadingClick: () -> Unit,
    private val onEventObjectServerClick: () -> Unit,
    private val btnTurnOnPlayerUpgradeObjectMarginStart: Float,
    private val btnTurnOnPlayerUpgradeObjectMarginBottom: Float,
    private val onEventObjectPlayerClick: () -> Unit,
    private val infoBtnMargin: Float,
    private val onInfoClick: () -> Unit,
    private val infoBrush: Brush,
    private val eventObjectName: AnnotatedString,
    private val onLevelEventObjectClick: () -> Unit,
    private val shape: RoundedCornerShape,
    private val onBagClick: () -> Unit,
    private val bagQuestionButtonRefEndMargin: Float,
    private val onGiftsQuestionClick: () -> Unit,
    private val bagQuestionTextRefBottomMargin: Float,
    private val numberGifts: Int,
    private val bagText: AnnotatedString,
    private val onWantBuyGiftClick: () -> Unit,
    private val onCurrencyEventInfoClick: () -> Unit,
    private val countEnergy: Int,
    private val upgradeBtnOffset: Int,
    private val isUpgradeThreeEnable: Boolean,
    private val isBlockClick: Boolean,
    private val onBuyUpgradeThreeClick: () -> Unit,
    private val isUpgradeOneEnable: Boolean,
    private val onBuyUpgradeOneClick: () -> Unit,
    private val upgradeOneOffsetX: Float,
    private val isUpgradeTwoEnable: Boolean,
    private val onBuyUpgradeTwoClick: () -> Unit,
    private val updateCost: Int,
    private val upgradeBtnHintMargin: Float,
    private val onTopListServerClick: () -> Unit,
    private val onTopListPlayerClick: () -> Unit,
    private val topServersList: List<UpgradeObjectEventTopListOfServersItem>,
    private val bagHintBottomMargin: Float
) {
    // Must run inside a ConstraintLayout's content lambda using the same scope; it reads only
    // constructor values, so each recomposition rebuilds the whole layout from them.
    @Composable
    fun Content() {
        // Resets the scope's reference bookkeeping, so the createRefs calls below give out the
        // same references on every recomposition instead of piling up new ids.
        scope.reset()

        // Runs inside the scope so that createRefs and Modifier.constrainAs resolve against it;
        // the helper blocks also get scope passed in explicitly.
        with(scope) {
            /**
             * Creation of refs for all blocks
             */
            val (
                levelRef,
                levelProgressRef,
                upgradeContainerRef,
                currencyContainerRef,
                currencyHintRef,
                giftsContainerRef,
                giftsHintRef,
                closeRef,
                upgradeBtn1Ref,
                upgradeBtn2Ref,
                upgradeBtn3Ref,
                inactiveUpgradesRef,
                topServersListRef
            ) = createRefs()

            // A second batch is needed because destructuring a createRefs result gives at most
            // sixteen components. Both batches are created on every pass whatever the flags are.
            // Refs whose blocks are skipped in the current view just stay unconstrained.
            val (
                serverButtonRef,
                serverButtonHintRef,
                playerButtonRef,
                playerButtonHintRef,
                eventObjectRef,
                bagRef,
                bagHintRef,
                bagQuestionButtonRef,
                bagImageRef,
                bagTextRef,
                giftsQuestionTextRef,
                topListRef,
                topListTextRef,
                topListServerRef,
                topListHintRef,
                infoBtnRef
            ) = createRefs()

            // Shown only in the player view while the hint overlay is off. While hints are on, the
            // info button is not composed at all, so it cannot be tapped.
            IfTrue(condition = !isInfoVisible && isEventObjectPlayer) {
                // Gets infoBtnRef and its margin so it can place itself. Its clicks are gated by
                // the shared isButtonEnabledState.
                InfoButtonBlock(
                    scope = scope,
                    infoBtnRef = infoBtnRef,
                    infoBtnMargin = infoBtnMargin,
                    isButtonEnabledState = isButtonEnabledState,
                    onInfoClick = onInfoClick,
                    infoBrush = infoBrush
                )
            }

            // Takes 70% of the available height. With ContentScale.FillHeight the drawn width
            // follows the bitmap's aspect ratio. The negative y offset lifts the picture above the
            // point its constraints give it. The bitmap is nullable and is passed through
            // unchanged.
            ImageBitmap(
                bitmap = eventObjectRes,
                modifier = Modifier
                    .fillMaxHeight(0.7f)
                    .offset(y = -dimensionResource(id = R.dimen._14wdp))
                    .constrainAs(
                        eventObjectRef,
                        imageConstraints
                    ),
                contentScale = ContentScale.FillHeight
            )

            // Title strip with the object icon and name on the horizontal gradient. Its ref is the
            // anchor that energyScoreConstraints uses to place the currency container below.
            Row(
                modifier = Modifier
                    .constrainAs(upgradeContainerRef, marginStartConstraints(upgradeObjMargin))
                    .background(horizontalGradientBrush)
                    .padding(
                        vertical = dimensionResource(id = R.dimen._3wdp)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Decorative icon, so contentDescription is null. Its fixed width and height come
                // from dimension resources and do not depend on the text size.
                Image(
                    painter = painterResource(id = upgradeObjectImages.eventObjectIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = dimensionResource(id = R.dimen._17wdp))
                        .width(dimensionResource(R.dimen._22wdp))
                        .height(dimensionResource(R.dimen._34wdp))
                )

                // An AnnotatedString keeps any span styles it carries. The typography style only
                // supplies the base for text that has no span.
                Text(
                    text = eventObjectName,
                    modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen._13wdp)),
                    style = TypographyStyle.montserratExtraBoldCustomSp(R.dimen._13wsp)
                )
            }

            // Level title row. levelRef is the anchor for the progress bar placed through
            // levelConstraints(levelRef).
            Row(
                modifier = Modifier.constrainAs(levelRef, levelTitleConstraints(levelTitleRefMarginTop)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title text is a string resource id taken from upgradeObjectStrings, so it is
                // resolved per configuration.
                Text(
                    text = stringResource(id = upgradeObjectStrings.title),
                    style = TypographyStyle.montserratBoldCustomSp(R.dimen._17wsp)
                )

                // The level button exists only in the player view. In the server view the row
                // holds just the title.
                if (isEventObjectPlayer) {
                    // No enabled argument is passed here, so only the shared isButtonEnabledState
                    // gates this click, whatever the hint state.
                    ClickAnimateBlock(
                        modifier = Modifier.padding(start = dimensionResource(id = R.dimen._6wdp)),
                        isButtonEnabledState = isButtonEnabledState,
                        animateClick = true,
                        overlayColor = true,
                        onClick = onLevelEventObjectClick,
                        content = levelEventButtonContent(
                            infoBrush = infoBrush,
                            shape = shape
                        )
                    )
                }
            }

            // The level hint is added only while the overlay is on. levelHintContent is called
            // inside the scope so it can use the refs' constraints.
            IfTrue(condition = isInfoVisible) {
                // Called with no arguments, so it relies on whatever it reads from this instance
                // or the scope.
                levelHintContent()
            }
            // The bag block exists only in the player view. It gets isInfoVisible itself, so it
            // decides on its own how to behave while hints show.
            IfTrue(condition = isEventObjectPlayer) {
                // Gets the refs for the bag container, image, text, question button and question
                // text, so the whole bag group is laid out inside this same scope.
                BagBlock(
                    scope = scope,
                    infoContainer = bagRef,
                    isInfoVisible = isInfoVisible,
                    isButtonEnabledState = isButtonEnabledState,
                    onBagClick = onBagClick,
                    bagTextRef = bagTextRef,
                    bagImageRef = bagImageRef,
                    bagQuestionButtonRef = bagQuestionButtonRef,
                    bagQuestionButtonRefEndMargin = bagQuestionButtonRefEndMargin,
                    onGiftsQuestionClick = onGiftsQuestionClick,
                    bagQuestionTextRefBottomMargin = bagQuestionTextRefBottomMargin,
                    upgradeObjectImages = upgradeObjectImages,
                    numberGifts = numberGifts,
                    infoBrush = infoBrush,
                    bagText = bagText,
                    giftsQuestionTextRef = giftsQuestionTextRef
                )
            }

            // Progress bar tied below levelRef. It has a fixed width and is nudged 8dp up. The
            // next level is always the current level plus one: with eventObjectLevel = 4 it shows
            // 4 and 5. It gets both flags so it can change its own content per view and hint
            // state.
            UpgradeObjectEventLevel(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen._266wdp))
                    .offset(y = (-8).dp)
                    .constrainAs(levelProgressRef, levelConstraints(levelRef)),
                isEventObjectPlayer = isEventObjectPlayer,
                energySpent = energySpent,
                energyScore = energyScore,
                currentLevel = eventObjectLevel,
                nextLevel = eventObjectLevel + 1,
                energyIcon = upgradeObjectImages.currencyEventImage,
                updateEventText = upgradeObjectStrings.levelHintText,
                isInfoVisible = isInfoVisible
            )

            // Gifts row with a fixed height, constrained between the progress bar and the close
            // button by hintConstraints. Its children overlap: the counter row is aligned to the
            // end and the buy button to the start, and the button is emitted second, so it draws
            // over the row's start padding.
            Box(
                modifier = Modifier
                    .height(dimensionResource(R.dimen._43wdp))
                    .constrainAs(giftsContainerRef, hintConstraints(levelProgressRef, closeRef)),
                contentAlignment = Alignment.TopStart
            ) {
                // Holds the counter cell and the gift icon side by side. Its start padding leaves
                // room for the buy button that sits at the box's start.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterEnd),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Black counter cell that fills the container's fixed height and has a fixed
                    // width, with its text centred.
                    Box(
                        modifier = Modifier
                            .padding(start = dimensionResource(id = R.dimen._13wdp))
                            .fillMaxHeight()
                            .width(dimensionResource(id = R.dimen._106wdp))
                            .background(colorResource(id = R.color.black)),
                        contentAlignment = Alignment.Center
                    ) {
                        // Shows numberGifts as a plain decimal with no formatting or cap, so a
                        // long count must fit inside the fixed-width cell. Centring is set both in
                        // the style and by the textAlign argument.
                        Text(
                            text = numberGifts.toString(),
                            modifier = Modifier
                                .padding(
                                    start = dimensionResource(id = R.dimen._18wdp),
                                    end = dimensionResource(id = R.dimen._7wdp)
                                )
                                .align(Alignment.Center),
                            style = TypographyStyle.montserratBoldCustomSp(
                                R.dimen._20wsp,
                                textAlign = TextAlign.Center
                            ),
                            textAlign = TextAlign.Center
                        )
                    }
                    // Gift icon cell. The padding comes after the background in the chain, so the
                    // brush fills the whole cell while the image is drawn inset inside it.
                    Image(
                        painter = painterResource(upgradeObjectImages.giftImage),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(dimensionResource(R.dimen._25wdp))
                            .background(buttonContentBrush)
                            .padding(
                                horizontal = dimensionResource(id = R.dimen._4wdp),
                                vertical = dimensionResource(id = R.dimen._9wdp)
                            )
                    )
                }

                // Buy-gift button. enabled = !isInfoVisible blocks the tap while hints show, and
                // the shared isButtonEnabledState can also turn it off.
                ClickAnimateBlock(
                    modifier = Modifier.align(Alignment.CenterStart),
                    enabled = !isInfoVisible,
                    isButtonEnabledState = isButtonEnabledState,
                    animateClick = true,
                    onClick = onWantBuyGiftClick,
                    content = giftButtonContent(
                        infoBrush = infoBrush
                    )
                )
            }

            // One close button serves both states: closeHintClick gets the hint flag and both
            // callbacks, and builds the handler from them. TransformOrigin(1f, 0f) pins any scale
            // animation to the button's top-right corner.
            ClickAnimateBlock(
                modifier = Modifier
                    .constrainAs(closeRef, closeHintConstraints),
                isButtonEnabledState = isButtonEnabledState,
                transformOrigin = TransformOrigin(1f, 0f),
                onClick = closeHintClick(
                    isInfoVisible = isInfoVisible,
                    onCloseHintClick = onCloseHintClick,
                    onCloseClick = onCloseClick
                ),
                content = closeButtonContent()
            )

            // Energy counter box. clip comes after background in the modifier chain, so the
            // gradient fills the box while the children, including the offset sphere below, are
            // trimmed to its rectangle.
            Box(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen._35wdp))
                    .width(dimensionResource(id = R.dimen._124wdp))
                    .background(horizontalGradientBrush)
                    .constrainAs(currencyContainerRef, energyScoreConstraints(upgradeContainerRef, energyScoreMargin))
                    .clip(RectangleShape),
                contentAlignment = Alignment.Center
            ) {
                // A full-size inner box that stacks the glow, the counter row and the info button
                // in that draw order.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // Turquoise glow. It is solid up to 40% of the radius and fades to transparent
                    // at the edge, is squashed to half height, and is pushed down and right so
                    // that only part of it shows inside the clipped box. width is converted to
                    // pixels because the sphere takes a pixel value.
                    GradientSphere(
                        modifier = Modifier
                            .height(dimensionResource(R.dimen._35wdp))
                            .width(dimensionResource(R.dimen._103wdp))
                            .padding(end = dimensionResource(R.dimen._23wdp))
                            .scale(
                                scaleX = 1f,
                                scaleY = .5f
                            )
                            .offset(
                                x = dimensionResource(R.dimen._20wdp),
                                y = dimensionResource(R.dimen._42wdp)
                            ),
                        type = SideEnum.BOTTOM_CENTER,
                        listColor = arrayOf(
                            .4F to colorResource(id = R.color.turquoise),
                            1f to Color.Transparent
                        ),
                        alpha = 1f,
                        width = dpToPx(dp = dimensionResource(id = R.dimen._56wdp))
                    )

                    // Icon and counter row. The end padding keeps the number clear of the info
                    // button aligned to the box's end.
                    Row(
                        modifier = Modifier
                            .width(dimensionResource(R.dimen._133wdp))
                            .height(dimensionResource(R.dimen._29wdp))
                            .padding(end = dimensionResource(R.dimen._18wdp)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The currency icon is the same drawable that the progress bar gets as
                        // energyIcon, so both show one image for the event currency.
                        Image(
                            painter = painterResource(
                                id = upgradeObjectImages.currencyEventImage
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(
                                    start = dimensionResource(R.dimen._10wdp),
                                    end = dimensionResource(id = R.dimen._5wdp)
                                )
                                .size(dimensionResource(id = R.dimen._36wdp))
                        )

                        // countEnergy is printed as a plain integer with no grouping.
                        Text(
                            text = countEnergy.toString(),
                            style = TypographyStyle.montserratExtraBoldItalicCustomSp(R.dimen._13wsp)
                        )
                    }

                    // Currency info button. It fills the box height at the end edge and is
                    // disabled while hints show. currencyInfoClick wraps onCurrencyEventInfoClick
                    // into the handler.
                    ClickAnimateBlock(
                        modifier = Modifier
                            .fillMaxHeight()
                            .align(Alignment.CenterEnd),
                        enabled = !isInfoVisible,
                        isButtonEnabledState = isButtonEnabledState,
                        animateClick = true,
                        onClick = currencyInfoClick(
                            onCurrencyEventInfoClick = onCurrencyEventInfoClick
                        ),
                        content = currencyInfoContent(
                            infoBrush = infoBrush
                        )
                    )
                }
            }

            // Switch-to-server button. It is visible only in the player view while hints are off,
            // and its constraints are worked out against playerButtonRef. While hints show,
            // loading animation is turned off. onTurnBlockingLoadingClick is wired to the
            // active-image change, and 200 ms is passed as the delay.
            ButtonContentBlock(
                brush = buttonContentBrush,
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen._40wdp))
                    .constrainAs(serverButtonRef, serverButtonConstraints(
                        playerButtonRef,
                        btnTurnOnServerUpgradeObjectMargin = btnTurnOnServerUpgradeObjectMargin
                    )),
                isVisible = isEventObjectPlayer && !isInfoVisible,
                isButtonEnabledState = isButtonEnabledState,
                animateClick = true,
                animateLoading = !isInfoVisible,
                delayMillis = 200,
                onTurnActiveImageChanging = onTurnBlockingLoadingClick,
                onClick = serverButtonClick(onEventObjectServerClick = onEventObjectServerClick),
                content = serverButtonContent(upgradeObjectImages)
            )

            // Switch-to-player button, the mirror of the server button. With hints off, exactly
            // one of the two is visible: the player view shows the server button and the server
            // view shows this one. With hints on, neither is visible.
            ButtonContentBlock(
                brush = buttonContentBrush,
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen._40wdp))
                    .constrainAs(playerButtonRef, playerButtonConstraints(
                        btnTurnOnPlayerUpgradeObjectMarginStart,
                        btnTurnOnPlayerUpgradeObjectMarginBottom
                    )),
                isVisible = !isEventObjectPlayer && !isInfoVisible,
                isButtonEnabledState = isButtonEnabledState,
                animateClick = true,
                animateLoading = !isInfoVisible,
                delayMillis = 200,
                onTurnActiveImageChanging = onTurnBlockingLoadingClick,
                onClick = playerButtonClick(onEventObjectPlayerClick = onEventObjectPlayerClick),
                content = playerButtonContent(upgradeObjectImages)
            )

            // The three upgrade buttons and the inactive-upgrades area exist only in the player
            // view.
            IfTrue(condition = isEventObjectPlayer) {
                // Gets isBlockClick and each button's enable flag separately, along with the cost
                // and the shared loading callback, so the enabling of each button is decided
                // inside UpgradeButtons.
                UpgradeButtons(
                    isInfoVisible = isInfoVisible,
                    scope = scope,
                    upgradeBtnOffset = upgradeBtnOffset,
                    upgradeBtn3Ref = upgradeBtn3Ref,
                    isUpgradeThreeEnable = isUpgradeThreeEnable,
                    isBlockClick = isBlockClick,
                    isButtonEnabledState = isButtonEnabledState,
                    onTurnBlockingLoadingClick = onTurnBlockingLoadingClick,
                    onBuyUpgradeThreeClick = onBuyUpgradeThreeClick,
                    upgradeBtn1Ref = upgradeBtn1Ref,
                    isUpgradeOneEnable = isUpgradeOneEnable,
                    onBuyUpgradeOneClick = onBuyUpgradeOneClick,
                    upgradeBtn2Ref = upgradeBtn2Ref,
                    upgradeOneOffsetX = upgradeOneOffsetX,
                    isUpgradeTwoEnable = isUpgradeTwoEnable,
                    onBuyUpgradeTwoClick = onBuyUpgradeTwoClick,
                    upgradeObjectImages = upgradeObjectImages,
                    updateCost = updateCost,
                    inactiveUpgradesRef = inactiveUpgradesRef,
                    upgradeBtnHintMargin = upgradeBtnHintMargin,
                    upgradeObjectStrings = upgradeObjectStrings
                )
            }

            // TopListBlock and ServerTopListBlock below use opposite conditions on
            // isEventObjectPlayer, so exactly one top list is composed in each view.
            IfTrue(condition = isEventObjectPlayer) {
                // The player-view top list reuses the server and player button margins for its own
                // buttons. It gets both list callbacks and the hint flag.
                TopListBlock(
                    scope = scope,
                    topListRef = topListRef,
                    topListServerRef = topListServerRef,
                    btnTurnOnServerUpgradeObjectMargin = btnTurnOnServerUpgradeObjectMargin,
                    isInfoVisible = isInfoVisible,
                    buttonContentBrush = buttonContentBrush,
                    isButtonEnabledState = isButtonEnabledState,
                    onTopListServerClick = onTopListServerClick,
                    btnTurnOnPlayerUpgradeObjectMarginBottom = btnTurnOnPlayerUpgradeObjectMarginBottom,
                    btnTurnOnPlayerUpgradeObjectMarginStart = btnTurnOnPlayerUpgradeObjectMarginStart,
                    onTopListPlayerClick = onTopListPlayerClick,
                    upgradeObjectImages = upgradeObjectImages,
                    topListText = topListTextRef,
                    upgradeObjectStrings = upgradeObjectStrings
                )
            }
            // The server-view ranking is the only place topServersList is used. In the player view
            // the list is ignored.
            IfFalse(condition = isEventObjectPlayer) {
                // Gets only the ref, images, strings and the list, so it has no clickable parts
                // wired from here.
                ServerTopListBlock(
                    scope = scope,
                    topServersListRef = topServersListRef,
                    upgradeObjectImages = upgradeObjectImages,
                    upgradeObjectStrings = upgradeObjectStrings,
                    topServersList = topServersList
                )
            }

            // The hint overlay is emitted last, once every block it points at has been
            // constrained.
            IfTrue(condition = isInfoVisible) {
                // Each hint ref is passed together with the ref of the block it annotates:
                // currency, server button, player button, top list server, bag and gifts. Some of
                // those targets, such as bagRef, are placed only in the player view.
                BagHintBlock(
                    scope = scope,
                    currencyHintRef = currencyHintRef,
                    currencyContainerRef = currencyContainerRef,
                    serverButtonHintRef = serverButtonHintRef,
                    serverButtonRef = serverButtonRef,
                    playerButtonHintRef = playerButtonHintRef,
                    playerButtonRef = playerButtonRef,
                    topListHintRef = topListHintRef,
                    topListServerRef = topListServerRef,
                    bagHintRef = bagHintRef,
                    bagRef = bagRef,
                    bagHintBottomMargin = bagHintBottomMargin,
                    giftsHintRef = giftsHintRef,
                    giftsContainerRef = giftsContainerRef,
                    upgradeObjectStrings = upgradeObjectStrings
                )
            }
        }
    }
}
