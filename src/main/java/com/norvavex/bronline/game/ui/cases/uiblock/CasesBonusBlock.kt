/*
 * Draws a case's opening bonuses as a column: a header with the openings count and an info button,
 * then one plate per bonus. Each bonus is paired by index with a progress fraction from a parallel
 * list, and its look and tappability come only from that fraction and its `status`. A tap on a
 * ready plate reports the progress and bonus id through `onBonusClick`; what follows is the
 * caller's concern.
 */
package com.norvavex.bronline.game.ui.cases.uiblock

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norvavex.bronline.R
import com.norvavex.bronline.game.gui.cases.model.CaseBonus
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock

/** The status the game gives a claimed bonus. */
private const val BONUS_CLAIMED = 3

/**
 * The case's opening bonuses: the number of openings, the info button ([onBonusInfoClick]) and
 * each bonus with its plate (half of [widthOfImage] pixels) and its progress. A bonus whose progress is full
 * and that is not claimed yet is yellow and answers a tap with [onBonusClick] (its progress, its
 * id); a claimed one is green with a tick.
 */
@Composable
fun CasesBonusBlock(
    modifier: Modifier = Modifier,
    bonuses: List<CaseBonus>,
    progressBarStatesInFloat: List<Float>,
    openingsCount: Int,
    widthOfImage: Int,
    onBonusInfoClick: () -> Unit,
    onBonusClick: (Float, Int) -> Unit
) {
    val shape = RoundedCornerShape(dimensionResource(R.dimen._3wdp))
    // `widthOfImage` is in pixels. It is halved with integer division and then turned into dp; for
    // example, 101 px becomes 50 px, which is 25 dp at density 2.
    val imageSize = with(LocalDensity.current) { (widthOfImage / 2).toDp() }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._4wdp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.cases_openings, openingsCount),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._9wsp)
            )
            ClickAnimateBlock(modifier = Modifier.size(dimensionResource(R.dimen._17wdp)), onClick = onBonusInfoClick) {
                Image(painter = painterResource(R.drawable.ic_info), contentDescription = null)
            }
        }
        // `getOrElse` gives 0 to a bonus with no matching progress value, so such a bonus never
        // becomes ready, and extra progress values are ignored.
        bonuses.forEachIndexed { index, bonus ->
            val progress = progressBarStatesInFloat.getOrElse(index) { 0f }
            // Any progress of 1 or more counts as full. A claimed bonus is never ready, so it
            // can't be tapped again.
            val isClaimed = bonus.status == BONUS_CLAIMED
            val isReady = progress >= 1f && !isClaimed
            // Tapping is enabled only when ready. The callback passes the progress read in this
            // pass together with the bonus id.
            ClickAnimateBlock(
                modifier = Modifier.fillMaxWidth(),
                enabled = isReady,
                onClick = { onBonusClick(progress, bonus.id) }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(R.color.black_gray_blue_40), shape)
                        .padding(dimensionResource(R.dimen._4wdp)),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier
                            .size(imageSize)
                            .background(
                                colorResource(
                                    when {
                                        // Claimed is tested first, so a claimed bonus is green
                                        // even when its progress is full.
                                        isClaimed -> R.color.green
                                        isReady -> R.color.yellow
                                        else -> R.color.gray_blue
                                    }
                                ),
                                shape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Only a claimed bonus gets the white tick, and the other plates stay
                        // empty squares.
                        if (isClaimed) {
                            Icon(painter = painterResource(R.drawable.ic_check_main), contentDescription = null, tint = Color.White)
                        }
                    }
                    Text(
                        text = bonus.name,
                        style = TypographyStyle.montserratBoldCustomSp(R.dimen._8wsp, textAlign = TextAlign.Center)
                    )
                    // The progress track is `_3wdp` high across the plate's full width.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(R.dimen._3wdp))
                            .background(colorResource(R.color.blue_black), shape)
                    ) {
                        // The fill's width is `progress` times the track's width; for example, 0.5
                        // fills half the track.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth(progress)
                                .background(colorResource(R.color.yellow), shape)
                        )
                    }
                }
            }
        }
    }
}
