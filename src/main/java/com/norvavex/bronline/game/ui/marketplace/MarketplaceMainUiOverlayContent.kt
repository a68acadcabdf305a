/*
 * Draws the marketplace hint layer: a full-screen dimmed backdrop with a bottom close button, plus
 * arrow-shaped cloud blocks placed next to the filter, sort and add-lot controls. The clouds are
 * positioned through ConstraintLayout references, so invoke must run inside the content of the
 * ConstraintLayout that owns constraintLayoutScope and those references. The selected tab decides
 * which clouds appear, while the add-lot cloud is always drawn. Both the backdrop tap and the
 * close button report through the same onClickCloseInfo callback.
 */
package com.norvavex.bronline.game.ui.marketplace

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.noRippleClickable
import com.norvavex.bronline.game.gui.marketplace.model.MarketplaceTab
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.cloud.CloudArrowLeftBlock
import com.norvavex.bronline.game.ui.widget.button.MainButtonGradient

/**
 * Bundles what the overlay borrows from the enclosing screen: the layout scope, the reference each
 * cloud is bound to, the reference each cloud is anchored to, and the shared margin and brush. The
 * caller builds it with current values and calls it like a composable function.
 */
internal class MarketplaceMainUiOverlayContent(
    private val isHintsOpened: Boolean,
    private val onClickCloseInfo: () -> Unit,
    private val selectedTab: MarketplaceTab,
    private val constraintLayoutScope: ConstraintLayoutScope,
    private val cloudBtnFilterRef: ConstrainedLayoutReference,
    private val filterButtonRef: ConstrainedLayoutReference,
    private val margin3wdp: Dp,
    private val brushForClouds: Brush,
    private val cloudBtnSortRef: ConstrainedLayoutReference,
    private val currentFilterTextRef: ConstrainedLayoutReference,
    private val cloudBtnAddRef: ConstrainedLayoutReference,
    private val addMarketplaceLotButtonRef: ConstrainedLayoutReference
) {
    /**
     * Children are emitted in order, so the backdrop comes first and the clouds after it, drawing
     * the clouds above the dimmed layer.
     */
    @Composable
    operator fun invoke() {
        // Dimmed overlay; tapping it closes the hints
        Box(
            Modifier
                .fillMaxSize()
                .background(colorResource(R.color.total_black_90))
                .noRippleClickable(
                    enabled = isHintsOpened,
                    onClick = onClickCloseInfo
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            // contentAlignment puts the button at the bottom centre, and the negative y offset
            // lifts it 20wdp. Unlike the backdrop tap, its click is not gated by isHintsOpened.
            MainButtonGradient(
                modifier = Modifier
                    .offset(y = -dimensionResource(R.dimen._20wdp))
                    .height(dimensionResource(R.dimen._42wdp))
                    .width(dimensionResource(R.dimen._130wdp)),
                text = stringResource(R.string.common_close),
                textStyle = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._13wsp),
                gradientAngle = 180F,
                onClick = onClickCloseInfo
            )
        }
        // Tab gating works out as follows: the profile tab shows only the add-lot cloud, the
        // inventory tab shows the filter and add-lot clouds, and any other tab shows all three.
        if (!selectedTab.isProfileTab()) {
            CloudArrowLeftBlock(
                modifier = with(constraintLayoutScope) {
                    Modifier
                        .width(dimensionResource(R.dimen._194wdp))
                        .height(dimensionResource(R.dimen._42wdp))
                        .constrainAs(cloudBtnFilterRef, remember(filterButtonRef, margin3wdp) {
                            cloudFilterConstraint(filterButtonRef, margin3wdp)
                        })
                },
                brush = brushForClouds,
                gradientFractions = floatArrayOf(0.05F, 0.2F),
                content = MarketplaceMainUiKt.filterColumn
            )
            // The sort cloud is nested inside the profile check, so it needs both conditions: not
            // the profile tab and not the inventory tab.
            if (!selectedTab.isInventoryTab()) {
                CloudArrowLeftBlock(
                    modifier = with(constraintLayoutScope) {
                        Modifier
                            .width(dimensionResource(R.dimen._194wdp))
                            .height(dimensionResource(R.dimen._42wdp))
                            .constrainAs(cloudBtnSortRef, remember(currentFilterTextRef, margin3wdp) {
                                cloudSortConstraint(currentFilterTextRef, margin3wdp)
                            })
                    },
                    brush = brushForClouds,
                    gradientFractions = floatArrayOf(0.05F, 0.2F),
                    content = MarketplaceMainUiKt.sortColumn
                )
            }
        }
        // This cloud sits outside both tab checks, so it is composed on every tab. It points at
        // the add-lot button.
        CloudArrowLeftBlock(
            modifier = with(constraintLayoutScope) {
                Modifier
                    .width(dimensionResource(R.dimen._194wdp))
                    .height(dimensionResource(R.dimen._42wdp))
                    .constrainAs(cloudBtnAddRef, remember(addMarketplaceLotButtonRef, margin3wdp) {
                        cloudAddConstraint(addMarketplaceLotButtonRef, margin3wdp)
                    })
            },
            brush = brushForClouds,
            gradientFractions = floatArrayOf(0.05F, 0.2F),
            content = MarketplaceMainUiKt.addLotColumn
        )
    }
}
