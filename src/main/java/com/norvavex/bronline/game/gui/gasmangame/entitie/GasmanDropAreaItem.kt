package com.norvavex.bronline.game.gui.gasmangame.entitie

import android.widget.ImageView

/** The plots that the pipes are dragged from. */
const val TOP_PLOT = 0
const val MIDDLE_PLOT = 1
const val BOT_PLOT = 2

/**
 * A drop area of a level: it takes one of [listOfRandomViews] (the pipes of the plot
 * [topMiddleOrBotPlot]) turned to one of [oldAngleOfPipeAfterDrag], and puts it over
 * [imageViewFromLayout] turned to [angleToPutPipe].
 */
data class GasmanDropAreaItem(
    val listOfRandomViews: MutableList<ImageView>,
    val imageViewFromLayout: ImageView,
    val variable: GasmanDropAreaTag,
    val angleToPutPipe: Float,
    val oldAngleOfPipeAfterDrag: List<Float>,
    val topMiddleOrBotPlot: Int,
)
