/*
 * Builds the tutorial hints overlay inside the caller's ConstraintLayout: a full-size dark
 * Surface, then a cloud with annotated text beside the cases button, a close button at the top,
 * and two horizontal rows of hint items under btnAllRef. The instance is itself the composable
 * lambda, so invoke must run within the layout that owns scope and every reference passed in,
 * where btnCasesRef and btnAllRef are constrained by other children. Later children draw over
 * earlier ones, so the call order in invoke decides stacking. The two rows share one item layout
 * and differ only in their list and vertical anchor.
 */
package com.norvavex.bronline.game.ui.bprewards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsFinalsHintsItem
import com.norvavex.bronline.game.gui.bprewards.model.BpRewardsText
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.cloud.CloudArrowLeftBlock
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradient

// separate composable class for item showing bp rewards hints
internal class BpRewardsHintsContent(
    private val scope: ConstraintLayoutScope,
    private val cloudBtnCasesRef: ConstrainedLayoutReference,
    private val btnCasesRef: ConstrainedLayoutReference,
    private val btnCloseTutorialRef: ConstrainedLayoutReference,
    private val marginForBtnCloseTutorial: Float,
    private val onCloseInfoClick: () -> Unit,
    private val topHintsRef: ConstrainedLayoutReference,
    private val btnAllRef: ConstrainedLayoutReference,
    private val margin36wdp: Float,
    private val topHintsList: List<BpRewardsFinalsHintsItem>,
    private val bottomHintsRef: ConstrainedLayoutReference,
    private val margin18wdp: Float,
    private val bottomHintsList: List<BpRewardsFinalsHintsItem>,
    private val annotatedText: BpRewardsText
) : @Composable () -> Unit {

    /**
     * Emits five children in a fixed order, each reading references and margins held by the
     * constructor, so they stay fixed for the life of this instance.
     */
    @Composable
    override fun invoke() {

        // The dimming Surface is emitted first and has no constraints of its own; fillMaxSize
        // stretches it over the layout, so the cloud, close button and rows drawn after it sit on
        // top of total_black_90.
        Surface(
            modifier = Modifier
                .fillMaxSize(),
            color = colorResource(R.color.total_black_90),
            content = `ComposableSingletons$BpRewardsMainUIKt`.emptyContent
        )

        // The cloud shows annotatedText through BpRewardsAnnotatedTextContent, on a gradient from
        // black_gray_blue to transparent with fractions 0.05 and 0.2 and content aligned to
        // CenterStart.
        CloudArrowLeftBlock(
            modifier = with(scope) {
                // Fixed at 194 by 34wdp; the links read only btnCasesRef, so the block is
                // remembered on that reference alone.
                Modifier
                    .width(dimensionResource(id = R.dimen._194wdp))
                    .height(dimensionResource(id = R.dimen._34wdp))
                    .constrainAs(
                        ref = cloudBtnCasesRef,
                        constrainBlock = remember(
                            btnCasesRef
                        ) {
                            {
                                // Linking top and bottom to the cases button's edges centres the
                                // 34wdp cloud vertically on that 24wdp button, so it overhangs it
                                // by 5wdp above and below.
                                top.linkTo(btnCasesRef.top)
                                bottom.linkTo(btnCasesRef.bottom)
                                // The cloud's right edge meets the cases button's left edge, so
                                // the cloud extends leftward from the button without horizontal
                                // overlap.
                                absoluteRight.linkTo(btnCasesRef.absoluteLeft)
                            }
                        }
                    )
            },
            brush = Brush.linearGradient(
                colors = listOf(
                    colorResource(R.color.black_gray_blue),
                    colorResource(R.color.transparent)
                )
            ),
            gradientFractions = floatArrayOf(0.05f, 0.2f),
            alignment = Alignment.CenterStart,
            content = BpRewardsAnnotatedTextContent(
                annotatedText = annotatedText
            )
        )

        // The close button reports through onCloseInfoClick, wrapped in a lambda remembered on
        // that callback; its label is the common_close string upper-cased, so a "Close" resource
        // shows as "CLOSE".
        MainButtonGradient(
            modifier = with(scope) {
                // 178 by 46wdp; only the vertical margin can vary, so the block is remembered on
                // marginForBtnCloseTutorial.
                Modifier
                    .width(dimensionResource(id = R.dimen._178wdp))
                    .height(dimensionResource(id = R.dimen._46wdp))
                    .constrainAs(
                        ref = btnCloseTutorialRef,
                        constrainBlock = remember(
                            marginForBtnCloseTutorial
                        ) {
                            {
                                // The margin is negated before use, so a value of 20f is passed as
                                // -20dp against the parent's top.
                                top.linkTo(parent.top, margin = -(marginForBtnCloseTutorial).dp)
                                // Both horizontal sides link to the parent with no margin, which
                                // centres the button horizontally in the layout.
                                absoluteLeft.linkTo(parent.absoluteLeft)
                                absoluteRight.linkTo(parent.absoluteRight)
                            }
                        }
                    )
            },
            text = stringResource(R.string.common_close).uppercase(),
            textStyle = TypographyStyle.montserratBoldCustomSp(
                dimenId = R.dimen._16wdp
            ),
            onClick = remember(onCloseInfoClick) {
                { onCloseInfoClick() }
            }
        )

        // Top row of hints: a LazyRow 38wdp tall with 34wdp between items, so three items take 3 ×
        // 168 + 2 × 34 = 572wdp.
        LazyRow(
            modifier = with(scope) {
                // Remembered on btnAllRef and margin36wdp, the only values its links read; the
                // list is not a key because the width comes from wrapContent at measure time.
                Modifier
                    .constrainAs(
                        ref = topHintsRef,
                        constrainBlock = remember(
                            btnAllRef,
                            margin36wdp
                        ) {
                            {
                                // The rows stand under btnAllRef, this one first, the bottom row
                                // under it (ConstraintLayout drops negative margins, which had
                                // both rows over btnAllRef's top edge, one over the other).
                                top.linkTo(btnAllRef.bottom, margin = margin36wdp.dp)
                                // These two links fix only where the row sits horizontally; with
                                // wrapContent the row keeps the width of its items, even when that
                                // is wider than btnAllRef.
                                absoluteLeft.linkTo(btnAllRef.absoluteLeft)
                                absoluteRight.linkTo(btnAllRef.absoluteRight)
                                // The row is as wide as its items, 168wdp each plus 34wdp gaps,
                                // and centred on btnAllRef.
                                width = Dimension.wrapContent
                            }
                        }
                    )
                    .height(dimensionResource(id = R.dimen._38wdp))
            },
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen._34wdp)),
            content = remember(topHintsList) {
                {
                    // Each hint gives one fixed 168wdp item, and an empty list shows nothing.
                    // Padding before the background insets the gradient 2wdp top and bottom.
                    // Padding after it indents the content by 6dp. With four evenly spaced stops,
                    // three of them the same color, the fill stays solid up to two thirds and
                    // fades only over the last third.
                    itemsIndexed(topHintsList) { _, text ->
                        Box(
                            modifier = Modifier
                                .width(dimensionResource(id = R.dimen._168wdp))
                                .fillMaxHeight()
                                .padding(
                                    top = dimensionResource(R.dimen._2wdp),
                                    bottom = dimensionResource(R.dimen._2wdp)
                                )
                                .background(
                                    brush = Brush.linearGradient(
                                        colors = listOf(
                                            colorResource(id = R.color.black_gray_blue),
                                            colorResource(id = R.color.black_gray_blue),
                                            colorResource(id = R.color.black_gray_blue),
                                            colorResource(id = R.color.transparent)
                                        )
                                    ),
                                    shape = RoundedCornerShape(
                                        topEnd = 6.dp,
                                        bottomEnd = 6.dp
                                    )
                                )
                                .padding(
                                    start = 6.dp
                                )
                        ) {
                            // The 34wdp icon starts right after the 6dp indent and matches the
                            // 34wdp left between the 2wdp insets of a 38wdp row.
                            Image(
                                modifier = Modifier
                                    .width(dimensionResource(id = R.dimen._34wdp))
                                    .height(dimensionResource(id = R.dimen._34wdp))
                                    .align(Alignment.CenterStart),
                                painter = painterResource(id = R.drawable.game_cb_popup),
                                contentDescription = null
                            )

                            // The 40wdp start padding clears the 34wdp icon with a 6wdp gap and
                            // 4wdp stays free at the end; the text is centred in what remains of
                            // the 168wdp box after the 6dp indent and those 44wdp.
                            BasicText(
                                modifier = Modifier
                                    .padding(
                                        start = dimensionResource(id = R.dimen._40wdp),
                                        end = dimensionResource(id = R.dimen._4wdp)
                                    )
                                    .align(Alignment.Center),
                                text = text.text,
                                style = TypographyStyle.montserratSemiBoldCustomSp(
                                    dimenId = R.dimen._12wdp,
                                    color = colorResource(R.color.white)
                                )
                            )
                        }
                    }
                }
            }
        )

        // Bottom row of hints, built like the top row but anchored to it, so the stack runs
        // btnAllRef, a margin36wdp gap, the 38wdp top row, a margin18wdp gap, then this 38wdp row.
        LazyRow(
            modifier = with(scope) {
                // Remembered on btnAllRef, topHintsRef and margin18wdp, the three values its links
                // read.
                Modifier
                    .constrainAs(
                        ref = bottomHintsRef,
                        constrainBlock = remember(
                            btnAllRef,
                            topHintsRef,
                            margin18wdp
                        ) {
                            {
                                // If the top list is empty the top row has no items but still
                                // holds its 38wdp height, so this row keeps the same vertical
                                // position.
                                top.linkTo(topHintsRef.bottom, margin = margin18wdp.dp)
                                // Centring is on btnAllRef, not on the top row, so rows of
                                // different lengths share one centre line: two items give 370wdp
                                // and three give 572wdp, both centred on btnAllRef.
                                absoluteLeft.linkTo(btnAllRef.absoluteLeft)
                                absoluteRight.linkTo(btnAllRef.absoluteRight)
                                width = Dimension.wrapContent
                            }
                        }
                    )
                    .height(dimensionResource(id = R.dimen._38wdp))
            },
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen._34wdp)),
            content = remember(bottomHintsList) {
                {
                    // Same item layout as the top row, fed from bottomHintsList; a change to the
                    // box, icon or text in one row has to be copied to the other to keep the rows
                    // alike.
                    itemsIndexed(bottomHintsList) { _, text ->
                        Box(
                            modifier = Modifier
                                .width(dimensionResource(id = R.dimen._168wdp))
                                .fillMaxHeight()
                                .padding(
                                    top = dimensionResource(R.dimen._2wdp),
                                    bottom = dimensionResource(R.dimen._2wdp)
                                )
                                .background(
                                    brush = Brush.linearGradient(
                                        colors = listOf(
                                            colorResource(id = R.color.black_gray_blue),
                                            colorResource(id = R.color.black_gray_blue),
                                            colorResource(id = R.color.black_gray_blue),
                                            colorResource(id = R.color.transparent)
                                        )
                                    ),
                                    shape = RoundedCornerShape(
                                        topEnd = 6.dp,
                                        bottomEnd = 6.dp
                                    )
                                )
                                .padding(
                                    start = 6.dp
                                )
                        ) {
                            // The 34wdp square icon at CenterStart is drawn from game_cb_popup
                            // with no content description, so accessibility services treat it as
                            // decorative.
                            Image(
                                modifier = Modifier
                                    .width(dimensionResource(id = R.dimen._34wdp))
                                    .height(dimensionResource(id = R.dimen._34wdp))
                                    .align(Alignment.CenterStart),
                                painter = painterResource(id = R.drawable.game_cb_popup),
                                contentDescription = null
                            )

                            // Shows only the text field of each BpRewardsFinalsHintsItem, in white
                            // 12wdp Montserrat semibold, padded the same as in the top row.
                            BasicText(
                                modifier = Modifier
                                    .padding(
                                        start = dimensionResource(id = R.dimen._40wdp),
                                        end = dimensionResource(id = R.dimen._4wdp)
                                    )
                                    .align(Alignment.Center),
                                text = text.text,
                                style = TypographyStyle.montserratSemiBoldCustomSp(
                                    dimenId = R.dimen._12wdp,
                                    color = colorResource(R.color.white)
                                )
                            )
                        }
                    }
                }
            }
        )
    }
}
