/*
 * Draws the tracked-task panel and the hint cloud that sits beside it. ActiveTaskBlock always
 * shows the tab, and only while expanded adds ActiveTaskPanel. The panel stacks the texts and a
 * progress bar in a fixed-width box and lays the close icon over its top end. No click is handled
 * here: each block passes clicks to the lambdas from its caller, so the collapsed state and
 * closing belong to the caller.
 */
package com.norvavex.bronline.game.ui.activetask

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.attachment.task.CommonTaskModel
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.ClickAnimateBlock
import com.norvavex.bronline.game.ui.widget.block.cloud.CloudArrowRightBlock

/**
 * The task panel: its tab (the double arrow, pointing out while collapsed) and, unless collapsed,
 * the task's name, its requirement with the progress, a progress bar, its reward and the close
 * icon.
 */
@Composable
internal fun ActiveTaskBlock(
    task: CommonTaskModel,
    progress: Int,
    isCollapsed: Boolean,
    onCollapseClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // This one radius rounds the panel's bottom-start corner, the progress track and its fill, so
    // changing it changes all three.
    val radius = dimensionResource(R.dimen._3sdp)
    Row {
        ClickAnimateBlock(onClick = onCollapseClick) {
            // The same icon is drawn as is while collapsed and turned half around while expanded,
            // so it points the other way.
            Box(modifier = Modifier.rotate(if (isCollapsed) 0f else 180f)) {
                ActiveTaskBlockKt.activeTaskDoubleArrowIcon()
            }
        }
        // When collapsed, only the tab is left in the row.
        if (!isCollapsed) {
            ActiveTaskPanel(task, progress, radius, onCloseClick)
        }
    }
}

/** The expanded panel. */
@Composable
private fun ActiveTaskPanel(task: CommonTaskModel, progress: Int, radius: Dp, onCloseClick: () -> Unit) {
    // Only the bottom-start corner is rounded; the other three stay square.
    Box(
        modifier = Modifier
            .width(dimensionResource(R.dimen._170wdp))
            .background(colorResource(R.color.darker_gray_blue), RoundedCornerShape(bottomStart = radius))
    ) {
        Column(modifier = Modifier.padding(dimensionResource(R.dimen._8wdp))) {
            // The end padding keeps the title clear of the close icon, which is drawn over the
            // box's top end.
            Text(
                text = task.numberTask,
                modifier = Modifier.padding(end = dimensionResource(R.dimen._20wdp)),
                style = TypographyStyle.montserratBoldCustomSp(R.dimen._12wsp)
            )
            Text(text = task.description, style = TypographyStyle.montserratRegularCustomSp(R.dimen._10wsp))
            // The filled share is progress over the goal, clamped to 0..1. For example, 3 of 10
            // fills 0.3 of the bar and 12 of 10 fills all of it. A goal of 0 or less gives an
            // empty bar instead of a division by zero.
            val share = if (task.maxProgressLine > 0) (progress.toFloat() / task.maxProgressLine).coerceIn(0f, 1f) else 0f
            Box(
                modifier = Modifier
                    .padding(vertical = dimensionResource(R.dimen._4wdp))
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen._4wdp))
                    .background(colorResource(R.color.gray_blue), RoundedCornerShape(radius))
            ) {
                // The fill takes share of the track's width; it is yellow while the task is
                // unfinished and turns green only when the share reaches 1.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(share)
                        .height(dimensionResource(R.dimen._4wdp))
                        .background(
                            colorResource(if (share < 1f) R.color.yellow else R.color.green),
                            RoundedCornerShape(radius)
                        )
                )
            }
            // task.price goes into the black_pass_task_reward string as its argument.
            Text(
                text = stringResource(R.string.black_pass_task_reward, task.price),
                style = TypographyStyle.montserratSemiBoldCustomSp(R.dimen._10wsp, colorResource(R.color.yellow))
            )
        }
        // The close icon is declared after the Column, so it is drawn above the texts at the box's
        // top end.
        ClickAnimateBlock(modifier = Modifier.align(Alignment.TopEnd), onClick = onCloseClick) {
            ActiveTaskBlockKt.activeTaskCloseIcon()
        }
    }
}

/** A hint that points right, at the panel, with its close icon. */
@Composable
internal fun HintRightWithButtonBlock(text: String, onCloseClick: () -> Unit) {
    // The hint cloud has a fixed size, and its end padding keeps a gap between it and the panel's
    // tab.
    CloudArrowRightBlock(
        modifier = Modifier
            .padding(end = dimensionResource(R.dimen._4wdp))
            .width(dimensionResource(R.dimen._240wdp))
            .height(dimensionResource(R.dimen._70wdp)),
        brush = SolidColor(colorResource(R.color.darker_gray_blue))
    ) {
        Row(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._8wdp),
                top = dimensionResource(R.dimen._6wdp),
                bottom = dimensionResource(R.dimen._6wdp),
                end = dimensionResource(R.dimen._6wdp)
            ),
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the text whatever room the icon leaves, so long hint text wraps
            // instead of pushing the close icon out of the cloud.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                style = TypographyStyle.montserratMediumCustomSp(R.dimen._10wsp)
            )
            ClickAnimateBlock(onClick = onCloseClick) {
                HintRightWithButtonBlockKt.hintRightCloseIcon()
            }
        }
    }
}
