package com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvProfile

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.gui.extended.ExtApplication

/**
 * Spaces the profile items of a horizontal list evenly: half the gap on each side of every item,
 * so neighbours are a full gap apart.
 */
class ProfileItemDecoration : RecyclerView.ItemDecoration() {

    private val halfSpace = (4 * ExtApplication.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = halfSpace
        outRect.right = halfSpace
    }
}
