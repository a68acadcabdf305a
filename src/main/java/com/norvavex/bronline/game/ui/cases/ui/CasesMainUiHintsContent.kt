/*
 * Draws the seven hint clouds of the cases screen inside a ConstraintLayout owned by the caller.
 * Each cloud gets its size from dimension resources and its position from a constraint lambda
 * built by a named helper such as blockChooseCaseConstraints. The class only holds inputs: the
 * layout scope, one reference per cloud, the references of the blocks the clouds attach to, three
 * brushes, three margins and four annotated texts. Calling invoke emits the clouds in a fixed
 * order, and Compose draws later children over earlier ones where they overlap.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.norvavex.bronline.R
import com.norvavex.bronline.game.ui.widget.block.cloud.CloudArrowBottomBlock
import com.norvavex.bronline.game.ui.widget.block.cloud.CloudArrowLeftBlock
import com.norvavex.bronline.game.ui.widget.block.cloud.CloudArrowTopBlock
import com.norvavex.bronline.game.ui.widget.block.cloud.CloudArrowTopRightBlock

/**
 * Hint overlays of the cases screen, laid out in the given [ConstraintLayoutScope] — the caller
 * invokes [invoke] inside its own `ConstraintLayout` block.
 */
internal class CasesMainUiHintsContent(
    private val constraintLayoutScope: ConstraintLayoutScope,
    private val caseHintRef: ConstrainedLayoutReference,
    private val blockChooseCaseRef: ConstrainedLayoutReference,
    private val hintHorizontalBrush: Brush,
    private val saleOneHintRef: ConstrainedLayoutReference,
    private val blockWithButtonsRef: ConstrainedLayoutReference,
    private val hintSaleOneMargin: Float,
    private val hintVerticalBrush: Brush,
    private val feedCasesHintRef: ConstrainedLayoutReference,
    private val blockRewardListRef: ConstrainedLayoutReference,
    private val saleTenHintRef: ConstrainedLayoutReference,
    private val hintSaleTenMargin: Float,
    private val rewardsStorageHintRef: ConstrainedLayoutReference,
    private val btnRewardsRef: ConstrainedLayoutReference,
    private val hintVerticalBrushRevers: Brush,
    private val uniqueCaseHintRef: ConstrainedLayoutReference,
    private val blockSprayProgressRef: ConstrainedLayoutReference,
    private val scaleHintRef: ConstrainedLayoutReference,
    private val hintScaleMargin: Float,
    private val saleOneHintText: AnnotatedString,
    private val saleTenHintText: AnnotatedString,
    private val uniqueCaseHintText: AnnotatedString,
    private val scaleHintText: AnnotatedString
) {

    /**
     * Must run inside the content of the ConstraintLayout that created constraintLayoutScope,
     * because constrainAs resolves only on that scope and the references belong to it; each cloud
     * reference is used exactly once here.
     */
    @Composable
    operator fun invoke() {
        // apply puts the scope in receiver position so constrainAs resolves; the returned scope is
        // ignored.
        constraintLayoutScope.apply {
            // Each constraint lambda is wrapped in remember, keyed by the values it reads, so the
            // same instance survives recomposition and is rebuilt only when one of those values
            // changes; a new hintSaleOneMargin, for example, recreates the sale-one constraints
            // but leaves this one alone.
            CloudArrowLeftBlock(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen._35wdp))
                    .width(dimensionResource(id = R.dimen._200wdp))
                    .constrainAs(
                        caseHintRef,
                        remember(blockChooseCaseRef) { blockChooseCaseConstraints(blockChooseCaseRef) }
                    ),
                brush = hintHorizontalBrush,
                gradientFractions = floatArrayOf(0.05f, 0.3f),
                content = cloudLeftContent()
            )

            // Both sale clouds receive blockWithButtonsRef and hintVerticalBrush and differ only
            // in size, margin and text.
            CloudArrowBottomBlock(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen._50wdp))
                    .width(dimensionResource(id = R.dimen._125wdp))
                    .constrainAs(
                        saleOneHintRef,
                        remember(blockWithButtonsRef, hintSaleOneMargin) {
                            saleOneHintConstraints(blockWithButtonsRef, hintSaleOneMargin)
                        }
                    ),
                brush = hintVerticalBrush,
                content = saleOneHintContent(saleOneHintText)
            )

            // Unlike the sale clouds, this one takes no text; its content comes from
            // feedCasesContent() alone.
            CloudArrowBottomBlock(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen._43wdp))
                    .width(dimensionResource(id = R.dimen._158wdp))
                    .constrainAs(
                        feedCasesHintRef,
                        remember(blockRewardListRef) { feedCasesHintConstraints(blockRewardListRef) }
                    ),
                brush = hintVerticalBrush,
                content = feedCasesContent()
            )

            CloudArrowBottomBlock(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen._50wdp))
                    .width(dimensionResource(id = R.dimen._152wdp))
                    .constrainAs(
                        saleTenHintRef,
                        remember(blockWithButtonsRef, hintSaleTenMargin) {
                            saleTenHintConstraints(blockWithButtonsRef, hintSaleTenMargin)
                        }
                    ),
                brush = hintVerticalBrush,
                content = saleTenHintContent(saleTenHintText)
            )

            // After the named brush, four Float values are passed by position, so they must match
            // the order of CloudArrowTopRightBlock's parameters; hintVerticalBrushRevers is also
            // shared with the scale cloud.
            CloudArrowTopRightBlock(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen._35wdp))
                    .width(dimensionResource(id = R.dimen._135wdp))
                    .constrainAs(
                        rewardsStorageHintRef,
                        remember(btnRewardsRef) { rewardsStorageHintConstraints(btnRewardsRef) }
                    ),
                brush = hintVerticalBrushRevers,
                0f,
                0f,
                0.05f,
                0.2f,
                content = rewardsContent()
            )

            // Reuses the horizontal brush and the 0.05f/0.3f gradient fractions of the first
            // left-arrow cloud, but is anchored to blockSprayProgressRef, as the scale cloud below
            // is.
            CloudArrowLeftBlock(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen._34wdp))
                    .width(dimensionResource(id = R.dimen._200wdp))
                    .constrainAs(
                        uniqueCaseHintRef,
                        remember(blockSprayProgressRef) { uniqueCaseHintConstraints(blockSprayProgressRef) }
                    ),
                brush = hintHorizontalBrush,
                gradientFractions = floatArrayOf(0.05f, 0.3f),
                content = uniqueCaseHintContent(uniqueCaseHintText)
            )

            // Keyed on both blockSprayProgressRef and hintScaleMargin, so a change to either
            // rebuilds the scale constraints.
            CloudArrowTopBlock(
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen._51wdp))
                    .width(dimensionResource(id = R.dimen._214wdp))
                    .constrainAs(
                        scaleHintRef,
                        remember(blockSprayProgressRef, hintScaleMargin) {
                            scaleHintConstraints(blockSprayProgressRef, hintScaleMargin)
                        }
                    ),
                brush = hintVerticalBrushRevers,
                content = scaleHintContent(scaleHintText)
            )
        }
    }
}
