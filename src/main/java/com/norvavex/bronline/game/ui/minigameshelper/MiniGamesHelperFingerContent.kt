package com.norvavex.bronline.game.ui.minigameshelper

import android.os.SystemClock
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.norvavex.bronline.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** The track is cut into this many zones; the helper's [index] names the target one. */
private const val ZONES = 5

/** Time the line takes to cross the track once. */
private const val CROSSING_MILLIS = 1500L

/** Time between two moves of the line. */
private const val STEP_MILLIS = 16L

/**
 * The helper's track: a line runs to and fro across it, and [isLineHit] holds whether it is over
 * the target zone [index]; the line is green while it is, white otherwise.
 */
@Composable
fun MiniGamesHelperFingerContent(modifier: Modifier, index: Int, isLineHit: MutableState<Boolean>) {
    val position = remember { mutableFloatStateOf(0f) }
    val zoneStart = index.toFloat() / ZONES
    val zoneEnd = (index + 1f) / ZONES
    LaunchedEffect(index) {
        // Moved by the main thread's clock, step by step.
        withContext(Dispatchers.Main) {
            val start = SystemClock.uptimeMillis()
            while (true) {
                val phase = (SystemClock.uptimeMillis() - start) % (2 * CROSSING_MILLIS) / CROSSING_MILLIS.toFloat()
                position.floatValue = if (phase <= 1f) phase else 2f - phase
                isLineHit.value = position.floatValue in zoneStart..zoneEnd
                delay(STEP_MILLIS)
            }
        }
    }
    val trackColor = colorResource(R.color.gray_blue)
    val zoneColor = colorResource(R.color.yellow)
    val lineColor = colorResource(R.color.white)
    val hitColor = colorResource(R.color.green)
    Canvas(
        modifier = modifier.size(
            width = dimensionResource(R.dimen._300wdp),
            height = dimensionResource(R.dimen._30wdp)
        )
    ) {
        drawRect(trackColor)
        drawRect(zoneColor, Offset(size.width * zoneStart, 0f), Size(size.width / ZONES, size.height))
        val x = size.width * position.floatValue
        val color = if (position.floatValue in zoneStart..zoneEnd) hitColor else lineColor
        drawLine(color, Offset(x, 0f), Offset(x, size.height), strokeWidth = size.height / 5)
    }
}
