/*
 * Shows profiles in a snapping row and tracks two indices. The selected index picks enabled or
 * disabled icons and the dectone tint. The snap position gets the ringed white style. Assigning
 * list resets both indices to the audio effects manager's current profile, matched by uuid, and
 * triggers a full rebind through the snapPosition setter. A tap moves the selection, rebinds all
 * rows, and reports the profile, whether it was the snapped row, and its index.
 * scrollToChosenProfile centres the selected row once the adapter is attached.
 */
package com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvProfile

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.customViews.ClippedImageView
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.utils.getImageProfileDisable
import com.evnovio.dectonecaller.utils.getImageProfileEnable
import com.evnovio.dectonecaller.utils.screenWidth

class ProfileAdapterWithSnap(
    private val isHighlight: Boolean = true,
    private val onClickProfile: (profile: Profile, isSnapPosition: Boolean,position:Int) -> Unit,
) : RecyclerView.Adapter<ProfileViewHolder>() {

    /**
     * Stays null until attach, and until then scrollToChosenProfile does nothing.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Every assignment, even of the same value, rebinds all rows so the ring moves from the old
     * row to the new one.
     */
    var snapPosition = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    // Kotlin callers set it with setSnapPosition(...), as Java would.
    @JvmName("snapPositionSet") fun setSnapPosition(position: Int) { snapPosition = position }

    /**
     * list is declared further down and is still null here, so this always starts at 0. Assigning
     * list later recomputes it.
     */
    private var itemSelectedPosition = getPositionProfileCurrent()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_profile, parent, false)
        return ProfileViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Replacing the list moves itemSelectedPosition and snapPosition to the current profile in
     * the new list.
     */
    var list = listOf<Profile>()
        set(value) {
            // The field must hold the new list before getPositionProfileCurrent scans it.
            field = value
            itemSelectedPosition = getPositionProfileCurrent()
            // The row scrolled to is the focused one; the setter rebinds every row.
            snapPosition = itemSelectedPosition
        }
    /**
     * Selection and snap are styled separately: a row can be snapped without being selected, which
     * gives it the ring and white tint but the disabled icon image. Both branches of the snap
     * check reset every property they touch because rows are recycled.
     */
    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val profile = list[position]

        holder.itemView.findViewById<ImageView>(R.id.iv_dectone_icon)
            .visibility =
            if (profile.isDectone) View.VISIBLE
            else View.INVISIBLE

        holder.itemView.findViewById<ImageView>(R.id.iv_dectone_icon)
            .imageTintList = if ((itemSelectedPosition == position) && isHighlight) ColorStateList.valueOf(
            ExtApplication.getColor(R.color.blue_dark)
        ) else ColorStateList.valueOf(
            ExtApplication.getColor(R.color.blue)
        )

        holder.itemView.findViewById<ClippedImageView>(R.id.iv_profile_icon)
            .setImageResource(
                if (itemSelectedPosition == position && isHighlight) getImageProfileEnable(profile.imageId)
                else getImageProfileDisable(profile.imageId)
            )

        holder.itemView.findViewById<TextView>(R.id.tv_profile_name)
            .apply {
                text = profile.name
            }
        // The snap row clears the icon's own circle and puts the ring on the whole row. CENTER
        // keeps the icon at its natural size inside that ring, while other rows use CENTER_INSIDE
        // on a grey filled circle.
        if (position == snapPosition) {
            holder.itemView.background = ContextCompat.getDrawable(ExtApplication.context,R.drawable.background_empty_circle_blue)
            holder.itemView.findViewById<ClippedImageView>(R.id.iv_profile_icon)
                .setBackgroundResource(0)
            holder.itemView.findViewById<ClippedImageView>(R.id.iv_profile_icon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(ExtApplication.context, R.color.white))
            holder.itemView.findViewById<ClippedImageView>(R.id.iv_profile_icon).scaleType =
                ImageView.ScaleType.CENTER
            holder.itemView.findViewById<TextView>(R.id.tv_profile_name).setTextColor(ContextCompat.getColor(
                ExtApplication.context, R.color.white))
        } else {
            holder.itemView.setBackgroundResource(0)
            holder.itemView.findViewById<ClippedImageView>(R.id.iv_profile_icon)
                .background = ContextCompat.getDrawable(ExtApplication.context, R.drawable.background_fill_circle_grey)
            holder.itemView.findViewById<ClippedImageView>(R.id.iv_profile_icon).scaleType =
                ImageView.ScaleType.CENTER_INSIDE
            holder.itemView.findViewById<ClippedImageView>(R.id.iv_profile_icon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(ExtApplication.context, R.color.new_chat_dark_blue))
            holder.itemView.findViewById<TextView>(R.id.tv_profile_name).setTextColor(ContextCompat.getColor(
                ExtApplication.context, R.color.item_gray))
        }

        // position == snapPosition is read at tap time, so a tap on the snapped row reports true;
        // this listener never changes snapPosition.
        holder.itemView.setOnClickListener {
            itemSelectedPosition = position // Mise à jour de la position sélectionnée
            notifyDataSetChanged()  // Rafraîchir les éléments
            onClickProfile(profile, position == snapPosition,itemSelectedPosition)
        }
    }

    /**
     * With an empty list the index is 0, so this throws.
     */
    fun getCurrentProfile(): Profile {
        return list[itemSelectedPosition]
    }

    /**
     * The offset is half the screen width left over after one item, for example (1080 - 200) / 2 =
     * 440 px. The layout manager must be a LinearLayoutManager, or the cast throws.
     */
    fun scrollToChosenProfile() {
        val itemWidth = ExtApplication
            .context
            .resources
            .getDimension(R.dimen.audio_effects_item_profile_width)
            .toInt()
        val offset = (screenWidth - itemWidth) / 2
        recyclerView?.let {
            (it.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(itemSelectedPosition,offset)
        }
    }

    /**
     * There is no empty-list check here; an empty list just leaves position at 0. The last uuid
     * match wins, so matches at 1 and 3 give 3.
     */
    private fun getPositionProfileCurrent(): Int {
        val audioEffectsManager = ExtApplication.audioEffectsManager
        if (audioEffectsManager.profileCurrent == null) {
            return 0
        }
        val uuid = audioEffectsManager.profileCurrent!!.uuid
        var position = 0
        // Called from the initializer, before list has been assigned
        list?.forEachIndexed { index, profile ->
            position =
                if (profile.uuid == uuid) index
                else position
        }
        return position
    }
}
