/*
 * Scales and fades each visible row by its distance from the RecyclerView's vertical center, on
 * every draw pass. A centered row stays at full size and opacity, and a row half the view's height
 * away drops to 0.75 scale and 0.3 alpha.
 */
package com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvPurchaseExpert

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class PurchaseExpertItemDecoration : RecyclerView.ItemDecoration() {

    private val minScaleValue = 0.75f
    private val minAlphaValue = 0.3f

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)!!
            val childCenterY = (child.top + child.bottom) / 2
            val parentCenterY = parent.height / 2

            // max s = 1; min s = 0.75 -> k = -0.5, b = 1
            val scaleValue = -2f * (1f - minScaleValue) * abs(parentCenterY - childCenterY) / parent.height + 1

            // max a = 1; a min = 0.3 -> k = -1.4f, b = 1
            val alphaValue = -2f * (1 - minAlphaValue) * abs(parentCenterY - childCenterY) / parent.height + 1

            // With a height of 1000 and a child 250 px from center, scale = 0.875 and alpha =
            // 0.65.
            child.scaleX = scaleValue
            child.scaleY = scaleValue
            child.alpha = alphaValue
        }
    }
}
