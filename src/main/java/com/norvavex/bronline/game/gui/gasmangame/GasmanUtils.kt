package com.norvavex.bronline.game.gui.gasmangame

import android.animation.ValueAnimator
import android.content.ClipData
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.norvavex.bronline.R
import java.util.WeakHashMap

object GasmanUtils {

    private const val GAS_FILL_MS = 1000L

    private val gasFills = WeakHashMap<ImageView, ValueAnimator>()

    /** Clears what [animateImageViews] did to the image views under [root]. */
    fun resetAnimationOfImageViews(root: ViewGroup) {
        root.children.forEach {
            when (it) {
                is ImageView -> {
                    it.animate().cancel()
                    gasFills.remove(it)?.cancel()
                    it.clearColorFilter()
                }
                is ViewGroup -> resetAnimationOfImageViews(it)
            }
        }
    }

    /** A finger down on a pipe starts dragging it; the pipe itself is the drag's local state. */
    fun setOnActionDownListener() = View.OnTouchListener { view, event ->
        if (event.action != MotionEvent.ACTION_DOWN) return@OnTouchListener false
        view.startDragAndDrop(ClipData.newPlainText("", ""), View.DragShadowBuilder(view), view, 0)
        true
    }

    /** Fills the pipe with the gas's colour. */
    fun animateImageViews(imageView: ImageView) {
        val gas = ContextCompat.getColor(imageView.context, R.color.gasman_gas)
        ValueAnimator.ofArgb(Color.TRANSPARENT, gas).apply {
            duration = GAS_FILL_MS
            addUpdateListener { imageView.setColorFilter(it.animatedValue as Int, PorterDuff.Mode.SRC_ATOP) }
            gasFills[imageView] = this
        }.start()
    }
}
