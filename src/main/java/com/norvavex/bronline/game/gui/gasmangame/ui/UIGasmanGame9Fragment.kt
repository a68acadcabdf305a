/*
 * Runs one pipe-laying level of the gasman minigame: the player drags pipe images from three
 * supply plots (top, middle, bottom) onto fixed drop areas, and gas animates once all five pipes
 * are placed. initViews sets it up in a fixed order. First the child view model learns which pipe
 * views to track and how many pipes each plot holds. Then an observer reacts to its state, the
 * root view gets a drag listener built from the drop-area list, and each pipe view gets a touch
 * listener. The drop areas receive the plot view lists while still empty, and the last setup step
 * fills those same list objects.
 */
package com.norvavex.bronline.game.gui.gasmangame.ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norvavex.bronline.R
import com.norvavex.bronline.databinding.FragmentGasmanGame9Binding
import com.norvavex.bronline.game.common.BaseFragmentWithState
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel
import com.norvavex.bronline.game.gui.gasmangame.GasmanUtils
import com.norvavex.bronline.game.gui.gasmangame.draganddrop.GasmanDragAndDropListener
import com.norvavex.bronline.game.gui.gasmangame.entitie.BOT_PLOT
import com.norvavex.bronline.game.gui.gasmangame.entitie.GasmanDropAreaItem
import com.norvavex.bronline.game.gui.gasmangame.entitie.GasmanDropAreaTag
import com.norvavex.bronline.game.gui.gasmangame.entitie.MIDDLE_PLOT
import com.norvavex.bronline.game.gui.gasmangame.entitie.TOP_PLOT
import com.norvavex.bronline.game.gui.gasmangame.uistate.GasmanParentUIState
import com.norvavex.bronline.game.gui.gasmangame.viewmodel.GasmanChildViewModel
import com.norvavex.bronline.game.gui.gasmangame.viewmodel.GasmanParentViewModel
import com.google.android.gms.common.annotation.KeepName
import kotlinx.coroutines.launch

