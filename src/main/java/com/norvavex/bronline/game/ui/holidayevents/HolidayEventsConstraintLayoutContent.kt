/*
 * Lays out the holiday-events panel inside an existing ConstraintLayout: a fixed-size background,
 * a rewards button and a gain button each followed by an expand strip, a gain block and a rewards
 * row that appear only while their animated width is not the zero dimension, an optional offer
 * image, and a backdrop behind the rewards row. Every input arrives through the constructor, and
 * invoke reads the State fields there, so changes to widths and alphas recompose the panel. Each
 * child is tied to a reference from one createRefs call and placed by a remembered constraint
 * block keyed on the reference it anchors to.
 */
package com.norvavex.bronline.game.ui.holidayevents

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.IfTrue
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.gui.holidayevents.model.HolidayEventsGainBlockData
import com.norvavex.bronline.game.ui.holidayevents.uiblock.HolidayEventsBottomGainBlock
import com.norvavex.bronline.game.ui.holidayevents.uiblock.HolidayEventsListButton

/**
 * Holds every value the panel needs so invoke takes no arguments; widths and alphas stay wrapped
 * in State, so their values are read, and subscribed to, only while invoke composes rather than
 * when the holder is built.
 */
class HolidayEventsConstraintLayoutContent (
    private val scope: ConstraintLayoutScope,
    private val rewardLevel: Int,
    private val rewardsBitmapImage: Bitmap,
    private val topBtnAlpha: State<Float>,
    private val onExpandButtonClick: (Boolean) -> Unit,
    private val seasonColor: Color,
    private val gainLevel: Int,
    private val gainBitmapImage: Bitmap,
    private val botBtnAlpha: State<Float>,
    private val botWidth: State<Dp>,
    private val seasonCurrencyBitmap: Bitmap?,
    private val holidayEventsGainBlockData: HolidayEventsGainBlockData,
    private val shadowColorForEventIcon: Color,
    private val onButtonGainLvlUp: () -> Unit,
    private val isNeedToShowOfferImage: Boolean,
    private val topWidth: State<Dp>,
    private val rewardsList: List<HolidayEventRewardItem>,
    private val seasonIcon: Bitmap,
    private val onClickPlusButton: (rewardIndex: Int) -> Unit,
    private val onItemClick: (rewardIndex: Int, showToast: () -> Unit) -> Unit,
    private val offerImage: Bitmap,
) {
    /**
     * Must run inside the content of the ConstraintLayout whose scope it was given.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    operator fun invoke() {
        // Clearing the scope first makes each recomposition hand out references from the start
        // again, so the nine refs created below match the same children on every pass instead of
        // piling up new ids.
        scope.reset()
        val constraintLayoutScope = scope
        // constrainAs is a member extension of ConstraintLayoutScope, so every child modifier
        // below has to be built inside this block.
        with(constraintLayoutScope) {
            // The names bind only by position: createRefs supplies references in order, and
            // swapping two names here would swap which child each constraint block positions.
            val (
                rewardsButtonRef,
                gainButtonRef,
                topExpandButtonRef,
                botExpandButtonRef,
                rewardsListRef,
                backgroundRef,
                gainBlockRef,
                offerImageRef,
                rewardsBackgroundRef) = constraintLayoutScope.createRefs()

            // A plain Modifier starts every chain; modifiers are immutable values, so each child's
            // chain below is independent of the others.
            val modifier = Modifier

            // Background block
            Box(
                modifier = modifier
                    .constrainAs(backgroundRef, remember { ResetConstraintsBlock() })
                    .width(dimensionResource(R.dimen._776wdp))
                    .height(dimensionResource(R.dimen._128wdp))
            )

            // Rewards (presents) button
            HolidayEventsListButton(
                modifier = modifier.constrainAs(
                    rewardsButtonRef,
                    remember(backgroundRef) { ConstrainBlock5(backgroundRef) }
                ),
                buttonColor = colorResource(R.color.yellow),
                buttonText = rewardLevel,
                textLvlDescription = stringResource(R.string.common_presents),
                eventCurrencyImage = rewardsBitmapImage,
            )

            // Expand button next to the rewards button
            Box(
                modifier = modifier
                    .constrainAs(topExpandButtonRef, remember(rewardsButtonRef) { ConstrainBlock(rewardsButtonRef) })
                    .alpha(topBtnAlpha.value)
                    .background(colorResource(R.color.yellow))
                    .height(dimensionResource(R.dimen._110wdp))
                    .width(dimensionResource(R.dimen._27wdp))
                    .noRippleClickable(
                        onClick = remember(onExpandButtonClick) { ExpandButtonClickBlock(onExpandButtonClick) }
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The arrow is centred by its own align call, which takes precedence over the
                // Box's TopStart alignment; both expand strips send taps to the same
                // onExpandButtonClick through a remembered ExpandButtonClickBlock.
                Icon(
                    painter = painterResource(R.drawable.ic_right_arrow_v2),
                    contentDescription = null,
                    modifier = modifier
                        .height(dimensionResource(R.dimen._17wdp))
                        .width(dimensionResource(R.dimen._8wdp))
                        .align(Alignment.Center),
                    tint = colorResource(R.color.white)
                )
            }

            // Gain level button
            HolidayEventsListButton(
                modifier = modifier.constrainAs(
                    gainButtonRef,
                    remember(rewardsButtonRef) { ConstrainBlock6(rewardsButtonRef) }
                ),
                buttonColor = seasonColor,
                buttonText = gainLevel,
                textLvlDescription = stringResource(R.string.holiday_events_gain),
                eventCurrencyImage = gainBitmapImage,
            )

            // Expand button next to the gain button
            Box(
                modifier = modifier
                    .constrainAs(botExpandButtonRef, remember(rewardsButtonRef) { ConstrainBlock7(rewardsButtonRef) })
                    .height(dimensionResource(R.dimen._110wdp))
                    .width(dimensionResource(R.dimen._27wdp))
                    .alpha(botBtnAlpha.value)
                    .background(seasonColor)
                    .noRippleClickable(
                        onClick = remember(onExpandButtonClick) { ExpandButtonClickBlock(onExpandButtonClick) }
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // This strip's constraint block is keyed on rewardsButtonRef, not gainButtonRef,
                // so it is re-created only when that reference changes; alpha comes before
                // background, so the season colour and the arrow fade together with botBtnAlpha.
                Icon(
                    painter = painterResource(R.drawable.ic_right_arrow_v2),
                    contentDescription = null,
                    modifier = modifier
                        .height(dimensionResource(R.dimen._17wdp))
                        .width(dimensionResource(R.dimen._8wdp))
                        .align(Alignment.Center),
                    tint = colorResource(R.color.white)
                )
            }

            // Gain block is shown only while it has a width
            if (botWidth.value != dimensionResource(R.dimen._0wdp)) {
                // Dp equality is exact: the block leaves composition only when botWidth equals the
                // _0wdp dimension precisely, so an animation that stops at, say, 0.5dp keeps it
                // composed at almost no width; while present it is drawn at botWidth.value and
                // 110wdp high, and its level-up tap goes to onButtonGainLvlUp through a remembered
                // GainLvlUpBlock.
                HolidayEventsBottomGainBlock(
                    modifier = modifier.constrainAs(
                        gainBlockRef,
                        remember(gainButtonRef) { ConstrainBlock10(gainButtonRef) }
                    ),
                    currentWidth = botWidth.value,
                    height = dimensionResource(R.dimen._110wdp),
                    seasonCurrencyImage = seasonCurrencyBitmap,
                    dataToDeterminateUnitWithMinus = holidayEventsGainBlockData,
                    eventIconShadowColor = shadowColorForEventIcon,
                    colorCurrency = seasonColor,
                    onButtonGainLevelUp = remember(onButtonGainLvlUp) { GainLvlUpBlock(onButtonGainLvlUp) },
                )
            }

            // Offer image
            IfTrue(condition = isNeedToShowOfferImage) {
                // IfTrue receives isNeedToShowOfferImage and this image as its content; Crop fills
                // the 128wdp square, so a non-square offer bitmap is trimmed rather than
                // letterboxed, and asImageBitmap wraps the Android bitmap again on each
                // recomposition because it is not remembered.
                Image(
                    bitmap = offerImage.asImageBitmap(),
                    contentDescription = null,
                    modifier = modifier
                        .constrainAs(offerImageRef, remember(gainButtonRef) { ConstrainBlock14(gainButtonRef) })
                        .height(dimensionResource(R.dimen._128wdp))
                        .width(dimensionResource(R.dimen._128wdp)),
                    contentScale = ContentScale.Crop,
                )
            }

            // Rewards list background
            Image(
                painter = painterResource(R.drawable.bg_rewards_list),
                contentDescription = null,
                modifier = modifier
                    .constrainAs(rewardsBackgroundRef, remember(rewardsButtonRef) { ConstrainBlock15(rewardsButtonRef) })
                    .width(topWidth.value)
                    .height(dimensionResource(R.dimen._118wdp)),
                contentScale = ContentScale.Crop,
            )

            // Rewards list is shown only while it has a width
            if (topWidth.value != dimensionResource(R.dimen._0wdp)) {
                // The row is composed only for a width other than _0wdp, while its backdrop above
                // stays composed even at zero width; the row is 128wdp tall against the backdrop's
                // 118wdp.
                LazyRow(
                    modifier = modifier
                        .constrainAs(rewardsListRef, remember(rewardsButtonRef) { ConstrainBlock16(rewardsButtonRef) })
                        .width(topWidth.value)
                        .height(dimensionResource(R.dimen._128wdp)),
                    content = remember(rewardsList, seasonIcon, rewardLevel, onClickPlusButton, onItemClick) {
                        // Keying the remembered content on all five inputs keeps the same
                        // LazyRowContent while none of them change; passing new callback instances
                        // on each recomposition would rebuild the row's content every pass.
                        LazyRowContent(
                            rewardsList,
                            seasonIcon,
                            rewardLevel,
                            onClickPlusButton,
                            onItemClick
                        )
                    }
                )
            }
        }
    }
}
