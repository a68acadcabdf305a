/*
 * Holds reusable composable lambdas for AutoSizeText samples as fields of a nested object, so each
 * lambda is created once. Two lambdas call AutoSizeText with the same text, fill-size modifier and
 * start-centered alignment. The other two pass those same lambdas as Surface content, so any
 * change to a base sample also shows up in its Surface variant.
 */
package com.norvavex.bronline.game.ui.widget.utils

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

internal object ComposableSingletons {
    object AutoSizeTextKt {
        val `autoSizeTextSample`: @Composable () -> Unit = @Composable {
            AutoSizeText(
                text = "OvTracker Android App",
                modifier = Modifier.fillMaxSize(1.0f),
                textAlign = Alignment.CenterStart,
            )
        }
    
        val `surfaceAutoSizeTextSample`: @Composable () -> Unit = @Composable {
            Surface(
                content = ComposableSingletons.AutoSizeTextKt.autoSizeTextSample,
            )
        }
    
        /**
         * Unlike the first sample, this one passes an explicit size list in the order written,
         * wrapped by toImmutableWrapper, and limits the text to one line.
         */
        val `autoSizeTextSizes`: @Composable () -> Unit = @Composable {
            AutoSizeText(
                text = "OvTracker Android App",
                modifier = Modifier.fillMaxSize(1.0f),
                sizes = listOf<TextUnit>(1.sp, 4.sp, 5.sp, 2.sp, 10.sp, 12.sp, 14.sp, 18.sp).toImmutableWrapper(),
                textAlign = Alignment.CenterStart,
                maxLines = 1,
            )
        }
    
        val `surfaceAutoSizeTextSizes`: @Composable () -> Unit = @Composable {
            Surface(
                content = ComposableSingletons.AutoSizeTextKt.autoSizeTextSizes,
            )
        }
    }
}
