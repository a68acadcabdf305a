/*
 * Lays out the battle-pass rewards screen inside a ConstraintLayout scope. It creates one shared
 * set of references, places an invisible fixed-size content area below the title, and centres the
 * item grid on it. The title and filter row both hang off the close button's row. The info,
 * tanpin, tutorial-hint and cases blocks are added only when their flags are set. Helper builders
 * take the scope and the references they need, and each one's result is invoked at once.
 * References such as tutorialRef and filterRef are handed to more than one builder, so the blocks
 * that use them position against the same element.
 */
package com.norvavex.bronline.game.ui.bprewards

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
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
 * Content of the rewards screen ConstraintLayout: frame, title, close button, items grid,
 * filter row and the optional info, tanpin, tutorial and cases blocks.
 */
@Composable
internal fun ConstraintLayoutScope.BpRewardsMainUIConstraintLayoutContent(
    annotatedText: BpRewardsText,
    isBpRewardsScreen: Boolean,
    brushForBtnClose: Brush,
    marginForBtnClose: Float,
    listWithItems: List<InfoForAdapter>,
    isButtonsEnabledState: MutableState<Boolean>,
    filterState: Int,
    renderSize: Int,
    emptyIconRes: Int,
    onItemClick: (Int, BpRewardsBtnType, TanpinSlotType, ExtraTanpinSlotType) -> Unit,
    onItemsRequested: () -> Unit,
    isHasTanpin: Boolean,
    isTutorialEnabled: Boolean,
    imagesForFilterList: List<BpFilterItemData>,
    isButtonFilterBlocked: Boolean,
    listOfAlarmsForButtons: List<BpRewardsIsAlarmVisibleItem>,
    onStartFilterButtonPressed: (Int) -> Unit,
    marginForButtonInfo: Float,
    brushForBtnInfo: Brush,
    shapeForButtonInfo: RoundedCornerShape,
    borderForButtonInfo: BorderStroke,
    onInfoClick: () -> Unit,
    onCloseClick: () -> Unit,
    refreshButtonBitmap: Bitmap,
    onButtonUpdateTanpinClicked: () -> Unit,
    marginForBtnCloseTutorial: Float,
    onCloseInfoClick: () -> Unit,
    margin36wdp: Float,
    topHintsList: List<BpRewardsFinalsHintsItem>,
    margin18wdp: Float,
    bottomHintsList: List<BpRewardsFinalsHintsItem>,
    onButtonCasesPressed: () -> Unit
) {
            // The twelve references are created together so that any block can link to any other.
            // A reference whose block is not composed, such as infoRef when isBpRewardsScreen is
            // false, is simply left unconstrained.
            val (titleRef,
                closeRef,
                infoRef,
                tutorialRef,
                filterRef,
                gridRef,
                topHintsRef,
                bottomHintsRef,
                constraintRef,
                tanpinRef,
                tutorialCloseRef,
                rewardsListRef) = createRefs()

            // This empty Box only reserves a 748 by 332 wdp area: it sits below the title and is
            // centred horizontally in the parent. The grid centres on it and the title aligns to
            // its start. Vertically it depends on the title, and horizontally the title depends on
            // it, so neither axis forms a cycle.
            Box(
                modifier = Modifier
                    .constrainAs(constraintRef) {
                        top.linkTo(titleRef.bottom)
                        centerHorizontallyTo(parent)
                    }
                    .width(dimensionResource(id = R.dimen._748wdp))
                    .height(dimensionResource(id = R.dimen._332wdp))
            )

            // The title is centred vertically on the close button rather than on the parent. This
            // puts the header row wherever marginForBtnClose places the close button, and its left
            // edge follows the content area as that area stays centred.
            Text(
                text = annotatedText.titleText,
                modifier = Modifier.constrainAs(titleRef) {
                    top.linkTo(closeRef.top)
                    bottom.linkTo(closeRef.bottom)
                    start.linkTo(constraintRef.start)
                },
                style = TypographyStyle.montserratExtraBoldCustomSp(R.dimen._16wsp)
            )

            // BpRewardsInfoButtonContent returns a composable, and the trailing parentheses run it
            // here inside this ConstraintLayout scope. The refs it receives let it place the info
            // button relative to the close button and the title.
            IfTrue(isBpRewardsScreen) {
                BpRewardsInfoButtonContent(
                    scope = this,
                    btnInfoRef = infoRef,
                    btnCloseRef = closeRef,
                    txtTitleRef = titleRef,
                    marginForButtonInfo = marginForButtonInfo,
                    brushForBtnInfo = brushForBtnInfo,
                    shapeForButtonInfo = shapeForButtonInfo,
                    borderForButtonInfo = borderForButtonInfo,
                    onInfoClick = onInfoClick
                )()
            }

            // The close button has a fixed 112 by 21 wdp size and is offset from the parent's top
            // and end by the same marginForBtnClose, which arrives as a Float and is converted
            // with .dp. Its vertical position anchors the whole header row.
            Box(modifier = Modifier
                .width(dimensionResource(id = R.dimen._112wdp))
                .height(dimensionResource(id = R.dimen._21wdp))
                .background(brushForBtnClose)
                .constrainAs(closeRef) {
                    top.linkTo(parent.top, margin = marginForBtnClose.dp)
                    end.linkTo(parent.end, margin = marginForBtnClose.dp)
                },
                contentAlignment = Alignment.Center
            ) {
                // ClickAnimateBlock fills the entire box, so the whole background area reacts to
                // taps, not just the icon and label. The icon's content description is null
                // because the text beside it already carries the label.
                ClickAnimateBlock(
                    modifier = Modifier.fillMaxSize(),
                    onClick = onCloseClick,
                    content = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = null,
                            )
                            Text(text = stringResource(id = R.string.common_close))
                        }
                    },
                )
            }

            // The grid is centred on the invisible content area on both axes, so its position does
            // not depend on the grid's own size. The MutableState itself is passed rather than its
            // value, so the grid sees the current enabled flag when it recomposes.
            BpRewardsLazyGridBlock(
                modifier = Modifier.constrainAs(gridRef) {
                    centerTo(constraintRef)
                }
                ,listWithItems = listWithItems
                ,isEnabled = isButtonsEnabledState
                ,filterState = filterState
                ,renderSize = renderSize
                ,emptyIconRes = emptyIconRes
                ,onItemClick = onItemClick
                ,onItemsRequested = onItemsRequested
            )

            // The tanpin button is positioned against the content area. It receives the same
            // tutorial, filter-block and enabled-state inputs that gate the filter buttons below.
            IfTrue(isHasTanpin) {
                TanpinButtonContent(
                    scope = this,
                    ref = tanpinRef,
                    constraintRef = constraintRef,
                    isTutorialEnabled = isTutorialEnabled,
                    isButtonFilterBlocked = isButtonFilterBlocked,
                    refreshButtonBitmap = refreshButtonBitmap,
                    isButtonsEnabledState = isButtonsEnabledState,
                    onButtonUpdateTanpinClicked = onButtonUpdateTanpinClicked)
            }
            // Hints are shown only while the tutorial is on. They receive the references of the
            // filter row, the cases button and rewardsListRef so the hint layout can point at
            // those elements. tutorialRef is also given to the cases button further down, so both
            // refer to one position.
            IfTrue(isTutorialEnabled) {
                BpRewardsHintsContent(
                    scope = this,
                    topHintsRef = topHintsRef,
                    btnCasesRef = tutorialRef,
                    bottomHintsRef = bottomHintsRef,
                    marginForBtnCloseTutorial = marginForBtnCloseTutorial,
                    onCloseInfoClick = onCloseInfoClick,
                    btnCloseTutorialRef = tutorialCloseRef,
                    btnAllRef = filterRef,
                    margin36wdp = margin36wdp,
                    topHintsList = topHintsList,
                    cloudBtnCasesRef = rewardsListRef,
                    margin18wdp = margin18wdp,
                    bottomHintsList = bottomHintsList,
                    annotatedText = annotatedText
                )()
            }

            // The cases button is built after the hints and gets isTutorialEnabled. With no
            // z-index set, later children draw on top, so this button draws above the hint block.
            IfTrue(isBpRewardsScreen) {
                BpRewardsCasesButtonContent(
                    scope = this,
                    btnCasesRef = tutorialRef,
                    btnCloseRef = closeRef,
                    btnInfoRef = infoRef,
                    marginForButtonInfo = marginForButtonInfo,
                    isTutorialEnabled = isTutorialEnabled,
                    brushForBtnInfo = brushForBtnInfo,
                    shapeForButtonInfo = shapeForButtonInfo,
                    borderForButtonInfo = borderForButtonInfo,
                    onButtonCasesPressed = onButtonCasesPressed
                )()
            }

            // Each filter button gets a fixed 38 wdp height and 16 wdp gaps between buttons.
            LazyRow(
                modifier = Modifier
                    .constrainAs(filterRef) {
                        // The filter row is centred vertically on the title and ends beside the
                        // close button, so it shares the title's row.
                        top.linkTo(titleRef.top)
                        bottom.linkTo(titleRef.bottom)
                        // The gap to the close button reuses marginForButtonInfo. The row has no
                        // start constraint, so its width comes from its content and it extends
                        // leftward from the close button.
                        end.linkTo(closeRef.start, margin = marginForButtonInfo.dp)
                    }
                    .height(dimensionResource(id = R.dimen._38wdp)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._16wdp)),
            ){
                // A filter button is enabled only when no tutorial is showing, filters are not
                // blocked, it is not the active filter, its alarm entry shows (its filter holds
                // rewards), and the shared enabled flag is set. listOfAlarmsForButtons is indexed
                // by btnId; a btnId with no entry disables the button.
                items(imagesForFilterList){ item ->
                    BpRewardsFilterButton(
                        btnFilter = item,
                        onClick = {onStartFilterButtonPressed(item.btnId)},
                        enabled = isTutorialEnabled.not() &&
                                isButtonFilterBlocked.not() &&
                                filterState != item.btnId &&
                                listOfAlarmsForButtons.getOrNull(item.btnId)?.isAlarmVisible == true &&
                                isButtonsEnabledState.value,
                        alarm = listOfAlarmsForButtons.getOrNull(item.btnId)
                        )

                }
        }
}
