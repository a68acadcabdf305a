/*
 * Provides the dark backdrop of the cases screen as a class with a composable invoke operator, so
 * an instance can be called like a composable inside a ConstraintLayout content lambda.
 */
package com.norvavex.bronline.game.ui.cases.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.norvavex.bronline.R

/**
 * Full-size surface in total_black_90, positioned against bgHintRef by ParentFillConstraints. Its
 * content is always the empty one.
 */
internal class CasesMainUiBackgroundSurface(
    private val scope: ConstraintLayoutScope,
    private val bgHintRef: ConstrainedLayoutReference
) {
    /**
     * invoke must run within composition, because Surface and colorResource are composable calls.
     */
    @Composable
    operator fun invoke() {
        val modifier = androidx.compose.ui.Modifier.fillMaxSize()
        // The constrainAs call needs the ConstraintLayoutScope receiver, which is why it is
        // wrapped in with(scope). The color is read from resources on each composition.
        Surface(
            modifier = with(scope) { modifier.constrainAs(bgHintRef, ParentFillConstraints) },
            color = colorResource(R.color.total_black_90),
            content = ComposableSingletonsCasesMainUiKt.emptyContentLambda
        )
    }
}
