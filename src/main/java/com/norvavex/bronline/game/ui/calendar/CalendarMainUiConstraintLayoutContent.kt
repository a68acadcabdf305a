/*
 * Builds the calendar dialog inside a Compose ConstraintLayout. It draws a bordered background
 * with a page-dependent image, a close button and the last-reward card. Below that come a main and
 * a bonus reward list, each with a neon shadow, then a button block on the main page and two rows
 * of hint icons that can get dimmed detail overlays. The class only stores values the caller
 * computed: sizes, styles, bitmaps in MutableState, timer strings in State and click callbacks.
 * Content() reads them on each composition, so changes to those states recompose the dialog.
 * selectedPage switches images, titles and which parts appear, and the CalendarMainUi* helpers
 * place children by the references created in Content().
 */
package com.norvavex.bronline.game.ui.calendar

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.norvavex.bronline.R
import com.norvavex.bronline.game.common.resources.StringResourceCompose
import com.norvavex.bronline.game.core.extension.IfTrue
import com.norvavex.bronline.game.core.extension.dpToPx
import com.norvavex.bronline.game.core.utils.attachment.reward.CommonRewardModel
import com.norvavex.bronline.game.gui.calendar.model.CalendarScreenType
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradient
import com.norvavex.bronline.game.ui.widget.other.RectNeonCorner
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap

/**
 * Holds all the state, sizes, styles and callbacks of the calendar main dialog, so its
 * ConstraintLayout body can be a single Content() call. Content() must run as the content of the
 * ConstraintLayout that owns scope.
 */
class CalendarMainUiConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val isNeedToShowComebackButton: Boolean,
    private val widthMainDialog: Dp,
    private val heightMainDialog: Dp,
    private val bgShape: RoundedCornerShape,
    private val selectedPage: CalendarScreenType,
    private val btmBgShape: RoundedCornerShape,
    private val onCloseInterfaceClick: () -> Unit,
    private val shadowMarginTop: Dp,
    private val shadowMarginWithoutTopForBottom: Dp,
    private val topPaddingLastRewardAndTitle: Dp,
    private val lastRewardMargins: Dp,
    private val paddingShadow: Dp,
    private val widthLeftCard: Dp,
    private val lastReward: CommonRewardModel,
    private val comeBackSubtitle: String,
    private val titleLastRewardStyle: TextStyle,
    private val descriptionRewardAndBPStyle: TextStyle,
    private val startPaddingWithoutBlock: Dp,
    private val shadowMarginWithoutTopForVertical: Dp,
    private val listRewardsMarginStart: Dp,
    private val listMainRewardsMarginEnd: Dp,
    private val topMargin: Dp,
    private val heightRewardsBlock: Dp,
    private val standardRewards: List<CommonRewardModel>,
    private val mainScrollState: LazyListState,
    private val bonusScrollState: LazyListState,
    private val onItemClick: (CommonRewardModel, Int, Boolean) -> Unit,
    private val padding11wdp: Dp,
    private val bonusRewards: List<CommonRewardModel>,
    private val isNeedShowingBpLottieAnimation: Boolean,
    private val isMainInfoVisible: Boolean,
    private val sizeOfHintIcons: Dp,
    private val defaultIconColor: Color,
    private val paddingHintText: Dp,
    private val currentDays: Int,
    private val maxDays: Int,
    private val textSeasonSecondColor: Color,
    private val seasonInfoStyle: TextStyle,
    private val paddingHintIcons: Dp,
    private val minWidthDayTimer: Dp,
    private val allValueOfRewards: Int,
    private val minWidthRewardTimer: Dp,
    private val isBonusInfoVisible: Boolean,
    private val alphaForBonusItemsIsMainHint: Float,
    private val playingDays: Int,
    private val minRewardLevel: Int,
    private val actualLevelIcon: Int,
    private val isNeedToShowNotificationMain: Boolean,
    private val isNeedToShowNotificationComeBack: Boolean,
    private val onTopSwitchButtonsClick: (CalendarScreenType) -> Unit,
    private val bgOfEventBitmap: MutableState<Bitmap?>,
    private val bgComeBackEventBitmap: MutableState<Bitmap?>,
    private val widthOfButtonClose: Dp,
    private val heightOfButtonClose: Dp,
    private val sizeOfSeasonIcon: Dp,
    private val seasonColor: Color,
    private val titleSeason: String,
    private val nameSeasonAndHintButton: TextStyle,
    private val paddingBetweenTopButtons: Dp,
    private val icSeasonCalendarBitmap: MutableState<Bitmap?>,
    private val icComeBackSeasonCalendarBitmap: MutableState<Bitmap?>,
    private val sizeOfHintButtons: Dp,
    private val onInfoMainListClick: () -> Unit,
    private val onAllRewardsClick: () -> Unit,
    private val secondsRewardText: State<String>,
    private val onInfoBonusListClick: () -> Unit,
    private val isShowingBpNewSeason: Boolean,
    private val heightBpButton: Dp,
    private val textBPButton: TextStyle,
    private val onBlackPassCLick: () -> Unit,
    private val secondsNewDayText: State<String>,
    private val hintSize: Int,
    private val paddingHintButton: Dp,
    private val onCloseHintClick: () -> Unit
) {

    // Children are emitted in source order, and in a ConstraintLayout a later child draws over an
    // earlier one. Each shadow is therefore emitted before the item it frames, and each dim
    // overlay is emitted after the content it should cover but before the hint icons that must
    // stay visible above it. A constraint may point at a reference whose child is emitted further
    // down, because references resolve independently of emission order. with(scope) brings
    // constrainAs and createRefs into reach for the whole body.
    @Suppress("LongMethod", "PopulatedClassName")
    @Composable
    fun Content() = with(scope) {
        // Dialog-level references, each bound to whichever child calls constrainAs with it, not to
        // what its name says. The last-reward card uses mainDialogShadowRef, the season title row
        // uses mainDialogRewardListRef and the main list uses mainDialogRewardTextRef. The main
        // list shadow uses mainDialogBonusScreenRef, the bonus title row uses
        // mainDialogBonusListRef, the bonus list uses mainDialogBpHintShadowRef and the bonus list
        // shadow uses mainDialogBpHintTextMaxWidthRef. Renaming or swapping any of them moves the
        // wrong child.
        val (
            mainDialogBgRef,
            mainDialogImageRef,
            mainDialogCloseRef,
            mainDialogShadowRef,
            mainDialogShadowBottomRef,
            mainDialogRewardListRef,
            mainDialogRewardTextRef,
            mainDialogBonusScreenRef,
            mainDialogBonusListRef,
            mainDialogBpHintShadowRef,
            mainDialogBpHintTextMaxWidthRef,
            mainDialogBpHintTextRef,
            mainDialogBpHintRef,
            mainDialogRefForConstraints,
            mainDialogButtonsRef
        ) = scope.createRefs()

        // References for the main hint row, which runs as icon, days text, day-timer icon, day
        // timer, reward icon, reward count, then timer icon and reward timer. The *MaxWidth
        // references are not bound here; they go only to CalendarMainUiMainInfoContent.
        val (
            mainHintRef,
            mainHintFirstTextRef,
            mainHintFirstTextMaxWidthRef,
            mainHintIcSecondRef,
            mainHintSecondTextRef,
            mainHintSecondTextMaxWidthRef,
            mainHintIcThirdRef,
            mainHintThirdTextRef,
            mainHintThirdTextMaxWidthRef,
            mainHintIcFourthRef,
            mainHintFourthTextRef,
            mainHintFourthTextMaxWidth
        ) = scope.createRefs()

        // References for the bonus hint row and its detail overlay. rewardThirdHintTextMaxWidthRef
        // is bound to the level image. rewardThirdHintTextRef is handed to the comeback button as
        // its title reference. rewardHintTitleRef and rewardThirdIcRef are only passed to
        // CalendarMainUiBonusDetailContent.
        val (
            rewardHintRef,
            rewardFirstHintTextRef,
            rewardHintTitleRef,
            rewardSecondIconRef,
            rewardHintSecondTextRef,
            rewardThirdIcRef,
            rewardThirdHintTextMaxWidthRef,
            rewardThirdHintTextRef
        ) = scope.createRefs()

        // come back button
        IfTrue(isNeedToShowComebackButton) {
            // Takes padding11wdp as its paddingBetweenTopButtons argument, while the class field
            // with that name spaces the hint buttons in the season title row. It gets both
            // notification flags and the page-switch callback, so tapping it goes through
            // onTopSwitchButtonsClick rather than changing selectedPage here.
            CalendarMainUiComebackButton(
                scope = scope,
                titleComeBackButtonRef = rewardThirdHintTextRef,
                mainDialogBgRef = mainDialogBgRef,
                paddingBetweenTopButtons = padding11wdp,
                selectedPage = selectedPage,
                isNeedToShowNotificationMain = isNeedToShowNotificationMain,
                isNeedToShowNotificationComeBack = isNeedToShowNotificationComeBack,
                onTopSwitchButtonsClick = onTopSwitchButtonsClick
            )
        }

        // background
        Box(
            modifier = Modifier
                .constrainAs(mainDialogBgRef) {
                    // Every other child is placed relative to this reference, directly or through
                    // a chain, so it has to stay constrained for the rest of the layout to
                    // resolve.
                    CalendarMainUiDialogConstraint(widthMainDialog, heightMainDialog)
                }
                .background(
                    color = colorResource(id = R.color.black),
                    shape = bgShape
                )
                .border(
                    border = BorderStroke(
                        dimensionResource(id = R.dimen._05sdp),
                        colorResource(id = R.color.darker_gray_blue)
                    ),
                    bgShape
                )
        )

        // background image
        ImageBitmap(
            bitmap = if (selectedPage == CalendarScreenType.MAIN) {
                // Reading .value of a MutableState inside composition subscribes to it, so a
                // bitmap set later by the loader recomposes this image.
                bgOfEventBitmap.value
            } else {
                // Any page other than MAIN uses the comeback background, so a new
                // CalendarScreenType value would fall into this branch too.
                bgComeBackEventBitmap.value
            },
            modifier = Modifier
                .constrainAs(mainDialogImageRef) {
                    // The padding uses the same _05sdp dimension as the border stroke above, so
                    // the cropped image sits just inside the border. The clip to bgShape then
                    // keeps its corners inside the rounded outline.
                    CalendarMainUiImageConstraint(mainDialogBgRef, widthMainDialog, heightMainDialog)
                }
                .padding(dimensionResource(id = R.dimen._05sdp))
                .clip(bgShape),
            contentScale = ContentScale.Crop
        )

        // close button
        ClickAnimateBlock (
            modifier = Modifier
                .constrainAs(mainDialogCloseRef) { CalendarMainUiBottomBgConstraint(mainDialogBgRef) }
                .clip(btmBgShape),
            transformOrigin = TransformOrigin(1f, 0f),
            onClick = onCloseInterfaceClick,
            content = {
                CalendarMainUiCloseButtonContent(widthOfButtonClose, heightOfButtonClose)
            }
        )

        // last reward shadow
        RectNeonCorner(
            modifier = Modifier
                .constrainAs(mainDialogShadowBottomRef) {
                    // Bound to the last-reward card's reference, so the shadow follows the card
                    // wherever it moves. Because it is emitted first, the card draws over it.
                    CalendarMainUiShadowConstraint(
                        mainDialogShadowRef,
                        shadowMarginTop,
                        shadowMarginWithoutTopForBottom)
                },
            shadowColor = colorResource(id = R.color.total_black),
            cornerRadius = dimensionResource(id = R.dimen._5wdp),
            strokeWidth = dpToPx(dimensionResource(id = R.dimen._3wdp)),
            shadowAlpha = 0.5f,
            blurRadius = dimensionResource(id = R.dimen._10wdp),
            isNeedToAnimate = false
        )

        // last reward
        CalendarLastRewardItem(
            modifier = Modifier
                .constrainAs(mainDialogShadowRef) {
                    // The card's horizontal position also anchors the season title row, both
                    // reward lists and both hint rows, which take mainDialogShadowRef as their
                    // start reference. Changing its width or margins shifts all of them.
                    CalendarMainUiLastRewardConstraint(
                        refForBottomConstraint = mainDialogBgRef,
                        topPaddingLastRewardAndTitle = topPaddingLastRewardAndTitle,
                        lastRewardMargins = lastRewardMargins, paddingShadow = paddingShadow
                    )
                }
                .width(widthLeftCard),
            title = if (selectedPage == CalendarScreenType.MAIN)
                stringResource(id = R.string.calendar_last_reward)
            else
                stringResource(id = R.string.calendar_come_back_last_reward),

            descriptionText = if (selectedPage == CalendarScreenType.MAIN)
                lastReward.rewardDescription
            else
                comeBackSubtitle,
            reward = lastReward,
            titleRewardStyle = titleLastRewardStyle,
            descriptionRewardStyleAndBPStyle = descriptionRewardAndBPStyle)

        // season title and hint buttons
        Row(
            modifier = Modifier
                .constrainAs(mainDialogRewardListRef) {
                    // Placed beside the last-reward card through mainDialogShadowRef and against
                    // the background's reference. It shares topPaddingLastRewardAndTitle with the
                    // card so both start at the same offset.
                    CalendarMainUiLastRewardRowConstraint(
                        refForBottomConstraint = mainDialogBgRef,
                        topPaddingLastRewardAndTitle = topPaddingLastRewardAndTitle,
                        mainDialogShadowRef = mainDialogShadowRef,
                        startPaddingWithoutBlock = startPaddingWithoutBlock,
                        paddingShadow = paddingShadow)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            // Same MAIN-versus-other switch as the bonus title icon further down, so both headers
            // always show the same season icon.
            ImageBitmap(
                bitmap = if (selectedPage == CalendarScreenType.MAIN) {
                    // Reading the State value here means a late-loaded icon recomposes the row.
                    icSeasonCalendarBitmap.value
                } else {
                    // Used for every page that is not MAIN.
                    icComeBackSeasonCalendarBitmap.value
                },
                modifier = Modifier
                    .size(sizeOfSeasonIcon))
            // toUpperCase here is the Compose text extension imported above, while the bonus title
            // below uses Kotlin's String.uppercase(). The season text is built from selectedPage,
            // seasonColor and titleSeason.
            Text(
                text = StringResourceCompose.calendarGetSeasonTitle(
                    selectedPage,
                    seasonColor,
                    titleSeason
                ).toUpperCase(),
                modifier = Modifier.padding(start = paddingHintText),
                style = nameSeasonAndHintButton
            )
            // Inside a Row, fillMaxWidth on the last child takes the width left after the icon and
            // title. The buttons are then centred in that remainder with paddingBetweenTopButtons
            // between them, so a lone info button sits centred too.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(paddingBetweenTopButtons, Alignment.CenterHorizontally)
            ) {
                // main list info button
                ClickAnimateBlock(
                    modifier = Modifier.size(sizeOfHintButtons),
                    onClick = onInfoMainListClick,
                    content = { infoIconContent() }
                )
                // The all-rewards button exists only on the MAIN page, so every other page shows
                // just the info button.
                if (selectedPage == CalendarScreenType.MAIN) {
                    // all rewards button
                    ClickAnimateBlock(
                        modifier = Modifier.size(sizeOfHintButtons),
                        onClick = onAllRewardsClick,
                        content = { awardsIconContent() }
                    )
                }
            }
        }

        // main list shadow
        RectNeonCorner(
            modifier = Modifier
                .constrainAs(mainDialogBonusScreenRef) {
                    // Bound to the main list's reference, mainDialogRewardTextRef, and emitted
                    // before the list so the list draws over its shadow.
                    CalendarMainUiListShadowConstraint(
                        mainDialogShadowRef = mainDialogRewardTextRef,
                        shadowMarginTop = shadowMarginTop,
                        shadowMarginBottom = shadowMarginWithoutTopForBottom,
                        shadowMarginVertical = shadowMarginWithoutTopForVertical)
                },
            shadowColor = colorResource(id = R.color.total_black),
            cornerRadius = dimensionResource(id = R.dimen._5wdp),
            strokeWidth = dpToPx(dimensionResource(id = R.dimen._3wdp)),
            shadowAlpha = 0.5f,
            blurRadius = dimensionResource(id = R.dimen._10wdp),
            isNeedToAnimate = false
        )

        // main reward list
        BlockRewardList(
            modifier = Modifier
                .constrainAs(mainDialogRewardTextRef) {
                    // Placed between the last-reward card's reference and the background's
                    // reference, with its top taken from mainHintRef. The hint row is emitted
                    // later, but its reference still resolves. The list's height is
                    // heightRewardsBlock.
                    CalendarMainUiRewardListConstraint(
                        mainDialogShadowRef = mainDialogShadowRef,
                        mainDialogRefForConstraints = mainDialogBgRef,
                        listRewardsMarginStart = listRewardsMarginStart,
                        listMainRewardsMarginEnd = listMainRewardsMarginEnd,
                        mainHintRef = mainHintRef,
                        topMargin = topMargin,
                        heightRewardsBlock = heightRewardsBlock
                    )
                },
            timerText = secondsRewardText.value,
            rewardsList = standardRewards,
            timerVisibility = true,
            mainScrollState = mainScrollState,
            bonusScrollState = bonusScrollState,
            onItemClick = onItemClick)

        // bonus list title
        Row(
            modifier = Modifier
                .constrainAs(mainDialogBonusListRef) {
                    // Sits under the main list column through mainDialogShadowRef and
                    // startPaddingWithoutBlock, and is tied to rewardHintRef, the first icon of
                    // the bonus hint row.
                    CalendarMainUiColumnConstraint(
                        mainDialogShadowRef = mainDialogShadowRef,
                        startPaddingWithoutBlock = startPaddingWithoutBlock,
                        rewardHintRef = rewardHintRef, topMargin = topMargin
                    )
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            // Shows the same page-dependent icon as the season title row so both headers match.
            ImageBitmap(
                bitmap = if (selectedPage == CalendarScreenType.MAIN) {
                    // MAIN page icon, read from State so it updates when loaded.
                    icSeasonCalendarBitmap.value
                } else {
                    // Comeback icon for every page other than MAIN.
                    icComeBackSeasonCalendarBitmap.value
                },
                modifier = Modifier
                    .size(sizeOfSeasonIcon))
            // Unlike the season title, this text does not depend on selectedPage.
            Text(
                text = stringResource(id = R.string.calendar_action_bonus_title).uppercase(),
                modifier = Modifier.padding(start = paddingHintText),
                style = nameSeasonAndHintButton
            )

            // info button
            ClickAnimateBlock(
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen._13wdp))
                    .size(sizeOfHintButtons),
                onClick = onInfoBonusListClick,
                content = { secondInfoIconContent() }
            )
        }

        // bonus list shadow
        RectNeonCorner(
            modifier = Modifier
                .constrainAs(mainDialogBpHintTextMaxWidthRef) {
                    // Bound to the bonus list's reference, mainDialogBpHintShadowRef. The margins
                    // are the same as the main list shadow, so both lists get matching frames.
                    CalendarMainUiListShadowConstraint(
                        mainDialogShadowRef = mainDialogBpHintShadowRef,
                        shadowMarginTop = shadowMarginTop,
                        shadowMarginBottom = shadowMarginWithoutTopForBottom,
                        shadowMarginVertical = shadowMarginWithoutTopForVertical)
                },
            shadowColor = colorResource(id = R.color.total_black),
            cornerRadius = dimensionResource(id = R.dimen._5wdp),
            strokeWidth = dpToPx(dimensionResource(id = R.dimen._3wdp)),
            shadowAlpha = 0.5f,
            blurRadius = dimensionResource(id = R.dimen._10wdp),
            isNeedToAnimate = false
        )

        // bonus list
        BlockRewardList(
            modifier = Modifier
                .constrainAs(mainDialogBpHintShadowRef) {
                    // Placed relative to mainDialogBpHintRef, which only the MAIN-page button
                    // column below binds, and to the background's reference. It takes the same
                    // heightRewardsBlock as the main list.
                    CalendarMainUiBonusRewardListConstraint(
                        mainDialogShadowRef = mainDialogShadowRef,
                        mainDialogBpHintRef = mainDialogBpHintRef,
                        listRewardsMarginStart = listRewardsMarginStart,
                        mainDialogRefForConstraints = mainDialogBgRef,
                        padding11wdp = padding11wdp,
                        heightRewardsBlock = heightRewardsBlock)
                },
            timerText = secondsRewardText.value,
            rewardsList = bonusRewards,
            timerVisibility = false,
            mainScrollState = mainScrollState,
            bonusScrollState = bonusScrollState,
            onItemClick = onItemClick)

        // The animation and the button column are composed only on the MAIN page. Other pages get
        // neither, and mainDialogBpHintRef stays unbound there.
        if (selectedPage == CalendarScreenType.MAIN) {
            // The animation is also gated by isNeedShowingBpLottieAnimation. It is emitted before
            // the column, so the button draws on top of it.
            IfTrue(isNeedShowingBpLottieAnimation) {
                // Gets mainDialogButtonsRef for itself and mainDialogBpHintRef to position
                // against. mainDialogButtonsRef is not bound anywhere else in Content().
                CalendarMainUiBpAnimation(
                    scope = scope,
                    dialogAnimationRef = mainDialogButtonsRef,
                    mainDialogBpHintRef = mainDialogBpHintRef
                )
            }

            // Arrangement.Bottom keeps the button at the column's bottom edge when the optional
            // text above is missing. The bottom padding lifts it clear of the dialog's lower edge.
            Column(
                modifier = Modifier
                    .constrainAs(mainDialogBpHintRef) {
                        // Bound to mainDialogBpHintRef, so this column decides where the bonus
                        // list ends on the MAIN page.
                        CalendarMainUiBpColumnConstraint(mainDialogBgRef)
                    }
                    .padding(
                        start = dimensionResource(id = R.dimen._10wdp),
                        end = dimensionResource(id = R.dimen._10wdp),
                        bottom = dimensionResource(id = R.dimen._15wdp),
                    ),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // With isShowingBpNewSeason false the button moves down only if the column height
                // changes. Arrangement.Bottom keeps it at the bottom either way.
                if (isShowingBpNewSeason) {
                    Text(
                        text = stringResource(R.string.calendar_bp_new_season),
                        modifier = Modifier
                            .padding(
                                bottom = dimensionResource(id = R.dimen._13wdp)
                            ),
                        style = descriptionRewardAndBPStyle
                    )
                }
                // The width comes from a fixed dimension resource rather than the column, so it
                // does not stretch with the dialog.
                MainButtonGradient(
                    modifier = Modifier
                        .height(heightBpButton)
                        .width(dimensionResource(id = R.dimen._140wdp)),
                    text = stringResource(id = R.string.common_black_pass),
                    textStyle = textBPButton,
                    onClick = onBlackPassCLick
                )
            }
        }

        // hint info main screen
        IfTrue(isMainInfoVisible) {
            // Emitted after both lists and the button block, so whatever dimOverlay draws covers
            // them. The hint icons and texts after it stay above, keeping the main hint row
            // readable while the details are open.
            dimOverlay()
        }

        // Bound to mainHintRef, the head of the main hint chain. The main reward list also takes
        // its top from this reference, so moving this icon moves the list.
        Icon(
            painter = painterResource(id = R.drawable.ic_calendar),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(mainHintRef) {
                    CalendarMainUiHintIconConstraint(
                        mainDialogRewardListRef = mainDialogRewardListRef,
                        topMargin = topMargin,
                        mainDialogShadowRef = mainDialogShadowRef,
                        startPaddingWithoutBlock = startPaddingWithoutBlock
                    )
                }
                .size(sizeOfHintIcons),
            tint = defaultIconColor
        )

        // The day count is built from currentDays and maxDays and coloured with
        // textSeasonSecondColor.
        Text(
            text = StringResourceCompose.calendarSeasonDays(
                currentDays = currentDays,
                maxDays = maxDays,
                totalDays = 7,
                dateFormatColor = textSeasonSecondColor),
            modifier = Modifier.constrainAs(mainHintFirstTextRef) {
                // Each hint text is placed after the previous icon with paddingHintText. Each
                // following icon is placed after the previous text with paddingHintIcons, so text
                // widths decide where the next item starts.
                CalendarMainUiSeasonDaysConstraint(
                    mainHintRef = mainHintRef,
                    paddingHintText = paddingHintText
                )
            },
            style = seasonInfoStyle,
        )

        // Second icon of the chain, anchored to the day-count text.
        Icon(
            painter = painterResource(id = R.drawable.ic_24_hours),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(mainHintIcSecondRef) {
                    // If mainHintFirstTextRef is renamed or rebound, this icon and every item
                    // after it lose their horizontal anchor.
                    CalendarMainUiHourIconConstraint(
                        mainHintFirstTextRef = mainHintFirstTextRef,
                        paddingHintIcons = paddingHintIcons
                    )
                }
                .size(sizeOfHintIcons),
            tint = defaultIconColor
        )

        // Reading secondsNewDayText.value subscribes to the State, so each timer update recomposes
        // this text.
        Text(
            text = secondsNewDayText.value,
            modifier = Modifier
                .constrainAs(mainHintSecondTextRef) {
                    // widthIn(min = minWidthDayTimer) stops the text from getting narrower than
                    // that minimum. The reward icon placed after it then does not jump left when
                    // the timer string gets shorter.
                    CalendarMainUiDayTimerConstraint(
                        mainHintIcSecondRef = mainHintIcSecondRef,
                        paddingHintText = paddingHintText
                    )
                }
                .widthIn(
                    min = minWidthDayTimer
                ),
            style = seasonInfoStyle,
        )

        // Third icon, anchored after the day timer, so its position depends on the timer's minimum
        // width.
        Icon(
            painter = painterResource(id = R.drawable.ic_reward),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(mainHintIcThirdRef) {
                    // Passes mainHintSecondTextRef, the day timer, as the reference this icon is
                    // placed after.
                    CalendarMainUiRewardIconConstraint(
                        mainHintSecondTextRef = mainHintSecondTextRef,
                        paddingHintIcons = paddingHintIcons
                    )
                }
                .size(sizeOfHintIcons),
            tint = defaultIconColor
        )

        // Formats allValueOfRewards through the common_number_value string resource.
        Text(
            text = stringResource(id = R.string.common_number_value, allValueOfRewards),
            modifier = Modifier.constrainAs(mainHintThirdTextRef) {
                // Ends the chain on pages other than MAIN, since the timer pair below is composed
                // only on MAIN.
                CalendarMainUiRewardCountConstraint(
                    mainHintIcThirdRef = mainHintIcThirdRef,
                    paddingHintText = paddingHintText
                )
            },
            style = seasonInfoStyle,
        )

        // On pages other than MAIN, mainHintIcFourthRef and mainHintFourthTextRef stay unbound
        // here. They are still passed to CalendarMainUiMainInfoContent.
        if (selectedPage == CalendarScreenType.MAIN) {
            // Fourth icon, placed after the reward count.
            Icon(
                painter = painterResource(id = R.drawable.ic_timer_red),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(mainHintIcFourthRef) {
                        // Anchored to mainHintThirdTextRef, the reward count, with the shared icon
                        // spacing.
                        CalendarMainUiTimerIconConstraint(
                            mainHintThirdTextRef = mainHintThirdTextRef,
                            paddingHintIcons = paddingHintIcons
                        )
                    }
                    .size(sizeOfHintIcons),
                tint = defaultIconColor
            )

            // Shows the same secondsRewardText State that the main list gets as its timerText, so
            // both change together.
            Text(
                text = secondsRewardText.value,
                modifier = Modifier
                    .constrainAs(mainHintFourthTextRef) {
                        // As with the day timer, minWidthRewardTimer keeps the width from
                        // shrinking as the countdown string changes length.
                        CalendarMainUiRewardTimerConstraint(
                            mainHintIcFourthRef = mainHintIcFourthRef,
                            paddingHintText = paddingHintText
                        )
                    }
                    .widthIn(
                        min = minWidthRewardTimer
                    ),
                style = seasonInfoStyle,
            )
        }

        // main hint details
        IfTrue(isMainInfoVisible) {
            // Gets the main hint row's references and its *MaxWidth references, together with
            // selectedPage and hintSize. It is emitted after the row, so it draws above both the
            // overlay and the row.
            CalendarMainUiMainInfoContent(
                selectedPage = selectedPage,
                scope = scope,
                mainHintFourthTextMaxWidth = mainHintFourthTextMaxWidth,
                mainHintFourthTextRef = mainHintFourthTextRef,
                paddingHintText = paddingHintText,
                mainHintFirstTextMaxWidthRef = mainHintFirstTextMaxWidthRef,
                mainHintRef = mainHintRef,
                mainHintSecondTextMaxWidthRef = mainHintSecondTextMaxWidthRef,
                mainHintSecondTextRef = mainHintSecondTextRef,
                mainHintThirdTextMaxWidthRef = mainHintThirdTextMaxWidthRef,
                mainHintThirdTextRef = mainHintThirdTextRef,
                hintSize = hintSize
            )
        }

        // bonus info
        IfTrue(isBonusInfoVisible) {
            // Emitted after the main hint section, so when both flags are true this overlay also
            // covers the main hint row and its details.
            secondDimOverlay()
        }

        // Every item of the bonus hint row uses alphaForBonusItemsIsMainHint, so the caller can
        // fade the whole row as one.
        Icon(
            painter = painterResource(id = R.drawable.ic_calendar_time),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(rewardHintRef) {
                    // Placed under the last-reward card's column through mainDialogShadowRef and
                    // startPaddingWithoutBlock, and relative to the bonus list's reference,
                    // mainDialogBpHintShadowRef. The bonus title row is in turn tied to this
                    // icon's reference.
                    CalendarMainUiBonusTimeConstraint(
                        mainDialogShadowRef = mainDialogShadowRef,
                        startPaddingWithoutBlock = startPaddingWithoutBlock,
                        mainDialogBpHintShadowRef = mainDialogBpHintShadowRef,
                        topMargin = topMargin
                    )
                }
                .size(sizeOfHintIcons)
                .alpha(alphaForBonusItemsIsMainHint),
            tint = defaultIconColor
        )

        // Formats playingDays through the same common_number_value resource as the reward count.
        Text(
            text = stringResource(id = R.string.common_number_value, playingDays),
            modifier = Modifier
                .constrainAs(rewardFirstHintTextRef) {
                    // Starts the bonus chain after the time icon, using paddingHintText.
                    CalendarMainUiPlayingDaysConstraint(
                        rewardHintRef = rewardHintRef,
                        paddingHintText = paddingHintText
                    )
                }
                .alpha(alphaForBonusItemsIsMainHint),
            style = seasonInfoStyle,
        )

        // Star icon, placed after the playing-days text with paddingHintIcons.
        Icon(
            painter = painterResource(id = R.drawable.ic_star),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(rewardSecondIconRef) {
                    // Anchored to rewardFirstHintTextRef, so a longer day count pushes the star
                    // and everything after it to the right.
                    CalendarMainUiStarIconConstraint(
                        rewardFirstHintTextRef = rewardFirstHintTextRef,
                        paddingHintIcons = paddingHintIcons
                    )
                }
                .size(sizeOfHintIcons)
                .alpha(alphaForBonusItemsIsMainHint),
            tint = defaultIconColor
        )

        // minRewardLevel is inserted into the common_value_with_level string resource.
        Text(
            text = stringResource(id = R.string.common_value_with_level, minRewardLevel),
            modifier = Modifier
                .constrainAs(rewardHintSecondTextRef) {
                    // Placed after the star icon; the level image that follows is anchored to this
                    // text.
                    CalendarMainUiLevelConstraint(
                        rewardSecondIconRef = rewardSecondIconRef,
                        paddingHintText = paddingHintText
                    )
                }
                .alpha(alphaForBonusItemsIsMainHint),
            style = seasonInfoStyle,
        )

        // actualLevelIcon goes straight to painterResource, so it must be a drawable resource id.
        // It is drawn with Image rather than Icon, so no tint is applied.
        Image(
            painter = painterResource(id = actualLevelIcon),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(rewardThirdHintTextMaxWidthRef) {
                    // Bound to rewardThirdHintTextMaxWidthRef and placed after the level text with
                    // paddingHintText, not paddingHintIcons.
                    CalendarMainUiLevelIconConstraint(
                        rewardHintSecondTextRef = rewardHintSecondTextRef,
                        paddingHintText = paddingHintText
                    )
                }
                .size(sizeOfHintIcons)
                .alpha(alphaForBonusItemsIsMainHint)
        )

        // bonus hint details
        IfTrue(isBonusInfoVisible) {
            // Emitted after the bonus hint row, so the details draw over it. Besides the bonus
            // hint references it gets mainDialogBpHintTextRef and the bonus list's reference.
            CalendarMainUiBonusDetailContent(
                scope = scope,
                rewardHintTitleRef = rewardHintTitleRef,
                rewardHintRef = rewardHintRef,
                paddingHintText = paddingHintText,
                rewardThirdIcRef = rewardThirdIcRef,
                rewardHintSecondTextRef = rewardHintSecondTextRef,
                mainDialogBpHintTextRef = mainDialogBpHintTextRef,
                mainDialogBpHintShadowRef = mainDialogBpHintShadowRef,
                hintSize = hintSize
            )
        }

        // close hint button
        IfTrue(isMainInfoVisible || isBonusInfoVisible) {
            // Shown when either hint is open and emitted last, so it sits above both overlays. It
            // is placed by mainDialogRefForConstraints, which nothing else in Content() binds, and
            // tapping it calls onCloseHintClick.
            CalendarMainUiHintButtonsContent(
                scope = scope,
                mainDialogRefForConstraints = mainDialogRefForConstraints,
                paddingHintButton = paddingHintButton,
                nameSeasonAndHintButton = nameSeasonAndHintButton,
                onCloseHintClick = onCloseHintClick
            )
        }
    }
}
