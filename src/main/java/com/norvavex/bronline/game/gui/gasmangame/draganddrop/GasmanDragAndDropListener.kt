package com.norvavex.bronline.game.gui.gasmangame.draganddrop

import android.graphics.Rect
import android.view.DragEvent
import android.view.View
import android.widget.ImageView
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel
import com.norvavex.bronline.game.gui.gasmangame.entitie.GasmanDropAreaItem
import com.norvavex.bronline.game.gui.gasmangame.viewmodel.GasmanChildViewModel

/**
 * The level's drops: a pipe dropped on one of [listOfDropAreas] that takes it, at an angle it
 * takes, is put in that area, which is then full; any other drop leaves the pipe where it was.
 */
class GasmanDragAndDropListener(
    private val listOfDropAreas: MutableList<GasmanDropAreaItem>,
    private val viewModel: GasmanChildViewModel,
    @Suppress("unused") private val jniActivityViewModel: JNIActivityViewModel,
) {

    operator fun invoke() = View.OnDragListener { root, event ->
        if (event.action == DragEvent.ACTION_DROP) drop(root, event) else true
    }

    private fun drop(root: View, event: DragEvent): Boolean {
        val pipe = event.localState as? ImageView ?: return false
        val area = listOfDropAreas.firstOrNull {
            root.boundsOf(it.imageViewFromLayout).contains(event.x.toInt(), event.y.toInt())
        } ?: return false
        if (pipe !in area.listOfRandomViews || pipe.rotation !in area.oldAngleOfPipeAfterDrag) return false
        area.listOfRandomViews.remove(pipe)
        listOfDropAreas.remove(area)
        // The pipe and its area lie in the same container.
        pipe.x = area.imageViewFromLayout.x
        pipe.y = area.imageViewFromLayout.y
        pipe.rotation = area.angleToPutPipe
        viewModel.putPipeInPlace(pipe, area.topMiddleOrBotPlot)
        return true
    }

    /** [view]'s bounds (as laid out, before its rotation) in this view's coordinates. */
    private fun View.boundsOf(view: View): Rect {
        val origin = IntArray(2).also(::getLocationInWindow)
        val parent = IntArray(2).also((view.parent as View)::getLocationInWindow)
        return Rect(view.left, view.top, view.right, view.bottom).apply {
            offset(parent[0] - origin[0], parent[1] - origin[1])
        }
    }
}
