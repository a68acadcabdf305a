/*
 * Lays out a full-screen helper for the finger mini game: centred content built from the index and
 * the hit flag, and a round tap button in the bottom-end corner. The caller owns isLineHit; the
 * button reads its current value only when clicked and passes it to onFingerButtonClick. A preview
 * shows the screen with fixed sample values.
 */
package com.norvavex.bronline.game.ui.minigameshelper

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.FigmaLargePreview

@Composable
fun MiniGamesHelperFingerUI(
    index: Int,
    isLineHit: MutableState<Boolean>,
    onFingerButtonClick: (Boolean) -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        MiniGamesHelperFingerContent(
            Modifier.align(Alignment.Center),
            index,
            isLineHit
        )
        // Padding comes after size, so the _100wdp by _120wdp slot keeps its outer size while its
        // content shrinks by _40wdp at the end and bottom, and the circular clip applies to that
        // inner area.
        IconButton(
            modifier = Modifier
                .size(
                    width = dimensionResource(R.dimen._100wdp),
                    height = dimensionResource(R.dimen._120wdp)
                )
                .align(Alignment.BottomEnd)
                .padding(
                    end = dimensionResource(R.dimen._40wdp),
                    bottom = dimensionResource(R.dimen._40wdp)
                )
                .clip(CircleShape),
            onClick = { onFingerButtonClick(isLineHit.value) },
            content = ComposableSingletonsMiniGamesHelperFingerUiKt.tapImage
        )
    }
}

/**
 * mutableStateOf is called here without remember, which is why the lint warning is suppressed.
 */
@SuppressLint("UnrememberedMutableState")
@FigmaLargePreview
@Composable
fun MiniGamesFingerPreview() {
    MiniGamesHelperFingerUI(
        index = 2,
        isLineHit = mutableStateOf(false),
        onFingerButtonClick = {}
    )
}