class UIGasmanGame9Fragment :
    BaseFragmentWithState<GasmanParentUIState, GasmanParentViewModel, FragmentGasmanGame9Binding>(
        layoutId = R.layout.fragment_gasman_game_9
    ) {

    /**
     * Shared with the parent fragment; this fragment ignores its state and only reports to it
     * through gasAnimated.
     */
    override val viewModel: GasmanParentViewModel by viewModels(
        ownerProducer = ::requireParentFragment
    )

    /**
     * Also scoped to the parent fragment, so plot counts and placement flags are shared with it
     * and its other children.
     */
    private val gasmanChildViewModel: GasmanChildViewModel by viewModels(
        ownerProducer = ::requireParentFragment
    )

    private val jniActivityViewModel: JNIActivityViewModel by viewModels(
        ownerProducer = ::requireActivity
    )

    /**
     * Draggable pipe views per plot, handed to the drop areas as listOfRandomViews.
     */
    private val topPlotListOfViews = mutableListOf<ImageView>()
    private val middlePlotListOfViews = mutableListOf<ImageView>()
    private val botPlotListOfViews = mutableListOf<ImageView>()

    override fun initViews() {
        initViewModel()
        initObservers()
        initDropAreas()
        initPlotsOnTouchListener()
        GasmanUtils.resetAnimationOfImageViews(binding.containerRoot)
    }

    private fun initViewModel() {
        // Keys are the five draggable pipes, and false means not yet placed; the observer waits
        // until every value is true. The counts equal the views per plot: three top, one middle
        // and one bottom.
        gasmanChildViewModel.initPlots(
            mutableMapOf(
                binding.ivCornerPipeTopPlot3 to false,
                binding.ivCornerPipeTopPlot2 to false,
                binding.ivCornerPipeTopPlot1 to false,
                binding.ivTeePipeMiddlePlot1 to false,
                binding.ivStraightPipeBotPlot1 to false,
            ),
            topPlotQuantity = TOP_PLOT_QUANTITY,
            middlePlotQuantity = MIDDLE_PLOT_QUANTITY,
            botPlotQuantity = BOT_PLOT_QUANTITY,
        )
    }

    private fun initObservers() {
        lifecycleScope.launch {
            // Collection stops when the fragment drops below STARTED and restarts when it returns,
            // so the binding is only touched while the view is visible.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                gasmanChildViewModel.uiState.collect {
                    // The parent is told after the animation and sound start.
                    if (it.animateGas) {
                        animateGas()
                        jniActivityViewModel.turnOnTheSound(
                            soundId = R.raw.sfx_job_gasman_minigame_gas_on
                        )
                        viewModel.gasAnimated()
                    }

                    binding.tvTopPlot.text = "${it.topPlotQuantity}"
                    // A lower count reveals another plot image, so with the count at 2,
                    // ivCornerPipeTopPlot2 appears, and at 0, ivCornerPipeTopPlot appears. Other
                    // values, such as the starting 3, change nothing.
                    when (it.topPlotQuantity) {
                        0 -> binding.ivCornerPipeTopPlot.visibility = View.VISIBLE
                        1 -> binding.ivCornerPipeTopPlot1.visibility = View.VISIBLE
                        2 -> binding.ivCornerPipeTopPlot2.visibility = View.VISIBLE
                    }

                    binding.tvMiddlePlot.text = "${it.middlePlotQuantity}"
                    // Middle and bottom plots hold one pipe each, so only the empty state reveals
                    // an image.
                    if (it.middlePlotQuantity == 0) {
                        binding.ivTeePipeMiddlePlot.visibility = View.VISIBLE
                    }

                    binding.tvBotPlot.text = "${it.botPlotQuantity}"
                    if (it.botPlotQuantity == 0) {
                        binding.ivStraightPipeBotPlot.visibility = View.VISIBLE
                    }

                    // Gas flows once every pipe sits in its place
                    if (it.checkIfPipesInPlaces.values.all { flag -> flag }) {
                        gasmanChildViewModel.setAnimateGas()
                    }
                }
            }
        }
    }

    @KeepName
    private fun initDropAreas() {
        // The listener sits on the root, so a drag dropped anywhere in the layout reaches it;
        // invoke() produces the listener itself.
        binding.root.setOnDragListener(
            GasmanDragAndDropListener(
                listOfDropAreas = getListOfDropAreas(),
                viewModel = gasmanChildViewModel,
                jniActivityViewModel = jniActivityViewModel,
            ).invoke()
        )
    }

    /**
     * Each item ties a drop target to the plot whose views it accepts, the angle the placed pipe
     * is set to, and the accepted values for oldAngleOfPipeAfterDrag. The straight area lists both
     * 0 and 180, while every other area lists a single value.
     */
    private fun getListOfDropAreas() = mutableListOf(
        GasmanDropAreaItem(
            listOfRandomViews = middlePlotListOfViews,
            imageViewFromLayout = binding.ivTeePipeDropArea1,
            variable = GasmanDropAreaTag.TEE_PIPE,
            angleToPutPipe = 180f,
            oldAngleOfPipeAfterDrag = listOf(180f),
            topMiddleOrBotPlot = MIDDLE_PLOT,
        ),
        GasmanDropAreaItem(
            listOfRandomViews = topPlotListOfViews,
            imageViewFromLayout = binding.ivCornerDropArea1,
            variable = GasmanDropAreaTag.USUAL_PIPE,
            angleToPutPipe = 180f,
            oldAngleOfPipeAfterDrag = listOf(90f),
            topMiddleOrBotPlot = TOP_PLOT,
        ),
        GasmanDropAreaItem(
            listOfRandomViews = topPlotListOfViews,
            imageViewFromLayout = binding.ivCornerDropArea2,
            variable = GasmanDropAreaTag.USUAL_PIPE,
            angleToPutPipe = 90f,
            oldAngleOfPipeAfterDrag = listOf(0f),
            topMiddleOrBotPlot = TOP_PLOT,
        ),
        GasmanDropAreaItem(
            listOfRandomViews = topPlotListOfViews,
            imageViewFromLayout = binding.ivCornerDropArea3,
            variable = GasmanDropAreaTag.USUAL_PIPE,
            angleToPutPipe = 90f,
            oldAngleOfPipeAfterDrag = listOf(0f),
            topMiddleOrBotPlot = TOP_PLOT,
        ),
        GasmanDropAreaItem(
            listOfRandomViews = botPlotListOfViews,
            imageViewFromLayout = binding.ivStraightDropArea1,
            variable = GasmanDropAreaTag.USUAL_PIPE,
            angleToPutPipe = 0f,
            oldAngleOfPipeAfterDrag = listOf(0f, 180f),
            topMiddleOrBotPlot = BOT_PLOT,
        ),
    )

    /**
     * View order within each plot matches the key order given to initPlots.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initPlotsOnTouchListener() {
        topPlotListOfViews.addAll(
            listOf(
                binding.ivCornerPipeTopPlot3,
                binding.ivCornerPipeTopPlot2,
                binding.ivCornerPipeTopPlot1
            )
        )
        topPlotListOfViews.forEach {
            it.setOnTouchListener(GasmanUtils.setOnActionDownListener())
        }

        middlePlotListOfViews.addAll(
            listOf(
                binding.ivTeePipeMiddlePlot1,
            )
        )
        middlePlotListOfViews.forEach {
            it.setOnTouchListener(GasmanUtils.setOnActionDownListener())
        }

        botPlotListOfViews.addAll(
            listOf(
                binding.ivStraightPipeBotPlot1
            )
        )
        botPlotListOfViews.forEach {
            it.setOnTouchListener(GasmanUtils.setOnActionDownListener())
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun animateGas() {
        // Fades the gas image to full opacity over one second.
        binding.ivAnimationGas.animate().apply {
            duration = 1000L
            alpha(1f)
        }.start()

        // The three static pipes animate together with the five placed ones.
        listOf(
            binding.ivCornerPipeTopPlot3,
            binding.ivCornerPipeTopPlot2,
            binding.ivCornerPipeTopPlot1,
            binding.ivTeePipeMiddlePlot1,
            binding.ivStraightPipeBotPlot1,
            binding.ivTeeStaticPipe1,
            binding.ivCornerStaticPipe1,
            binding.ivCornerStaticPipe2,
        ).forEach {
            GasmanUtils.animateImageViews(it)
            // Only click listeners are cleared; the touch listeners set in
            // initPlotsOnTouchListener stay attached.
            it.setOnClickListener(null)
        }
    }

    /**
     * Parent state is deliberately ignored; all UI updates come from the child view model's flow.
     */
    override fun handleUiState(uiState: GasmanParentUIState) = Unit

    companion object {
        /**
         * Each count must equal the number of views added to that plot's list and map, or the
         * reveal logic in initObservers falls out of step.
         */
        const val TOP_PLOT_QUANTITY = 3
        const val MIDDLE_PLOT_QUANTITY = 1
        const val BOT_PLOT_QUANTITY = 1
    }
}
