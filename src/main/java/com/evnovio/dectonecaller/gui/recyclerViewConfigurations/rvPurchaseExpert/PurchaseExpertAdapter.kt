/*
 * Shows a looping list of premium-feature rows, each pairing a caption from a string-array
 * resource with one of ten drawables. The adapter reports a near-endless item count and maps every
 * adapter position back onto the arrays with modulo, so scrolling seems to cycle forever.
 */
package com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvPurchaseExpert

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.ItemRvPurchaseExpertBinding
import com.evnovio.dectonecaller.gui.extended.ExtApplication

class PurchaseExpertAdapter : RecyclerView.Adapter<PurchaseExpertAdapter.PurchaseExpertVH>() {
    private val list = ExtApplication.context.resources.getStringArray(R.array.purchase_expert_premium_items)
    private val listImages = arrayOf(
        R.drawable.png_apremium1,
        R.drawable.png_apremium2,
        R.drawable.png_apremium3,
        R.drawable.png_apremium4,
        R.drawable.png_apremium5,
        R.drawable.png_apremium6,
        R.drawable.png_apremium7,
        R.drawable.png_apremium8,
        R.drawable.png_apremium9,
        R.drawable.png_apremium10,
    )
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseExpertVH {
        return PurchaseExpertVH(ItemRvPurchaseExpertBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: PurchaseExpertVH, position: Int) {
        holder.itemBinding.apply {
            tvPurchaseName.text = list[position % list.size]
            // The image index also uses the caption count, so caption and icon stay paired: with
            // 10 captions, position 23 shows caption 3 and image 3.
            ivPurchaseIcon.setImageResource(listImages[position % list.size])
        }
    }

    /**
     * Int.MAX_VALUE makes the list effectively endless, and the modulo in onBindViewHolder keeps
     * any position in range.
     */
    override fun getItemCount() = Int.MAX_VALUE

    class PurchaseExpertVH(val itemBinding: ItemRvPurchaseExpertBinding) : RecyclerView.ViewHolder(itemBinding.root)
}
