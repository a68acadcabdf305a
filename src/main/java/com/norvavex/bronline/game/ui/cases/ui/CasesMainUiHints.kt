package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.norvavex.bronline.R
import com.norvavex.bronline.game.theme.TypographyStyle

// Where CasesMainUiHintsContent puts its seven clouds, and what they say.

internal fun blockChooseCaseConstraints(ref: ConstrainedLayoutReference): ConstrainScope.() -> Unit =
    BlockChooseCaseConstraint(ref)

/** Over the open buttons, [margin] from their start: its arrow points at the button of one. */
internal fun saleOneHintConstraints(ref: ConstrainedLayoutReference, margin: Float): ConstrainScope.() -> Unit = {
    bottom.linkTo(ref.top)
    start.linkTo(ref.start, margin.dp)
}

/** Over the open buttons, [margin] from their end: its arrow points at the button of many. */
internal fun saleTenHintConstraints(ref: ConstrainedLayoutReference, margin: Float): ConstrainScope.() -> Unit = {
    bottom.linkTo(ref.top)
    end.linkTo(ref.end, margin.dp)
}

/** Over the start of the reward list. */
internal fun feedCasesHintConstraints(ref: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    bottom.linkTo(ref.top)
    start.linkTo(ref.start)
}

/** Under the rewards button, level with its end. */
internal fun rewardsStorageHintConstraints(ref: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(ref.bottom)
    end.linkTo(ref.end)
}

/** After the spray block, its arrow pointing back at it. */
internal fun uniqueCaseHintConstraints(ref: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(ref.top)
    bottom.linkTo(ref.bottom)
    start.linkTo(ref.end)
}

internal fun scaleHintConstraints(ref: ConstrainedLayoutReference, margin: Float): ConstrainScope.() -> Unit =
    BlockSprayHintConstraint(ref, margin.dp)

internal fun cloudLeftContent(): @Composable () -> Unit = ComposableSingletonsCasesMainUiKt.casesHintLambda

internal fun feedCasesContent(): @Composable () -> Unit = ComposableSingletonsCasesMainUiKt.feedRewardHintLambda

internal fun rewardsContent(): @Composable () -> Unit = ComposableSingletonsCasesMainUiKt.storageHintLambda

internal fun saleOneHintContent(text: AnnotatedString): @Composable () -> Unit = { HintText(text) }

internal fun saleTenHintContent(text: AnnotatedString): @Composable () -> Unit = { HintText(text) }

internal fun uniqueCaseHintContent(text: AnnotatedString): @Composable () -> Unit = { HintText(text) }

internal fun scaleHintContent(text: AnnotatedString): @Composable () -> Unit = { HintText(text) }

@Composable
private fun HintText(text: AnnotatedString) {
    Text(
        text = text,
        style = TypographyStyle.montserratMediumCustomSp(R.dimen._9wsp, textAlign = TextAlign.Center)
    )
}
