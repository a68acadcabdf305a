package com.norvavex.bronline.game.gui.gasmangame.viewmodel

import android.widget.ImageView
import androidx.lifecycle.ViewModel
import com.norvavex.bronline.game.gui.gasmangame.entitie.BOT_PLOT
import com.norvavex.bronline.game.gui.gasmangame.entitie.MIDDLE_PLOT
import com.norvavex.bronline.game.gui.gasmangame.entitie.TOP_PLOT
import com.norvavex.bronline.game.gui.gasmangame.uistate.GasmanChildUIState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The pipes of a gas-man level: how many are left on each plot and which are in their places. */
class GasmanChildViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(GasmanChildUIState())
    val uiState: StateFlow<GasmanChildUIState> = _uiState.asStateFlow()

    fun initPlots(
        checkIfPipesInPlaces: MutableMap<ImageView, Boolean>,
        topPlotQuantity: Int,
        middlePlotQuantity: Int,
        botPlotQuantity: Int,
    ) {
        _uiState.value = GasmanChildUIState(
            topPlotQuantity = topPlotQuantity,
            middlePlotQuantity = middlePlotQuantity,
            botPlotQuantity = botPlotQuantity,
            checkIfPipesInPlaces = checkIfPipesInPlaces.toMap(),
        )
    }

    /** [pipe], taken from [plot] (TOP_PLOT, MIDDLE_PLOT or BOT_PLOT), is in its place. */
    fun putPipeInPlace(pipe: ImageView, plot: Int) {
        _uiState.update {
            it.copy(
                topPlotQuantity = if (plot == TOP_PLOT) it.topPlotQuantity - 1 else it.topPlotQuantity,
                middlePlotQuantity = if (plot == MIDDLE_PLOT) it.middlePlotQuantity - 1 else it.middlePlotQuantity,
                botPlotQuantity = if (plot == BOT_PLOT) it.botPlotQuantity - 1 else it.botPlotQuantity,
                checkIfPipesInPlaces = it.checkIfPipesInPlaces + (pipe to true),
            )
        }
    }

    /** The first call starts the gas; the next ones clear [GasmanChildUIState.animateGas], so it runs once. */
    fun setAnimateGas() {
        _uiState.update { it.copy(animateGas = !it.isGasShown, isGasShown = true) }
    }
}
