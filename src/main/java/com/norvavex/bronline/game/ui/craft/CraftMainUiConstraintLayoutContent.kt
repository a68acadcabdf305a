/*
 * Lays out the craft screen's main view inside a ConstraintLayout scope: an instance is itself a
 * composable function, and each time it is invoked it resets the scope, creates references for
 * every block and places each block by linking its edges to other blocks or to the parent. All
 * data and callbacks come in through the constructor. Two MutableState flags, isStashScreen and
 * isNeedShowTooltip, are shared with the caller and read or written during composition. When
 * allElements is empty, an empty-list message and a divider replace the preview, components and
 * control blocks. The hint overlay and its close controls are emitted last, only while
 * isNeedToShowHints is true, so they draw above everything else.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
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

class CraftMainUiConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,

    private val margin8wdp: Float,
    private val titleIcon: Bitmap,
    private val allElements: List<CraftElement>,

    private val textForEmptyList: Int,
    private val margin47wdp: Float,
    private val selectedElement: CraftElement,
    private val isWithVIP: Boolean,
    private val onVipClick: () -> Unit,
    private val margin9wdp: Float,
    private val margin72wdp: Float,
    private val titleText: String,
    private val margin23wdp: Float,
    private val margin35wdp: Float,
    private val onCloseClick: () -> Unit,
    private val margin17wdp: Float,
    private val onInfoButtonClick: () -> Unit,
    private val isNeedToShowHints: Boolean,
    private val margin16wdp: Float,
    private val categories: List<Categories>,
    private val onArrowBottomClick: () -> Unit,
    private val onArrowTopClick: () -> Unit,
    private val onCategoryClick: (Categories, Int) -> Unit,
    private val margin22wdp: Float,
    private val margin6wdp: Float,
    private val levelOfSkill: Int,
    private val percentOfSkill: Int,
    private val brushForBtnFilter: Brush,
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
    private val isStashScreen: MutableState<Boolean>,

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
    private val isNeedToDeleteElement: (CraftElement) -> Unit,
    private val horizontalBrushForHint: Brush,
    private val margin30wdp: Float,
    private val verticalBrushForHint: Brush,
    private val margin55wdp: Float,
    private val verticalBrushForHintReversed: Brush,
    private val dividerColor: Int,
    private val isNeedShowTooltip: MutableState<Boolean>,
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
    private val filterList: List<Categories>,
    private val isNeedToShowFilter: Boolean,
    private val onRefreshFilterButtonClick: () -> Unit,
    private val onFilterCheckboxClick: (Categories) -> Unit,
    private val borderForButtonInfo: BorderStroke,
    private val onCloseHintsClick: () -> Unit
) : @Composable () -> Unit {
    // Every constraint below refers to refs by name, not by emission order, so a block may link to
    // a block declared further down. For example, the title icon links to textTitle before the
    // title text is emitted.
    @Composable
    override fun invoke() {
        scope.apply {
            // Clears the references and constraints left by an earlier pass over the same scope,
            // so each invoke starts from a fresh set and the createRefs calls below do not pile up
            // on top of old ones.
            reset()
            // The references are split over two createRefs calls, because the destructured result
            // offers at most sixteen components. This first batch covers the visible content
            // blocks.
            val (
                filterButton,
                filterIndication,
                imageTitle,
                textTitle,
                categoriesBlock,
                elementsList,
                progressLvl,
                progressRow,
                closeButton,
                previewBlock,
                componentsTitle,
                ingredientsRow,
                componentsDivider,
                controlBlock,
                infoButton
            ) = createRefs()

            // The second batch holds the filter panel, the menu buttons, the spacer and the
            // empty-state pieces. It also holds the tooltip and the seven hint refs, which are
            // only handed on to CraftMainUiHintsLayout.
            val (
                filterBlock,
                animButtons,
                hintFilter,
                hintCategories,
                hintAnimButtons,
                hintProgressLvl,
                hintProgressRow,
                hintElements,
                hintComponents,
                bottomSpacer,
                emptyText,
                emptyDivider,
                ingredientTooltip
            ) = createRefs()

            // The title icon is a 30 by 30 wdp box with a 1 wdp inset, and the whole bitmap is
            // tinted white whatever colours it has.
            ImageBitmap(
                modifier = Modifier
                    .constrainAs(imageTitle) {
                        // After the title: a fixed left margin put it over the title's text.
                        top.linkTo(parent.top, margin8wdp.dp)
                        absoluteLeft.linkTo(textTitle.absoluteRight, margin8wdp.dp)
                    }
                    .width(dimensionResource(id = R.dimen._30wdp))
                    .height(dimensionResource(id = R.dimen._30wdp))
                    .padding(dimensionResource(id = R.dimen._1wdp)),
                bitmap = titleIcon,
                colorFilter = ColorFilter.tint(colorResource(id = R.color.white))
            )

            // Only the empty-state pieces depend on this branch. The non-empty side is split in
            // two: the preview, divider and control block are here, and the components title,
            // ingredient row and tooltip are in the second check further down.
            if (allElements.isEmpty()) {
                // Linking both vertical edges, from the filter button's bottom to the parent's
                // bottom, centres the message vertically. Linking both horizontal edges, from the
                // list's right edge to the parent's right, centres it in the space to the right of
                // the list. textForEmptyList must be a string resource id.
                Text(
                    modifier = Modifier
                        .constrainAs(emptyText) {
                            top.linkTo(filterButton.bottom)
                            bottom.linkTo(parent.bottom)
                            absoluteLeft.linkTo(elementsList.absoluteRight)
                            absoluteRight.linkTo(parent.absoluteRight)
                        },
                    text = stringResource(textForEmptyList),
                    style = TypographyStyle.montserratSemiBoldCustomSp(
                        dimenId = R.dimen._12wdp,
                        color = colorResource(id = R.color.white_40)
                    )
                )

                // fillToConstraints stretches this 3 wdp line from just under the menu buttons
                // down to the parent's bottom, along the list's right edge.
                VerticalDivider(
                    modifier = Modifier
                        .constrainAs(emptyDivider) {
                            top.linkTo(animButtons.bottom)
                            bottom.linkTo(parent.bottom)
                            absoluteLeft.linkTo(elementsList.absoluteRight)
                            height = Dimension.fillToConstraints
                        }
                        .clip(RoundedCornerShape(dimensionResource(id = R.dimen._50wdp))),
                    thickness = dimensionResource(id = R.dimen._3wdp),
                    color = colorResource(id = R.color.light_gray_blue_25)
                )
            } else {
                // The preview spans from the level bar's left edge to 47 wdp short of the parent's
                // right edge, under the close button. It reads isStashScreen.value, so this
                // composition subscribes to that state and recomposes when the caller flips it.
                CraftPreviewBlock(
                    modifier = Modifier
                        .constrainAs(previewBlock) {
                            top.linkTo(closeButton.bottom)
                            absoluteLeft.linkTo(progressLvl.absoluteLeft)
                            absoluteRight.linkTo(parent.absoluteRight, margin47wdp.dp)
                        },
                    craftElement = selectedElement,
                    isWithVIP = isWithVIP,
                    isVipDialogShow = isStashScreen.value,
                    onVipClick = { onVipClick() }
                )

                // This divider sits 9 wdp above the ingredient row and takes the components
                // title's width. It also anchors the top of the control block and is handed to the
                // hints layout as the target of the ingredients hint.
                HorizontalDivider(
                    modifier = Modifier
                        .constrainAs(componentsDivider) {
                            bottom.linkTo(ingredientsRow.top, margin9wdp.dp)
                            absoluteLeft.linkTo(componentsTitle.absoluteLeft)
                            absoluteRight.linkTo(componentsTitle.absoluteRight)
                            width = Dimension.fillToConstraints
                        },
                )

                // The box has a fixed height of 86 wdp and is linked both to the divider's bottom
                // and to the spacer's bottom. ConstraintLayout centres it between the two with the
                // default bias of 0.5. Its left edge follows the list's right edge.
                Box(
                    modifier = Modifier
                        .constrainAs(controlBlock) {
                            top.linkTo(componentsDivider.bottom)
                            bottom.linkTo(bottomSpacer.bottom)
                            absoluteLeft.linkTo(elementsList.absoluteRight)
                        }
                        .height(dimensionResource(id = R.dimen._86wdp))
                ) {
                    // The arguments are positional, so their order must match the parameter order
                    // of CraftCraftingControlBlock. Swapping two Ints or two Booleans here would
                    // compile and silently mix up the values.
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

            // Linking both the top and bottom to the filter button centres the title vertically on
            // that 30 wdp button. Its left edge is fixed at 72 wdp from the parent.
            Text(
                modifier = Modifier
                    .constrainAs(textTitle) {
                        top.linkTo(filterButton.top)
                        bottom.linkTo(filterButton.bottom)
                        absoluteLeft.linkTo(parent.absoluteLeft, margin72wdp.dp)
                    },
                text = titleText,
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._16wsp)
            )

            // The list is a fixed 261 wdp wide. Its height fills from 23 wdp under the menu
            // buttons to 47 wdp above the parent's bottom. Its right edge is the left anchor for
            // the empty text, the divider, the control block and the level bar.
            Box(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen._261wdp))
                    .constrainAs(elementsList) {
                        top.linkTo(animButtons.bottom, margin23wdp.dp)
                        bottom.linkTo(parent.bottom, margin47wdp.dp)
                        absoluteLeft.linkTo(categoriesBlock.absoluteRight)
                        height = Dimension.fillToConstraints
                    }
            ) {
                // Selection, storage and delete callbacks pass straight through to the list, which
                // uses currentScreen to decide how to present its items.
                CraftVerticalListWithElementsBlock(
                    modifier = Modifier.fillMaxHeight(),
                    currentScreen = currentScreen,
                    listOfCrafts = allElements,
                    selectElement = selectCraftElement,
                    buttonWithLineText = buttonWithLineText,
                    getOrAddElementForStorage = getOrAddElementForStorage,
                    isNeedToDeleteElement = isNeedToDeleteElement
                )
            }

            // The top-right blocks form a chain. The close button's right edge is 35 wdp from the
            // parent. The info button ends 17 wdp left of the close button. The progress row ends
            // 17 wdp left of the info button. Vertically, the close button's top follows the
            // progress row, which follows the level bar, which sits 6 wdp under the title.
            ClickAnimateBlock(
                modifier = Modifier
                    .constrainAs(closeButton) {
                        top.linkTo(progressRow.top)
                        absoluteRight.linkTo(parent.absoluteRight, margin35wdp.dp)
                    }
                    .size(dimensionResource(id = R.dimen._30wdp)),
                onClick = { onCloseClick() }
            ) {
                Icon(
                    modifier = Modifier.fillMaxSize(),
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null,
                    tint = Color.White
                )
            }

            // The info button shares the close button's top and ends 17 wdp to its left. Its icon
            // is clipped to 8 wdp corners and inset by 8 wdp inside the 30 wdp button.
            ButtonGrayGradient(
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen._30wdp))
                    .constrainAs(infoButton) {
                        top.linkTo(closeButton.top)
                        absoluteRight.linkTo(closeButton.absoluteLeft, margin17wdp.dp)
                    },
                onClick = { onInfoButtonClick() }
            ) {
                Icon(
                    modifier = Modifier
                        .clip(RoundedCornerShape(dimensionResource(id = R.dimen._8wdp)))
                        .fillMaxSize()
                        .padding(dimensionResource(id = R.dimen._8wdp)),
                    painter = painterResource(R.drawable.ic_attention),
                    contentDescription = null,
                    tint = Color.White
                )
            }

            // The categories strip is 36 wdp wide and runs from 16 wdp under the filter button to
            // 35 wdp above the parent's bottom. It shares the menu buttons' left edge, so both
            // start 8 wdp from the parent.
            CraftCategoriesBlock(
                Modifier
                    .width(dimensionResource(id = R.dimen._36wdp))
                    .constrainAs(categoriesBlock) {
                        top.linkTo(filterButton.bottom, margin16wdp.dp)
                        bottom.linkTo(parent.bottom, margin35wdp.dp)
                        absoluteLeft.linkTo(animButtons.absoluteLeft)
                    },
                categories,
                { onArrowBottomClick() },
                { onArrowTopClick() },
                { category, index -> onCategoryClick(category, index) }
            )

            // The second half of the non-empty content. The components title spans from 22 wdp
            // inside the preview's left edge to 22 wdp inside the close button's right edge, and
            // fillToConstraints makes it take that full width.
            if (allElements.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .constrainAs(componentsTitle) {
                            top.linkTo(previewBlock.bottom)
                            bottom.linkTo(ingredientsRow.top)
                            absoluteLeft.linkTo(previewBlock.absoluteLeft, margin22wdp.dp)
                            absoluteRight.linkTo(closeButton.absoluteRight, margin22wdp.dp)
                            width = Dimension.fillToConstraints
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Space is split by weights 1 : 1.1 : 1, so the label gets 1.1/3.1 of the row.
                    // For a 310 dp row that gives 100, 110 and 100 dp.
                    HorizontalDivider(
                        modifier = Modifier.weight(1f),
                        thickness = dimensionResource(id = R.dimen._1wdp),
                        color = colorResource(id = dividerColor)
                    )

                    Text(
                        modifier = Modifier.weight(1.1f),
                        text = stringResource(R.string.craft_components),
                        textAlign = TextAlign.Center,
                        style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._15wdp)
                    )
                    HorizontalDivider(
                        modifier = Modifier.weight(1f),
                        thickness = dimensionResource(id = R.dimen._1wdp),
                        color = colorResource(id = dividerColor)
                    )
                }

                // This holds the last components list seen. It is compared below to detect that a
                // different element was selected. remember has no key, so the value survives
                // recomposition only while this branch stays composed; an empty allElements drops
                // it.
                var componentsList by remember { mutableStateOf(selectedElement.componentsList) }
                // The value -1 means no ingredient has been tapped since this branch entered
                // composition.
                var selectedTooltipIndex by remember { mutableIntStateOf(-1) }

                // This effect runs once when the branch enters composition and again each time the
                // index changes. It turns the shared tooltip flag on. Because of this, tapping a
                // different ingredient shows its tooltip without the click handler touching the
                // flag.
                LaunchedEffect(selectedTooltipIndex) {
                    isNeedShowTooltip.value = true
                }

                // The guard keeps lastIndex from becoming -1. Without it,
                // componentsList[lastIndex] below would throw for an element with no components.
                if (selectedElement.componentsList.isNotEmpty()) {
                    // A new element was selected: remember its components and hide the tooltip
                    if (selectedElement.componentsList != componentsList) {
                        componentsList = selectedElement.componentsList
                        isNeedShowTooltip.value = false
                    }

                    // The ingredient row is 64 wdp tall and takes exactly the components title's
                    // horizontal span. Its tooltip below is centred under it by that same span.
                    Row(
                        modifier = Modifier
                            .constrainAs(ingredientsRow) {
                                top.linkTo(componentsTitle.bottom)
                                // Down to the spacer's bottom: its top, 8 under the preview, left
                                // the title and the row no room, and they overlapped the preview.
                                bottom.linkTo(bottomSpacer.bottom)
                                absoluteLeft.linkTo(componentsTitle.absoluteLeft)
                                absoluteRight.linkTo(componentsTitle.absoluteRight)
                            }
                            .height(dimensionResource(id = R.dimen._64wdp))
                    ) {
                        // The loop stops before the last item, so each item except the last gets a
                        // 25 wdp gap after it. For 3 components, indexes 0 and 1 get padding and
                        // index 2 is emitted below without it. For 1 component, the loop runs zero
                        // times.
                        val lastIndex = selectedElement.componentsList.size - 1
                        for (index in 0 until lastIndex) {
                            IngredientItem(
                                modifier = Modifier.padding(end = dimensionResource(id = R.dimen._25wdp)),
                                ingredient = selectedElement.componentsList[index],
                                isNeedShowTooltip = isNeedShowTooltip.value,
                                onItemClick = { _ ->
                                    if (selectedTooltipIndex == index) {
                                        isNeedShowTooltip.value = !isNeedShowTooltip.value
                                    } else {
                                        selectedTooltipIndex = index
                                    }
                                }
                            )
                        }
                        // The last ingredient has no end padding and uses the same
                        // toggle-or-select logic, with lastIndex as its index.
                        IngredientItem(
                            ingredient = selectedElement.componentsList[lastIndex],
                            isNeedShowTooltip = isNeedShowTooltip.value,
                            onItemClick = { _ ->
                                if (selectedTooltipIndex == lastIndex) {
                                    isNeedShowTooltip.value = !isNeedShowTooltip.value
                                } else {
                                    selectedTooltipIndex = lastIndex
                                }
                            }
                        )
                    }

                    // The tooltip lies between the row's bottom and the spacer's bottom, inside
                    // the row's horizontal span. The bias below slides it toward the chosen
                    // ingredient.
                    IfTrue(condition = isNeedShowTooltip.value) {
                        Box(
                            modifier = Modifier
                                .constrainAs(ingredientTooltip) {
                                    top.linkTo(ingredientsRow.bottom)
                                    bottom.linkTo(bottomSpacer.bottom)
                                    absoluteLeft.linkTo(ingredientsRow.absoluteLeft)
                                    absoluteRight.linkTo(ingredientsRow.absoluteRight)
                                    // The bias is index / (size - 1), so the first ingredient maps
                                    // to 0 and the last to 1. With 4 components and index 2 the
                                    // bias is 2/3, about 0.67. Index -1 is raised to 0. With a
                                    // single component the divisor is raised to 1, which avoids
                                    // dividing by zero and gives bias 0.
                                    horizontalBias = selectedTooltipIndex.coerceAtLeast(0).toFloat() /
                                        (selectedElement.componentsList.size - 1).coerceAtLeast(1)
                                }
                                .clickable(interactionSource = interactionSource, indication = null) {
                                    isNeedShowTooltip.value = false
                                }
                        ) {
                            // getOrNull covers the index -1 and an index left over from a longer
                            // list after the selected element changed.
                            selectedElement.componentsList.getOrNull(selectedTooltipIndex)?.let { ingredient ->
                                Text(
                                    text = ingredient.name,
                                    style = TypographyStyle.montserratMediumCustomSp(R.dimen._12wsp)
                                )
                            }
                        }
                    }
                }
            }

            // The row is fixed at 170 by 14 wdp, and its two bars are spaced 10 wdp apart. Its top
            // is also the close button's top, so moving this row moves the close and info buttons
            // vertically too.
            Row(
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen._170wdp))
                    .height(dimensionResource(id = R.dimen._14wdp))
                    .constrainAs(progressRow) {
                        // Fixed at 170 x 14. Its top lines up with the level bar and its right
                        // edge keeps the info button's margin to it (ending at the close button,
                        // the row lay under the info button).
                        top.linkTo(progressLvl.top)
                        absoluteRight.linkTo(infoButton.absoluteLeft, margin17wdp.dp)
                    },
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen._10wdp)),
                verticalAlignment = Alignment.Top
            ) {
                //Продукция
                CraftProgressBarProdBlock(
                    quantityInQueue = quantityInQueue,
                    queueMax = queueMax,
                    progressBarThumbColor = prodProgressBarThumbColor,
                    isQueueFilled = isQueueFilled
                )

                //Склад с мат
                CraftProgressBarStashBlock(
                    quantityInStorage = quantityInStorage,
                    storageMax = storageMax,
                    progressBarThumbColor = stashProgressBarThumbColor,
                    isStorageFilled = isStorageFilled
                )
            }

            // The level bar sits 6 wdp under the title at the list's right edge. The preview's
            // left edge and, through the progress row, the close button's top both follow it.
            CraftProgressBarLvlBlock(
                modifier = Modifier.constrainAs(progressLvl) {
                    top.linkTo(textTitle.bottom, margin6wdp.dp)
                    absoluteLeft.linkTo(elementsList.absoluteRight)
                },
                currentLevel = levelOfSkill,
                currentProgress = percentOfSkill
            )

            // The filter button shows as active (yellow border) while the filter button state is
            // on.
            ButtonGrayGradient(
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen._30wdp))
                    .constrainAs(filterButton) {
                        // The filter button is fixed 8 wdp from the top and 35 wdp from the left.
                        // The title is centred on it vertically, and the categories and empty text
                        // hang from its bottom. Its icon colour comes from the
                        // iconColorFilterButton resource id.
                        top.linkTo(parent.top, margin8wdp.dp)
                        absoluteLeft.linkTo(parent.absoluteLeft, margin35wdp.dp)
                    },
                brush = brushForBtnFilter,
                isActive = isNeedToShowFilterButton,
                onClick = { onFilterButtonShowOrApplyClick() }
            ) {
                Icon(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(dimensionResource(id = R.dimen._2halfwdp)),
                    painter = painterResource(id = R.drawable.ic_filter),
                    contentDescription = null,
                    tint = colorResource(id = iconColorFilterButton)
                )
            }

            // The badge is emitted after the filter button, so it draws on top of the button's
            // corner. It disappears when isWithIndicationFilter is false.
            IfTrue(condition = isWithIndicationFilter) {
                Box(
                    modifier = Modifier
                        .constrainAs(filterIndication) {
                            // A small red badge pinned to the filter button's top-right corner.
                            top.linkTo(filterButton.top)
                            absoluteRight.linkTo(filterButton.absoluteRight)
                        }
                        .size(dimensionResource(id = R.dimen._11wdp))
                        .background(Color.Red, shape = RoundedCornerShape(dimensionResource(id = R.dimen._2wdp)))
                )
            }

            // The menu buttons sit 35 wdp from the top and 8 wdp from the left. Their bottom
            // anchors the list and the empty-state divider, and their left edge anchors the
            // categories strip. The screen callbacks pass straight through.
            CraftAnimButtonsBlock(
                modifier = Modifier.constrainAs(animButtons) {
                    top.linkTo(parent.top, margin35wdp.dp)
                    absoluteLeft.linkTo(parent.absoluteLeft, margin8wdp.dp)
                },
                currentScreen = currentScreen,
                craftIconAlarmText = craftIconAlarmText,
                stashIconAlarmText = stashIconAlarmText,
                progressIconAlarmText = progressIconAlarmText,
                isButtonsExpanded = isButtonsExpanded,
                isWithIndicationCraft = isWithIndicationCraft,
                isWithIndicationStash = isWithIndicationStash,
                onButtonCraftClick = onButtonCraftClick,
                onButtonStashClick = onButtonStashClick,
                onButtonProgressClick = onButtonProgressClick
            )

            // This invisible box, 100 wdp tall, starts 8 wdp under the preview at the control
            // block's left edge. Its bottom, at preview bottom + 108 wdp, is the lower limit for
            // the control block, the ingredient row and the tooltip.
            Box(
                modifier = Modifier
                    .constrainAs(bottomSpacer) {
                        top.linkTo(previewBlock.bottom, margin8wdp.dp)
                        absoluteLeft.linkTo(controlBlock.absoluteLeft)
                    }
                    .height(dimensionResource(id = R.dimen._100wdp)),
            )

            // The box is linked to the parent's top and bottom, so it is centred vertically at the
            // left edge. Its content is aligned to the end. The filter panel inside shares
            // onFilterButtonShowOrApplyClick with the filter button, so the same callback both
            // opens and applies the filter.
            Box(
                modifier = Modifier
                    .constrainAs(filterBlock) {
                        top.linkTo(parent.top)
                        absoluteLeft.linkTo(parent.absoluteLeft)
                        bottom.linkTo(parent.bottom)
                    },
                contentAlignment = Alignment.CenterEnd
            ) {
                CraftFilterBlock(
                    filterList = filterList,
                    isNeedToShowFilter = isNeedToShowFilter,
                    onRefreshFilterButtonClick = { onRefreshFilterButtonClick() },
                    onFilterButtonShowOrApplyClick = { onFilterButtonShowOrApplyClick() },
                    onFilterCheckboxClick = { filter -> onFilterCheckboxClick(filter) }
                )
            }

            // The hints are declared after the blocks they point at, so the dimming and the clouds
            // are drawn over them.
            IfTrue(condition = isNeedToShowHints) {
                // The hints layout gets pairs of refs: a hint cloud and the block it points at,
                // such as filter, categories, menu, level, queue, list and ingredients divider. It
                // also gets the brushes and margins it needs to place them. allElements is passed
                // along as well.
                CraftMainUiHintsLayout(
                    hintFilterRef = hintFilter,
                    btnFilterRef = filterButton,
                    horizontalBrushForHint = horizontalBrushForHint,
                    hintCategoriesRef = hintCategories,
                    blockSortButtonsRef = categoriesBlock,
                    hintMenuRef = hintAnimButtons,
                    blockAnimButtonsRef = animButtons,
                    margin30wdp = margin30wdp,
                    hintMasterRef = hintProgressLvl,
                    hintQueueRef = hintProgressRow,
                    margin9wdp = margin9wdp,
                    blockLevelRef = progressLvl,
                    verticalBrushForHint = verticalBrushForHint,
                    blockQueueRef = progressRow,
                    margin47wdp = margin47wdp,
                    hintStorageRef = hintElements,
                    margin55wdp = margin55wdp,
                    allElements = allElements,
                    hintIngredientsRef = hintComponents,
                    dividerComponentsRef = componentsDivider,
                    verticalBrushForHintReversed = verticalBrushForHintReversed
                )
            }

            // Declared last so it draws above everything. It fills the layout and takes every tap
            // while hints are shown; its button, or the round one at the top-start corner, calls
            // onCloseHintsClick.
            IfTrue(condition = isNeedToShowHints) {
                CraftMainUiButtonInfo(borderForButtonInfo = borderForButtonInfo, onCloseHintsClick = onCloseHintsClick)

                // This round 30 wdp button has no constrainAs. Its white_85 fill and border match
                // the info button styling, and unlike the tooltip it keeps the default click
                // indication.
                Box(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen._30wdp))
                        .background(color = colorResource(R.color.white_85), shape = CircleShape)
                        .border(borderForButtonInfo, CircleShape)
                        .clickable { onCloseHintsClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        modifier = Modifier.size(dimensionResource(R.dimen._10wdp)),
                        painter = painterResource(R.drawable.ui_icon_close_2px),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(colorResource(R.color.libraries))
                    )
                }
            }
        }
    }
}
