package com.norvavex.bronline.game.gui.gasmangame.uistate

import android.widget.ImageView
import com.norvavex.bronline.game.common.UiState

/**
 * A level of the gas-man game: the pipes left on each plot, whether each pipe is in its place,
 * and [animateGas] while the gas is to start flowing ([isGasShown] once it has).
 */
data class GasmanChildUIState(
    val topPlotQuantity: Int = 0,
    val middlePlotQuantity: Int = 0,
    val botPlotQuantity: Int = 0,
    val checkIfPipesInPlaces: Map<ImageView, Boolean> = emptyMap(),
    val animateGas: Boolean = false,
    val isGasShown: Boolean = false,
) : UiState
