// helpersHashCode and reset() are @PublishedApi internal members of the constraint layout scope
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.norvavex.bronline.game.ui.bprewards

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.IfTrue
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsBtnType
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsFinalsHintsItem
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsIsAlarmVisibleItem
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsText
import com.norvavex.bronline.game.gui.bprewards.model.ExtraTanpinSlotType
import com.norvavex.bronline.game.gui.bprewards.model.InfoForAdapter
import com.norvavex.bronline.game.gui.bprewards.model.TanpinSlotType
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/**
 * Fills a ConstraintLayoutScope for the rewards screen. Invoking it composes all children against
 * refs made fresh on each run, then tells onHelpersChanged when the scope's helper set has changed
 * since the previous run.
 */
@Suppress("LongParameterList")
class BpRewardsMainUIConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val annotatedText: BpRewardsText,
    private val isBpRewardsScreen: Boolean,
    private val brushForBtnClose: Brush,
    private val marginForBtnClose: Dp,
    private val listWithItems: List<InfoForAdapter>,
    private val isButtonsEnabledState: MutableState<Boolean>,
    private val filterState: Int,
    private val renderSize: Int,
    private val emptyIconRes: Int,
    private val onItemClick: (Int, BpRewardsBtnType, TanpinSlotType, ExtraTanpinSlotType) -> Unit,
    private val onItemsRequested: () -> Unit,
    private val isHasTanpin: Boolean,
    private val isTutorialEnabled: Boolean,
    private val imagesForFilterList: List<BitmapPainter>,
    private val isButtonFilterBlocked: Boolean,
    private val listOfAlarmsForButtons: List<BpRewardsIsAlarmVisibleItem>,
    private val onStartFilterButtonPressed: (Int) -> Unit,
    private val marginForButtonInfo: Dp,
    private val brushForBtnInfo: Brush,
    private val shapeForButtonInfo: RoundedCornerShape,
    private val borderForButtonInfo: BorderStroke,
    private val onInfoClick: () -> Unit,
    private val onCloseClick: () -> Unit,
    private val refreshButtonBitmap: Bitmap,
    private val onButtonUpdateTanpinClicked: () -> Unit,
    private val marginForBtnCloseTutorial: Dp,
    private val onCloseInfoClick: () -> Unit,
    private val margin36wdp: Dp,
    private val topHintsList: List<BpRewardsFinalsHintsItem>,
    private val margin18wdp: Dp,
    private val bottomHintsList: List<BpRewardsFinalsHintsItem>,
    private val onButtonCasesPressed: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Writes contentTracker on every composition of this content, so whoever reads that state
        // can see that the children were composed again.
        contentTracker.value = Unit
        // Taken before reset() so that the helper hash from the previous composition can be
        // compared with the new one after the block runs.
        val constraintSetHashCodeBeforeBlock = scope.helpersHashCode
        // Clears the scope before createRefs, so each recomposition builds its refs and helpers
        // from a clean start rather than adding to the last ones.
        scope.reset()

        with(scope) {
            // Twelve refs are destructured here. refTopHintsBox, refBottomHintsBox and
            // refBlockTutorial are only passed to TutorialUI. refButtonsBps and refLazyRowMooney
            // are shared between blocks.
            val (
                refBtnUpdate, refBtnInfo, refBtnBpRewards, refButtonsBps,
                refLazyRowMooney, refLlItemList, refBlockTutorial, refBtnTutorialClose,
                contentWrapper, refUpdateTanpin, refTopHintsBox, refBottomHintsBox
            ) = createRefs()

            // An empty fixed frame of 748 by 332 wdp. The item grid is centred in it, the title
            // and filter row align to its edges, and UpdateTanpin receives it as an anchor.
            Box(
                modifier = Modifier
                    .constrainAs(contentWrapper) {
                        // The axes depend on each other without a loop. The wrapper takes its
                        // vertical place from the title, and the title takes its horizontal place
                        // from the wrapper.
                        centerHorizontallyTo(parent)
                        top.linkTo(refBtnUpdate.bottom)
                    }
                    .width(dimensionResource(R.dimen._748wdp))
                    .height(dimensionResource(R.dimen._332wdp))
            )

            // Sits on the wrapper's start edge and is centred vertically on refBtnInfo. That box
            // is pinned to the parent's top-end corner, which places the title and the wrapper
            // beneath it.
            Text(
                text = annotatedText.titleText,
                style = TypographyStyle.montserratExtraBoldCustomSp(R.dimen._16wsp),
                modifier = Modifier.constrainAs(refBtnUpdate) {
                    start.linkTo(contentWrapper.start)
                    top.linkTo(refBtnInfo.top)
                    bottom.linkTo(refBtnInfo.bottom)
                },
            )

            // The info-style button goes immediately left of refBtnInfo, marginForButtonInfo away.
            // It is aligned vertically with the title, and a tap on it calls onInfoClick.
            IfTrue(condition = isBpRewardsScreen) {
                BpRewardsBtn(
                    modifier = Modifier.constrainAs(refBtnBpRewards) {
                        end.linkTo(refBtnInfo.start, margin = marginForButtonInfo)
                        top.linkTo(refBtnUpdate.top)
                        bottom.linkTo(refBtnUpdate.bottom)
                    },
                    btnBg = brushForBtnInfo,
                    shape = shapeForButtonInfo,
                    border = borderForButtonInfo,
                    onButtonClick = onInfoClick,
                )
            }

            // The refBtnInfo box is the close control: a 112 by 21 wdp strip painted with
            // brushForBtnClose. Its icon calls onCloseClick.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .width(dimensionResource(R.dimen._112wdp))
                    .height(dimensionResource(R.dimen._21wdp))
                    .background(brushForBtnClose)
                    .constrainAs(refBtnInfo) {
                        // The same marginForBtnClose is used from the top and from the end, so the
                        // strip keeps one inset from the corner.
                        top.linkTo(parent.top, margin = marginForBtnClose)
                        end.linkTo(parent.end, margin = marginForBtnClose)
                    },
            ) {
                ClickAnimateBlock(onClick = { onCloseClick() }) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null,
                    )
                }
            }

            // The item grid is centred on the wrapper in both axes. It receives the list, the
            // shared enabled state, the current filter index, renderSize and emptyIconRes.
            BpRewardsLazyGridBlock(
                Modifier.constrainAs(refLlItemList) {
                    centerTo(contentWrapper)
                },
                listWithItems,
                isButtonsEnabledState,
                filterState,
                renderSize,
                emptyIconRes,
                onItemClick,
            ) {
                // The trailing lambda only forwards to onItemsRequested. When the grid calls it is
                // decided inside BpRewardsLazyGridBlock.
                onItemsRequested()
            }

            IfTrue(condition = isHasTanpin) {
                // isButtonsEnabledState.value is read during composition. A change to that state
                // therefore recomposes this content, and UpdateTanpin receives the new flag.
                UpdateTanpin(
                    updateTanpinBg = refUpdateTanpin,
                    contentWrapper = contentWrapper,
                    textAnim = isTutorialEnabled,
                    getTanpin = isButtonFilterBlocked,
                    refreshImage = refreshButtonBitmap,
                    isComponentEnabled = isButtonsEnabledState.value,
                    onUpdateTanpinClicked = onButtonUpdateTanpinClicked,
                )
            }

            IfTrue(condition = isTutorialEnabled) {
                // TutorialUI is given refButtonsBps and refLazyRowMooney, which ButtonsForBps and
                // the filter row below use. This lets the tutorial blocks position themselves
                // relative to those controls.
                TutorialUI(
                    blockTutorial = refBlockTutorial,
                    btnBps = refButtonsBps,
                    btnExit = refBtnTutorialClose,
                    marginForBtnClose = marginForBtnCloseTutorial,
                    onCloseInfoClick = onCloseInfoClick,
                    topHintsBox = refTopHintsBox,
                    lazyRowMooney = refLazyRowMooney,
                    margin36wdp = margin36wdp,
                    topHintsList = topHintsList,
                    bottomHintsBox = refBottomHintsBox,
                    margin18wdp = margin18wdp,
                    bottomHintsList = bottomHintsList,
                    annotatedText = annotatedText,
                )
            }

            IfTrue(condition = isBpRewardsScreen) {
                // The refs are passed crosswise by name. refBtnInfo, the close strip, goes in as
                // btnClose, and refBtnBpRewards goes in as btnInfo, so the Bps button lines up
                // against both.
                ButtonsForBps(
                    btnBps = refButtonsBps,
                    btnClose = refBtnInfo,
                    btnInfo = refBtnBpRewards,
                    marginBtnInfo = marginForButtonInfo,
                    textAnim = isTutorialEnabled,
                    btnBg = brushForBtnInfo,
                    shape = shapeForButtonInfo,
                    border = borderForButtonInfo,
                    onButtonBpsPressed = onButtonCasesPressed,
                )
            }

            // The filter row is 38 wdp high with 16 wdp gaps. It is aligned to the wrapper's end
            // and centred vertically on the title, on the same line as the close strip.
            LazyRow(
                modifier = Modifier
                    .constrainAs(refLazyRowMooney) {
                        top.linkTo(refBtnUpdate.top)
                        bottom.linkTo(refBtnUpdate.bottom)
                        end.linkTo(contentWrapper.end)
                    }
                    .height(dimensionResource(R.dimen._38wdp)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._16wdp)),
            ) {
                // Items are matched by index across three inputs: imagesForFilterList, filterState
                // and listOfAlarmsForButtons. With 4 images and 2 alarm entries, getOrNull returns
                // null for indices 2 and 3, so those buttons show no alarm. A button is enabled
                // only when the tutorial is off, the filter is not blocked and the shared state is
                // true; any one of these failing disables every filter button. A tap reports its
                // index through onStartFilterButtonPressed.
                itemsIndexed(items = imagesForFilterList) { index: Int, image: BitmapPainter ->
                    BpRewardsBtn(
                        imageForBtn = image,
                        isSelected = index == filterState,
                        isComponentEnabled = !isTutorialEnabled && !isButtonFilterBlocked &&
                            isButtonsEnabledState.value,
                        isAlarmVisible = listOfAlarmsForButtons.getOrNull(index)?.isAlarmVisible == true,
                        onButtonClick = {
                            onStartFilterButtonPressed(index)
                        },
                    )
                }
            }
        }

        // A differing hash means the children added or removed constraint helpers during this run.
        if (scope.helpersHashCode != constraintSetHashCodeBeforeBlock) {
            // SideEffect runs onHelpersChanged only after this composition is applied, so the
            // callback never fires during composition itself.
            SideEffect(onHelpersChanged)
        }
    }
}
