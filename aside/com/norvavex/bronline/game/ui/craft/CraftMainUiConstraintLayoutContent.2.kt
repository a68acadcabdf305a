/*
 * Lays out the crafting screen inside a ConstraintLayout scope: a category column, the element
 * list, a preview with crafting controls and an ingredient row, progress bars, the filter button
 * and panel, screen-switch buttons, and optional hint overlays. All data and callbacks come in
 * through the constructor, and clicks are forwarded to those callbacks. The one piece of local
 * logic is the ingredient tooltip: a shared isNeedShowTooltipDelegate holds whether it is visible,
 * and a remembered hover index holds which ingredient it shows. Each invoke resets the scope,
 * creates references, places the children, and then compares the helpers hash to decide whether to
 * call onHelpersChanged. When allElements is empty, an empty-list message and a divider take the
 * place of the preview, the controls and the ingredient area.
 */
package com.norvavex.bronline.game.ui.craft

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.IfTrue
import com.norvavex.bronline.game.gui.craft.enums.CraftScreenTypeEnum
import com.norvavex.bronline.game.gui.craft.model.CraftElement
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.craft.uiblock.CraftAnimButtonsBlock
import com.norvavex.bronline.game.ui.craft.uiblock.CraftCategoriesBlock
import com.norvavex.bronline.game.ui.craft.uiblock.CraftCraftingControlBlock
import com.norvavex.bronline.game.ui.craft.uiblock.CraftFilterBlock
import com.norvavex.bronline.game.ui.craft.uiblock.CraftPreviewBlock
import com.norvavex.bronline.game.ui.craft.uiblock.CraftProgressBarLvlBlock
import com.norvavex.bronline.game.ui.craft.uiblock.CraftProgressBarProdBlock
import com.norvavex.bronline.game.ui.craft.uiblock.CraftProgressBarStashBlock
import com.norvavex.bronline.game.ui.craft.uiblock.CraftVerticalListWithElementsBlock
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.button.ButtonGrayGradient
import com.norvavex.bronline.game.ui.widget.utils.ImageBitmap

/**
 * Composable function object whose constructor carries every value, colour, margin and callback
 * the layout reads. The margins arrive as ready-made Dp values, while most sizes inside are read
 * from dimension resources. The references from the ConstraintLayoutScope must be re-created in
 * each invoke, so the class keeps no layout state of its own between calls.
 */
class CraftMainUiConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val margin8wdp: Dp,
    private val margin98wdp: Dp,
    private val titleIcon: Bitmap,
    private val allElements: List<CraftElement>,
    private val textForEmptyList: Int,
    private val margin47wdp: Dp,
    private val selectedElement: CraftElement,
    private val isWithVIP: Boolean,
    private val onVipClick: () -> Unit,
    private val margin9wdp: Dp,
    private val margin72wdp: Dp,
    private val titleText: String,
    private val margin23wdp: Dp,
    private val margin35wdp: Dp,
    private val onCloseClick: () -> Unit,
    private val margin17wdp: Dp,
    private val onInfoButtonClick: () -> Unit,
    private val isNeedToShowHints: Boolean,
    private val margin16wdp: Dp,
    private val categories: List<ScrollableContentItem>,
    private val onArrowBottomClick: () -> Unit,
    private val onArrowTopClick: () -> Unit,
    private val onCategoryClick: (Int, String) -> Unit,
    private val margin22wdp: Dp,
    private val margin6wdp: Dp,
    private val levelOfSkill: Int,
    private val percentOfSkill: Int,
    private val brushForBtnFilter: Brush?,
    private val isNeedToShowFilterButton: Boolean,
    private val onFilterButtonShowOrApplyClick: () -> Unit,
    private val isWithIndicationFilter: Boolean,
    private val currentScreen: CraftScreenTypeEnum,
    private val craftIconAlarmText: String,
    private val stashIconAlarmText: String,
    private val progressIconAlarmText: String,
    private val isButtonsExpanded: Boolean,
    private val isWithIndicationCraft: Boolean,
    private val isWithIndicationStash: Boolean,
    private val onButtonCraftClick: () -> Unit,
    private val onButtonStashClick: () -> Unit,
    private val onButtonProgressClick: () -> Unit,
    private val isStashScreenDelegate: MutableState<Boolean>,
    private val typeOfControlBlock: Int,
    private val selectedValueOfItem: Int,
    private val maxValueOfItems: Int,
    private val selectedWeight: String,
    private val craftingPrice: String,
    private val craftingTimer: Int,
    private val isEnabledMinus: Boolean,
    private val isEnabledPlus: Boolean,
    private val isLowLevel: Boolean,
    private val textMoneyColor: Int,
    private val textSelectedValueOfItemColor: Int,
    private val buttonAlpha: Float,
    private val textCurrentValueOfItems: Float,
    private val onMinusClick: () -> Unit,
    private val onPlusClick: () -> Unit,
    private val onMainButtonClick: () -> Unit,
    private val selectCraftElement: (CraftElement) -> Unit,
    private val buttonWithLineText: String,
    private val getOrAddElementForStorage: () -> Unit,
    private val isNeedToDeleteElement: (Boolean) -> Unit,
    private val horizontalBrushForHint: Brush,
    private val margin30wdp: Dp,
    private val verticalBrushForHint: Brush,
    private val margin55wdp: Dp,
    private val verticalBrushForHintReversed: Brush,
    private val dividerColor: Int,
    private val isNeedShowTooltipDelegate: MutableState<Boolean>,
    private val interactionSource: MutableInteractionSource,
    private val quantityInQueue: Int,
    private val queueMax: Int,
    private val prodProgressBarThumbColor: Int,
    private val isQueueFilled: Boolean,
    private val quantityInStorage: Int,
    private val storageMax: Int,
    private val stashProgressBarThumbColor: Int,
    private val isStorageFilled: Boolean,
    private val iconColorFilterButton: Int,
    private val filterList: List<ScrollableContentItem>,
    private val isNeedToShowFilter: Boolean,
    private val onRefreshFilterButtonClick: () -> Unit,
    private val onFilterCheckboxClick: (Int) -> Unit,
    private val borderForButtonInfo: BorderStroke,
    private val onCloseHintsClick: () -> Unit,
) : @Composable () -> Unit {

    // Builds the whole constraint graph for one composition pass. Constraints are resolved at
    // measure time, so a child may link to a reference whose composable appears further down. The
    // order of the calls here only decides drawing order: later children draw on top of earlier
    // ones.
    @Composable
    override fun invoke() {
        // Assigns contentTracker at the start of each invocation, so the owner of that state can
        // observe that this content ran again.
        contentTracker.value = Unit
        // Captures the hash of the scope's helpers before reset, so it can be compared after this
        // pass has declared its constraints.
        val helpersHashCode = scope.helpersHashCode
        // References are recreated on every composition pass
        scope.reset()
        with(scope) {
            // createRefs destructuring supplies at most 16 components, so the 28 references are
            // split into a group of 15 and a group of 13.
            val (btnFilter, filterIndication, imageTitleIcon, textTitle, categoriesBlock,
                listBlock, lvlProgressBar, progressBarsRow, btnClose, previewBlock,
                componentsTitleRow, ingredientsRow, dividerAfterPreview, controlBlock, btnInfo) = createRefs()
            val (filterBlock, animButtonsBlock, hintFilterButton, hintCategories, hintAnimButtons,
                hintBottom, hintLevel, hintElements, hintComponents, bottomSpacer,
                textEmptyList, dividerEmptyList, tooltip) = createRefs()

            // Title icon, 30wdp square with 1wdp inner padding and tinted white, pinned to the
            // top-right corner: 8wdp from the end and 98wdp from the top.
            ImageBitmap(
                titleIcon,
                Modifier
                    .constrainAs(imageTitleIcon) {
                        end.linkTo(parent.end, margin = margin8wdp)
                        top.linkTo(parent.top, margin = margin98wdp)
                    }
                    .width(dimensionResource(R.dimen._30wdp))
                    .height(dimensionResource(R.dimen._30wdp))
                    .padding(dimensionResource(R.dimen._1wdp)),
                colorFilter = ColorFilter.tint(colorResource(R.color.white))
            )

            // With no elements there is nothing to preview, so only a hint text and a divider are
            // shown to the right of the list. The preview, controls and ingredient composables are
            // skipped entirely.
            if (allElements.isEmpty()) {
                Text(
                    modifier = Modifier.constrainAs(textEmptyList) {
                        start.linkTo(listBlock.end)
                        top.linkTo(btnFilter.bottom)
                    },
                    text = stringResource(id = textForEmptyList),
                    style = TypographyStyle.montserratSemiBoldCustomSp(
                        dimenId = R.dimen._12wdp,
                        color = colorResource(R.color.white_40)
                    )
                )

                // The divider runs from the list's top down to the screen-switch buttons, both
                // ends being linked. The 50wdp rounded clip gives it round ends.
                VerticalDivider(
                    modifier = Modifier.constrainAs(dividerEmptyList) {
                        top.linkTo(listBlock.top)
                        start.linkTo(listBlock.end)
                        bottom.linkTo(animButtonsBlock.top)
                    }.clip(RoundedCornerShape(dimensionResource(R.dimen._50wdp))),
                    thickness = dimensionResource(R.dimen._3wdp),
                    color = colorResource(R.color.light_gray_blue_25)
                )
            } else {
                // The preview sits under the level bar, and its end is held 47wdp from the close
                // button's start. Reading isStashScreenDelegate.value here ties this composition
                // to changes of that state.
                CraftPreviewBlock(
                    Modifier.constrainAs(previewBlock) {
                        top.linkTo(lvlProgressBar.bottom)
                        end.linkTo(btnClose.start, margin = margin47wdp)
                    },
                    selectedElement,
                    isWithVIP,
                    isStashScreenDelegate.value,
                    { onVipClick() }
                )

                HorizontalDivider(
                    modifier = Modifier.constrainAs(dividerAfterPreview) {
                        top.linkTo(ingredientsRow.bottom, margin = margin9wdp)
                        start.linkTo(componentsTitleRow.start)
                        end.linkTo(componentsTitleRow.end)
                    }
                )

                // The control box has a fixed 86wdp height but is linked both below the divider
                // and to the bottom of bottomSpacer. ConstraintLayout's default 0.5 bias therefore
                // centres it between those two anchors.
                Box(
                    modifier = Modifier.constrainAs(controlBlock) {
                        top.linkTo(dividerAfterPreview.bottom)
                        start.linkTo(listBlock.end)
                        bottom.linkTo(bottomSpacer.bottom)
                    }.height(dimensionResource(R.dimen._86wdp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Pure pass-through: the counter, price, timer, colours and enablement are
                    // computed by the caller. Only isSomeoneElseProduct is read here, from the
                    // selected element.
                    CraftCraftingControlBlock(
                        typeOfControlBlock,
                        selectedValueOfItem,
                        maxValueOfItems,
                        selectedWeight,
                        craftingPrice,
                        craftingTimer,
                        isEnabledMinus,
                        isEnabledPlus,
                        isLowLevel,
                        textMoneyColor,
                        textSelectedValueOfItemColor,
                        buttonAlpha,
                        textCurrentValueOfItems,
                        selectedElement.isSomeoneElseProduct,
                        { onMinusClick() },
                        { onPlusClick() },
                        { onMainButtonClick() }
                    )
                }
            }

            // The title shares its start edge with the filter button and is placed 72wdp from the
            // top. The level bar hangs 6wdp below it.
            Text(
                modifier = Modifier.constrainAs(textTitle) {
                    start.linkTo(btnFilter.start)
                    top.linkTo(parent.top, margin = margin72wdp)
                },
                text = titleText,
                style = TypographyStyle.montserratBoldCustomSp(dimenId = R.dimen._16wsp)
            )

            // The list column is fixed at 261wdp wide and stretched from 47wdp below the top down
            // to 23wdp above the screen-switch buttons. The inner fillMaxHeight lets the list use
            // that full span.
            Box(
                modifier = Modifier.width(dimensionResource(R.dimen._261wdp)).constrainAs(listBlock) {
                    top.linkTo(parent.top, margin = margin47wdp)
                    start.linkTo(categoriesBlock.end)
                    bottom.linkTo(animButtonsBlock.top, margin = margin23wdp)
                },
                contentAlignment = Alignment.TopStart
            ) {
                // The list reports selection and storage actions straight through
                // selectCraftElement, getOrAddElementForStorage and isNeedToDeleteElement. This
                // class does not react to them, so a new selection only shows up when the caller
                // passes a new selectedElement.
                CraftVerticalListWithElementsBlock(
                    Modifier.fillMaxHeight(),
                    currentScreen,
                    allElements,
                    selectCraftElement,
                    buttonWithLineText,
                    getOrAddElementForStorage,
                    isNeedToDeleteElement
                )
            }

            // The close button's top aligns with the progress-bar row, 35wdp from the end. Its
            // content lambda is empty; the button itself supplies the visuals.
            ClickAnimateBlock(
                modifier = Modifier.constrainAs(btnClose) {
                    top.linkTo(progressBarsRow.top)
                    end.linkTo(parent.end, margin = margin35wdp)
                }.size(dimensionResource(R.dimen._30wdp)),
                onClick = { onCloseClick() }
            ) {}

            // The info button is 30wdp, aligned with the close button's top and placed 17wdp to
            // its left.
            ButtonGrayGradient(
                modifier = Modifier.size(dimensionResource(R.dimen._30wdp)).constrainAs(btnInfo) {
                    top.linkTo(btnClose.top)
                    end.linkTo(btnClose.start, margin = margin17wdp)
                },
                onClick = {
                    onInfoButtonClick()
                }
            ) {}

            // Gradient hint strips are anchored beside the controls they point at, and they exist
            // only while hints are on. Each Box is given a background but no explicit size, so its
            // extent comes from the ConstraintLayout constraints alone.
            IfTrue(isNeedToShowHints) {
                Box(
                    modifier = Modifier.constrainAs(hintFilterButton) {
                        top.linkTo(btnFilter.top)
                        bottom.linkTo(btnFilter.bottom)
                        start.linkTo(btnFilter.end)
                    }.background(horizontalBrushForHint)
                )

                Box(
                    modifier = Modifier.constrainAs(hintCategories) {
                        top.linkTo(categoriesBlock.top)
                        start.linkTo(categoriesBlock.end)
                    }.background(horizontalBrushForHint)
                )

                Box(
                    modifier = Modifier.constrainAs(hintAnimButtons) {
                        bottom.linkTo(animButtonsBlock.top, margin = margin30wdp)
                        start.linkTo(animButtonsBlock.start)
                    }.background(horizontalBrushForHint)
                )

                Box(
                    modifier = Modifier.constrainAs(hintBottom) {
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                    }.background(horizontalBrushForHint)
                )

                Box(
                    modifier = Modifier.constrainAs(hintLevel) {
                        top.linkTo(lvlProgressBar.bottom, margin = margin9wdp)
                        start.linkTo(progressBarsRow.start, margin = margin47wdp)
                    }.background(verticalBrushForHint)
                )

                // The element-list hint appears only when there are elements to point at,
                // mirroring the empty-list branch above.
                if (allElements.isNotEmpty()) {
                    Box(
                        modifier = Modifier.constrainAs(hintElements) {
                            bottom.linkTo(parent.bottom, margin = margin55wdp)
                            end.linkTo(parent.end)
                        }.background(verticalBrushForHint)
                    )
                }

                Box(
                    modifier = Modifier.constrainAs(hintComponents) {
                        top.linkTo(componentsTitleRow.top)
                        start.linkTo(componentsTitleRow.start)
                        end.linkTo(componentsTitleRow.end)
                    }.background(verticalBrushForHintReversed)
                )
            }

            // The category column is 36wdp wide, stretched from 16wdp below the top to 35wdp above
            // the filter button. Its start edge shares the screen-switch buttons' start. The arrow
            // and item callbacks are wrapped in lambdas that forward to the constructor callbacks
            // unchanged.
            CraftCategoriesBlock(
                Modifier.width(dimensionResource(R.dimen._36wdp)).constrainAs(categoriesBlock) {
                    top.linkTo(parent.top, margin = margin16wdp)
                    bottom.linkTo(btnFilter.top, margin = margin35wdp)
                    start.linkTo(animButtonsBlock.start)
                },
                categories,
                { onArrowBottomClick() },
                { onArrowTopClick() },
                { index, name -> onCategoryClick(index, name) }
            )

            // The component header, ingredients and tooltip depend on a selected element, so they
            // are composed only when the list is non-empty. The remembered state below is dropped
            // whenever this branch leaves composition.
            if (allElements.isNotEmpty()) {
                Row(
                    modifier = Modifier.constrainAs(componentsTitleRow) {
                        top.linkTo(previewBlock.bottom, margin = margin22wdp)
                        bottom.linkTo(ingredientsRow.top)
                        start.linkTo(previewBlock.start)
                        end.linkTo(btnClose.end)
                    },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The three weights 1 : 1.1 : 1 give the title about 1.1/3.1 ≈ 35% of the row
                    // width and each divider about 32%.
                    HorizontalDivider(modifier = Modifier.weight(1f),
                        thickness = dimensionResource(R.dimen._1wdp),
                        color = colorResource(dividerColor)
                    )

                    Text(modifier = Modifier.weight(1.1f),
                        text = stringResource(R.string.craft_components),
                        textAlign = TextAlign.Center,
                        style = TypographyStyle.montserratSemiBoldCustomSp(
                            dimenId = R.dimen._15wdp
                        )
                    )
                    HorizontalDivider(modifier = Modifier.weight(1f),
                        thickness = dimensionResource(R.dimen._1wdp),
                        color = colorResource(dividerColor)
                    )
                }

                // This holds the component list last seen by this branch. Comparing it to the
                // current selection detects when a different element is shown. The comparison uses
                // list equals, so two elements whose component lists are equal do not count as a
                // change.
                var componentsListState = remember {
                    mutableStateOf(selectedElement.componentsList)
                }
                // -1 means no ingredient chosen yet. It is an index into the current
                // componentsList, not a stable id.
                var hoveredIndex by remember { mutableIntStateOf(-1) }

                // The effect is keyed on hoveredIndex, so it runs on first entry and again on
                // every change of index. Each run hides the tooltip, which means tapping a new
                // ingredient never shows its tooltip immediately.
                LaunchedEffect(hoveredIndex) {
                    isNeedShowTooltipDelegate.value = false
                }

                // Without components neither the ingredient row nor the tooltip is composed. The
                // componentsListState comparison below is also skipped in that case.
                if (selectedElement.componentsList.isNotEmpty()) {

                    // Hide the tooltip when another element's components are shown
                    if (selectedElement.componentsList != componentsListState.value) {
                        componentsListState.value = selectedElement.componentsList
                        isNeedShowTooltipDelegate.value = false
                    }

                    Row(
                        modifier = Modifier.constrainAs(ingredientsRow) {
                            top.linkTo(componentsTitleRow.bottom)
                            start.linkTo(componentsTitleRow.start)
                            bottom.linkTo(bottomSpacer.top)
                        }
                            .height(dimensionResource(R.dimen._64wdp)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        // Example: with 3 components lastIndex is 2. Items 0 and 1 get a 25wdp end
                        // padding, and item 2 gets none, so there is no trailing gap.
                        val lastIndex = selectedElement.componentsList.size - 1

                        // Tap logic example: with hoveredIndex -1, tapping item 1 sets
                        // hoveredIndex to 1, and the LaunchedEffect hides the tooltip. A second
                        // tap on item 1 toggles it to visible, and a third hides it again. Tapping
                        // item 0 then moves the index, which hides the tooltip once more.
                        selectedElement.componentsList.forEachIndexed { index, item ->
                            if (index != lastIndex) {
                                IngredientItem(
                                    modifier = Modifier.padding(end = dimensionResource(R.dimen._25wdp)),
                                    ingredientElement = item,
                                    isShowTooltip = isNeedShowTooltipDelegate.value,
                                    onInfoIconClick = { _ ->
                                        if (hoveredIndex == index) {
                                            isNeedShowTooltipDelegate.value = !isNeedShowTooltipDelegate.value
                                        } else {
                                            hoveredIndex = index
                                        }
                                    }
                                )
                            } else {
                                // This branch has the same toggle-or-select logic as above,
                                // compared against lastIndex, and the item omits the padding
                                // modifier.
                                IngredientItem(
                                    ingredientElement = item,
                                    isShowTooltip = isNeedShowTooltipDelegate.value,
                                    onInfoIconClick = { _ ->
                                        if (hoveredIndex == lastIndex) {
                                            isNeedShowTooltipDelegate.value = !isNeedShowTooltipDelegate.value
                                        } else {
                                            hoveredIndex = lastIndex
                                        }
                                    }
                                )
                            }
                        }
                    }

                    // The tooltip sits below the ingredient row, linked down to bottomSpacer's
                    // bottom. Tapping it hides it. The shared interactionSource and indication =
                    // null mean the tap shows no ripple.
                    IfTrue(isNeedShowTooltipDelegate.value) {
                        Box(
                            modifier = Modifier.constrainAs(tooltip) {
                                top.linkTo(ingredientsRow.bottom)
                                bottom.linkTo(bottomSpacer.bottom)
                                start.linkTo(ingredientsRow.start)
                            }.clickable(interactionSource = interactionSource, indication = null) {
                                isNeedShowTooltipDelegate.value = false
                            }
                        ) {
                            // getOrNull returns null for -1 or for an index beyond a shorter list,
                            // so the box then shows no text instead of throwing.
                            selectedElement.componentsList.getOrNull(hoveredIndex)?.let { ingredient ->
                                Text(text = ingredient.name)
                            }
                        }
                    }
                }

            }

            // A fixed 170 by 14wdp row holds the queue and storage bars, spaced 10wdp apart. Its
            // top aligns with the level bar, and its end touches the close button's start.
            Row(
                modifier = Modifier.width(dimensionResource(R.dimen._170wdp))
                    .height(dimensionResource(R.dimen._14wdp))
                    .constrainAs(progressBarsRow) {
                        top.linkTo(lvlProgressBar.top)
                        end.linkTo(btnClose.start)
                    },
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._10wdp))
            ) {
                CraftProgressBarProdBlock(
                    quantityInQueue,
                    queueMax,
                    prodProgressBarThumbColor,
                    isQueueFilled
                )

                CraftProgressBarStashBlock(
                    quantityInStorage,
                    storageMax,
                    stashProgressBarThumbColor,
                    isStorageFilled
                )
            }

            // The level bar is positioned 6wdp under the title, right of the list. The preview and
            // the level hint hang from its bottom, and the progress row takes its top.
            CraftProgressBarLvlBlock(
                Modifier.constrainAs(lvlProgressBar) {
                    start.linkTo(listBlock.end)
                    top.linkTo(textTitle.bottom, margin = margin6wdp)
                },
                levelOfSkill,
                percentOfSkill
            )

            // The filter button shows as active (yellow border) while the filter button state is
            // on.
            ButtonGrayGradient(
                modifier = Modifier.size(dimensionResource(R.dimen._30wdp)).constrainAs(btnFilter) {
                    start.linkTo(parent.start, margin = margin8wdp)
                    bottom.linkTo(parent.bottom, margin = margin35wdp)
                },
                brush = brushForBtnFilter,
                isActive = isNeedToShowFilterButton,
                onClick = { onFilterButtonShowOrApplyClick() }
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_filter),
                    contentDescription = null,
                    tint = colorResource(id = iconColorFilterButton)
                )
            }

            // A red 11wdp badge with 2wdp rounded corners sits on the filter button's top-end
            // corner while isWithIndicationFilter is true.
            IfTrue(isWithIndicationFilter) {
                Box(
                    modifier = Modifier.constrainAs(filterIndication) {
                        top.linkTo(btnFilter.top)
                        end.linkTo(btnFilter.end)
                    }.size(dimensionResource(R.dimen._11wdp))
                        .background(Color.Red, shape = RoundedCornerShape(dimensionResource(R.dimen._2wdp)))
                )
            }

            // These buttons use the same bottom-left anchors as the filter button: 35wdp from the
            // bottom and 8wdp from the start. The list, categories and empty-list divider all
            // measure down to this block's top.
            CraftAnimButtonsBlock(
                Modifier.constrainAs(animButtonsBlock) {
                    bottom.linkTo(parent.bottom, margin = margin35wdp)
                    start.linkTo(parent.start, margin = margin8wdp)
                },
                currentScreen,
                craftIconAlarmText,
                stashIconAlarmText,
                progressIconAlarmText,
                isButtonsExpanded,
                isWithIndicationCraft,
                isWithIndicationStash,
                onButtonCraftClick,
                onButtonStashClick,
                onButtonProgressClick
            )

            // The spacer is an invisible 100wdp-high box placed 8wdp below the preview. It serves
            // as the shared bottom anchor for the control box, the ingredient row and the tooltip.
            Box(
                modifier = Modifier
                    .constrainAs(bottomSpacer) {
                        top.linkTo(previewBlock.bottom, margin = margin8wdp)
                        start.linkTo(controlBlock.start)
                    }
                    .height(dimensionResource(R.dimen._100wdp))
            )

            // The filter panel is linked to both the top and bottom of the parent, so it is
            // vertically centred on the right edge, with its content aligned CenterEnd. It is
            // composed whatever isNeedToShowFilter is, and that flag is handed to
            // CraftFilterBlock.
            Box(
                modifier = Modifier.constrainAs(filterBlock) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                },
                contentAlignment = Alignment.CenterEnd
            ) {
                CraftFilterBlock(
                    filterList,
                    isNeedToShowFilter,
                    { onRefreshFilterButtonClick() },
                    { onFilterButtonShowOrApplyClick() },
                    onFilterCheckboxClick = { onFilterCheckboxClick(it) }
                )
            }

            // The close-hints button has no constrainAs, so it is laid out at the parent's
            // top-start corner. Being composed last, it draws above every other child.
            IfTrue(isNeedToShowHints) {
                Box(modifier = Modifier.size(dimensionResource(R.dimen._30wdp)).background(
                    color = colorResource(R.color.white_85), shape = CircleShape
                ).border(borderForButtonInfo, CircleShape).clickable { onCloseHintsClick() },
                    contentAlignment = Alignment.Center) {

                    // The close glyph is 10wdp, centred in the 30wdp white circle with the given
                    // border.
                    Image(modifier = Modifier.size(dimensionResource(R.dimen._10wdp)),
                        painter = painterResource(R.drawable.ui_icon_close_2px),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(colorResource(R.color.libraries))
                    )
                }
            }

        }

        // The helpers hash changes only when this pass declared different helpers from the
        // previous one. The callback is then deferred to a SideEffect, so it runs only after this
        // composition has been applied.
        if (scope.helpersHashCode != helpersHashCode) {
            SideEffect {
                onHelpersChanged()
            }
        }
    }
}
