/*
 * Lays out an event level bar inside a ConstraintLayout: a canvas-drawn progress track between two
 * star icons, each star carrying its level number, plus current and maximum progress labels and a
 * speech cloud. Every input is a constructor value, and the instance is used by calling it as a
 * composable. invoke resets the given scope, creates ten references, then binds each child to a
 * constraint object remembered and keyed on the references it depends on. Progress reaches the
 * canvas as a State, and isInfoVisible picks which cloud variant fills the single cloud reference.
 */
package com.norvavex.bronline.game.ui.upgradeobjectevent

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.dpToPx
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.block.cloud.CloudArrowTopBlock

/**
 * Content of a ConstraintLayout, run with that layout's scope. Each composition rebuilds the level
 * bar's references and constraints.
 */
class UpgradeObjectEventLevelConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val startLevel: Int,
    private val endLevel: Int,
    private val valueOfProgressText: String,
    private val maxProgressText: String,
    private val isInfoVisible: Boolean,
    private val trackColor: Long,
    private val animatedProgress: State<Float>,
    private val thumbColorOne: Long,
    private val thumbColorTwo: Long,
    private val levelHintText: Int,
    private val currencyEventImage: Int,
    private val pointsLeftToGainLevelText: String,
) {
    /**
     * Must run inside the ConstraintLayout whose scope was passed in, because createRefs and every
     * constrainAs call go to that scope.
     */
    @Composable
    operator fun invoke() {
        // Clears the references and helpers gathered in the previous composition so createRefs
        // starts over; without it each recomposition would add further references to the scope.
        scope.reset()
        with(scope) {
            // All ten references exist before any child is emitted, so a child can point at a
            // reference whose composable comes later, as progressBar does with leftIcon while
            // leftIcon in turn points back at progressBar.
            val (leftIcon, leftLevel, leftLevelStroke, progressValue, progressBar,
                rightIcon, rightLevel, rightLevelStroke, progressMax, cloud) = createRefs()
            // Emitted first so the icons and labels draw over it; clip keeps the canvas drawing
            // inside the bar's height.
            Box(
                modifier = Modifier
                    .height(dimensionResource(R.dimen._18wdp))
                    .fillMaxWidth()
                    .constrainAs(progressBar, remember(leftIcon) { UpgradeObjectEventLevelConstraint1(leftIcon) })
                    .clip(RectangleShape),
                contentAlignment = Alignment.TopStart
            ) {
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                        onDraw = remember(trackColor, animatedProgress, thumbColorOne, thumbColorTwo) {
                            // The State object is passed rather than its current value, so the
                            // remembered draw object is rebuilt only when a color or the State
                            // instance itself changes, not for each new progress value.
                            UpgradeObjectEventLevelCanvasDraw(trackColor, thumbColorOne, thumbColorTwo, animatedProgress)
                        },
                )
            }
            // The left star is sized at 45wdp, larger than the 40wdp right star.
            Image(
                painter = painterResource(id = R.drawable.ic_rainbow_star),
                contentDescription = null,
                modifier = Modifier
                    .size(dimensionResource(R.dimen._45wdp))
                    .constrainAs(leftIcon, remember(progressBar) { UpgradeObjectEventLevelConstraint3(progressBar) }),
            )
            // Outline half of the start level: the same digits drawn in dark brown with a Stroke
            // style, whose width dpToPx converts from dp into the pixel float Stroke expects. It
            // is emitted before the filled copy so the fill draws on top of it.
            Text(
                text = startLevel.toString(),
                modifier = Modifier
                    .wrapContentSize(unbounded = true)
                    .constrainAs(leftLevelStroke, remember(leftIcon) { UpgradeObjectEventLevelConstraint4(leftIcon) }),
                fontStyle = FontStyle.Italic,
                style = TypographyStyle.montserratBoldCustomSp(
                    dimenId = R.dimen._13wsp,
                    color = colorResource(id = R.color.dark_brown),
                    textAlign = TextAlign.Center,
                    offset = Offset(0f, 0f),
                    blurRadius = 0f,
                    drawStyle = Stroke(
                        width = dpToPx(dimensionResource(id = R.dimen._3wdp)),
                        join = StrokeJoin.Round,
                    ),
                ),
            )
            // Filled copy of the start level, placed against the same left icon through its own
            // constraint object so it lines up with the outline.
            Text(
                text = startLevel.toString(),
                modifier = Modifier
                    .wrapContentSize(unbounded = true)
                    .constrainAs(leftLevel, remember(leftIcon) { UpgradeObjectEventLevelConstraint5(leftIcon) }),
                fontStyle = FontStyle.Italic,
                style = TypographyStyle.montserratBoldCustomSp(
                    dimenId = R.dimen._14wsp,
                    textAlign = TextAlign.Center,
                    offset = Offset(0f, 0f),
                    blurRadius = 0f
                ),
            )
            // Anchored to the progress bar, as the left star is, but through a separate constraint
            // object.
            Image(
                painter = painterResource(id = R.drawable.ic_rainbow_star),
                contentDescription = null,
                modifier = Modifier
                    .size(dimensionResource(R.dimen._40wdp))
                    .constrainAs(rightIcon, remember(progressBar) { UpgradeObjectEventLevelConstraint6(progressBar) }),
            )
            // Outline half of the end level. Unlike the left pair, the right pair has no
            // wrapContentSize(unbounded = true), so its text is measured within the bounds its
            // constraints give.
            Text(
                text = endLevel.toString(),
                modifier = Modifier.constrainAs(rightLevelStroke, remember(rightIcon) { UpgradeObjectEventLevelConstraint7(rightIcon) }),
                fontStyle = FontStyle.Italic,
                style = TypographyStyle.montserratBoldCustomSp(
                    dimenId = R.dimen._14wsp,
                    color = colorResource(id = R.color.dark_brown),
                    textAlign = TextAlign.Center,
                    offset = Offset(0f, 0f),
                    blurRadius = 0f,
                    drawStyle = Stroke(
                        width = dpToPx(dimensionResource(id = R.dimen._3wdp)),
                        join = StrokeJoin.Round,
                    ),
                ),
            )
            // Filled copy of the end level, drawn after its outline so the fill sits on top.
            Text(
                text = endLevel.toString(),
                modifier = Modifier.constrainAs(rightLevel, remember(rightIcon) { UpgradeObjectEventLevelConstraint8(rightIcon) }),
                fontStyle = FontStyle.Italic,
                style = TypographyStyle.montserratBoldCustomSp(
                    dimenId = R.dimen._14wsp,
                    textAlign = TextAlign.Center,
                    offset = Offset(0f, 0f),
                    blurRadius = 0f
                ),
            )
            // Current progress label, constrained against both the bar and the left icon.
            Text(
                text = valueOfProgressText,
                modifier = Modifier.constrainAs(
                    progressValue,
                    remember(progressBar, leftIcon) { UpgradeObjectEventLevelConstraint9(progressBar, leftIcon) }
                ),
                fontStyle = FontStyle.Italic,
                style = TypographyStyle.montserratBoldCustomSp(
                    dimenId = R.dimen._10wsp,
                    offset = Offset(0f, 1f)
                ),
            )
            // Constrained to progressValue rather than to the bar, so the maximum label follows
            // wherever the current value label is placed, with rightIcon as its other anchor.
            Text(
                text = maxProgressText,
                modifier = Modifier.constrainAs(
                    progressMax,
                    remember(progressValue, rightIcon) { UpgradeObjectEventLevelConstraint10(progressValue, rightIcon) }
                ),
                fontStyle = FontStyle.Italic,
                style = TypographyStyle.montserratBoldCustomSp(
                    dimenId = R.dimen._10wsp,
                    offset = Offset(0f, 1f)
                ),
            )
            // Both branches bind the same cloud reference; only one branch is composed at a time,
            // so the reference is never bound twice in one pass.
            if (isInfoVisible) {
                // Wide 200 by 40 wdp cloud showing the level hint, passed as an Int resource id.
                CloudArrowTopBlock(
                    modifier = Modifier
                        .height(dimensionResource(R.dimen._40wdp))
                        .width(dimensionResource(R.dimen._200wdp))
                        .constrainAs(cloud, remember(progressBar) { UpgradeObjectEventLevelCloudConstraint11(progressBar) })
                ) {
                    // Receives the hint as an Int, not as a resolved string.
                    UpgradeObjectEventLevelCloudContent12(levelHintText)
                }
            } else {
                // Compact 61 by 27 wdp cloud with its own constraint object, so it can sit
                // differently against the bar than the wide variant.
                CloudArrowTopBlock(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen._61wdp), dimensionResource(R.dimen._27wdp))
                        .constrainAs(cloud, remember(progressBar) { UpgradeObjectEventLevelCloudConstraint13(progressBar) })
                ) {
                    // Shows the event currency image beside the remaining-points text.
                    UpgradeObjectEventLevelCloudContent14(currencyEventImage, pointsLeftToGainLevelText)
                }
            }
        }
    }
}
