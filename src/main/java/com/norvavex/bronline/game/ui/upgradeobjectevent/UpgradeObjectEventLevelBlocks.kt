package com.norvavex.bronline.game.ui.upgradeobjectevent

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle

/** How long the level bar takes to follow a change. */
private const val LEVEL_ANIMATION_MS = 300

/** Colours of the level bar: its track, and the fill's two ends for the player's and the server's object. */
private const val TRACK_COLOR = 0xFF1B212DL
private const val PLAYER_THUMB_START = 0xFF1FE0C0L
private const val PLAYER_THUMB_END = 0xFF2E9BD6L
private const val SERVER_THUMB_START = 0xFFFFD12EL
private const val SERVER_THUMB_END = 0xFFE28A2EL

/** Space between the bar and its value text, and between the bar and its cloud. */
private val LEVEL_TEXT_MARGIN = 4.dp

/**
 * The object's level bar: [currentLevel] and [nextLevel] in stars at its ends, the energy
 * [energySpent] of [energyScore] filling it, and under it a cloud: the level hint
 * ([updateEventText]) while the hints show, else the energy still needed with [energyIcon].
 */
@Composable
fun UpgradeObjectEventLevel(
    modifier: Modifier = Modifier,
    isEventObjectPlayer: Boolean,
    energySpent: Int,
    energyScore: Int,
    currentLevel: Int,
    nextLevel: Int,
    @DrawableRes energyIcon: Int,
    @StringRes updateEventText: Int,
    isInfoVisible: Boolean
) {
    val progress = if (energyScore > 0) energySpent.toFloat() / energyScore else 0f
    val animatedProgress = animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        animationSpec = tween(LEVEL_ANIMATION_MS),
        label = "level progress"
    )
    ConstraintLayout(modifier = modifier) {
        UpgradeObjectEventLevelConstraintLayoutContent(
            scope = this,
            startLevel = currentLevel,
            endLevel = nextLevel,
            valueOfProgressText = energySpent.toString(),
            maxProgressText = "/$energyScore",
            isInfoVisible = isInfoVisible,
            trackColor = TRACK_COLOR,
            animatedProgress = animatedProgress,
            thumbColorOne = if (isEventObjectPlayer) PLAYER_THUMB_START else SERVER_THUMB_START,
            thumbColorTwo = if (isEventObjectPlayer) PLAYER_THUMB_END else SERVER_THUMB_END,
            levelHintText = updateEventText,
            currencyEventImage = energyIcon,
            pointsLeftToGainLevelText = (energyScore - energySpent).coerceAtLeast(0).toString()
        )()
    }
}

/** The bar: across the whole width, level with the left star. */
internal class UpgradeObjectEventLevelConstraint1(private val leftIcon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        centerVerticallyTo(leftIcon)
    }
}

/** The track in [trackColor], filled up to [animatedProgress] from [thumbColorOne] to [thumbColorTwo]. */
internal class UpgradeObjectEventLevelCanvasDraw(
    private val trackColor: Long,
    private val thumbColorOne: Long,
    private val thumbColorTwo: Long,
    private val animatedProgress: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        drawRect(Color(trackColor))
        val width = size.width * animatedProgress.value
        drawRect(
            brush = Brush.horizontalGradient(listOf(Color(thumbColorOne), Color(thumbColorTwo)), endX = width),
            size = size.copy(width = width)
        )
    }
}

/** The left star: at the bar's start, at the top. */
internal class UpgradeObjectEventLevelConstraint3(private val progressBar: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(progressBar.start)
        top.linkTo(parent.top)
    }
}

/** The left level's outline: on the left star. */
internal class UpgradeObjectEventLevelConstraint4(private val leftIcon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        centerTo(leftIcon)
    }
}

/** The left level: on the left star. */
internal class UpgradeObjectEventLevelConstraint5(private val leftIcon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        centerTo(leftIcon)
    }
}

/** The right star: at the bar's end, level with it. */
internal class UpgradeObjectEventLevelConstraint6(private val progressBar: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        end.linkTo(progressBar.end)
        centerVerticallyTo(progressBar)
    }
}

/** The right level's outline: on the right star. */
internal class UpgradeObjectEventLevelConstraint7(private val rightIcon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        centerTo(rightIcon)
    }
}

/** The right level: on the right star. */
internal class UpgradeObjectEventLevelConstraint8(private val rightIcon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        centerTo(rightIcon)
    }
}

/** The energy spent: on the bar, after the left star. */
internal class UpgradeObjectEventLevelConstraint9(
    private val progressBar: ConstrainedLayoutReference,
    private val leftIcon: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(leftIcon.end, LEVEL_TEXT_MARGIN)
        centerVerticallyTo(progressBar)
    }
}

/** The energy needed: right after the energy spent. */
internal class UpgradeObjectEventLevelConstraint10(
    private val progressValue: ConstrainedLayoutReference,
    private val rightIcon: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        start.linkTo(progressValue.end)
        centerVerticallyTo(progressValue)
    }
}

/** The level hint's cloud: centred under the bar. */
internal class UpgradeObjectEventLevelCloudConstraint11(private val progressBar: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(progressBar.bottom, LEVEL_TEXT_MARGIN)
        centerHorizontallyTo(progressBar)
    }
}

/** The level hint. */
@Composable
internal fun UpgradeObjectEventLevelCloudContent12(@StringRes levelHintText: Int) {
    Text(
        text = stringResource(levelHintText),
        modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._4wdp)),
        style = TypographyStyle.montserratBoldCustomSp(R.dimen._9wsp, textAlign = TextAlign.Center)
    )
}

/** The cloud of the energy still needed: centred under the bar. */
internal class UpgradeObjectEventLevelCloudConstraint13(private val progressBar: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(progressBar.bottom, LEVEL_TEXT_MARGIN)
        centerHorizontallyTo(progressBar)
    }
}

/** The energy still needed, with the currency's icon. */
@Composable
internal fun UpgradeObjectEventLevelCloudContent14(@DrawableRes currencyEventImage: Int, pointsLeftToGainLevelText: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._2wdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(currencyEventImage),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._12wdp))
        )
        Text(
            text = pointsLeftToGainLevelText,
            style = TypographyStyle.montserratBoldCustomSp(R.dimen._9wsp)
        )
    }
}
