/*
 * Shows a row of profiles in a RecyclerView, with one selected position highlighted, and reports
 * taps. The selected index starts at the position of the audio effects manager's current profile,
 * matched by uuid. A tap moves the index, rebinds every row so the old and new rows restyle, then
 * calls the click callback. getCurrentProfile and scrollToChosenProfile read the same index, and
 * scrolling works only once the adapter is attached to a RecyclerView.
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
import com.evnovio.dectonecaller.utils.screenWidth

/**
 * With isHighlight false, every row is drawn in the unselected colours, while taps still move the
 * selection and fire onClickProfile.
 */
class ProfileAdapter(
    private val list: List<Profile>,
    private val isHighlight: Boolean = true,
    private val onClickProfile: (profile: Profile) -> Unit,
) : RecyclerView.Adapter<ProfileViewHolder>() {

    /**
     * Set on attach so scrollToChosenProfile can reach the layout manager; while it is null,
     * scrolling does nothing.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * list is a constructor property, so it is already set when this runs; the value is 0 when no
     * profile matches.
     */
    private var itemSelectedPosition = getPositionProfileCurrent()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rv_profile, parent, false)
        return ProfileViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Each styled property is set in both branches because rows are recycled; a property left
     * unset would keep the look of the profile the view showed before.
     */
    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val profile = list[position]

        holder.itemView.findViewById<ImageView>(R.id.iv_dectone_icon)
            .visibility =
            if (profile.isDectone) View.VISIBLE
            else View.INVISIBLE

        holder.itemView.findViewById<ImageView>(R.id.iv_dectone_icon)
            .imageTintList = if ((itemSelectedPosition == position) && isHighlight) ColorStateList.valueOf(
            ExtApplication.getColor(R.color.white)
        ) else ColorStateList.valueOf(
            ExtApplication.getColor(R.color.blue_dark)
        )

        holder.itemView.findViewById<ClippedImageView>(R.id.iv_profile_icon)
            .imageTintList =
            if (itemSelectedPosition == position && isHighlight) ColorStateList.valueOf(
                ExtApplication.getColor(R.color.white)
            )
            else ColorStateList.valueOf(
                ExtApplication.getColor(R.color.blue_dark)
            )
        holder.itemView.findViewById<ClippedImageView>(R.id.iv_profile_icon)
            .background =
            if (itemSelectedPosition == position && isHighlight)
                ContextCompat.getDrawable(
                    ExtApplication.context,
                    R.drawable.background_fill_circle_dark_blue
                )
            else ContextCompat.getDrawable(
                ExtApplication.context,
                R.drawable.background_fill_circle_blue
            )
        holder.itemView.findViewById<ClippedImageView>(R.id.iv_profile_icon)
            .setImageResource(
                if (itemSelectedPosition == position && isHighlight) getImageProfileDisable(profile.imageId)
                else getImageProfileDisable(profile.imageId)
            )

        holder.itemView.findViewById<TextView>(R.id.tv_profile_name)
            .apply {
                text = profile.name
            }

        // position is captured at bind time, and notifyDataSetChanged rebinds every row, so each
        // listener gets a fresh position. The index is updated before the refresh so the rebind
        // already sees the new selection, and the callback runs last.
        holder.itemView.setOnClickListener {
            itemSelectedPosition = position // Mise à jour de la position sélectionnée
            notifyDataSetChanged()  // Rafraîchir les éléments
            onClickProfile(profile)
        }
    }

    /**
     * On an empty list the index is 0, so this throws.
     */
    fun getCurrentProfile(): Profile {
        return list[itemSelectedPosition]
    }

    /**
     * Centres the selected row: with a 1080 px screen and a 200 px item, the offset is (1080 -
     * 200) / 2 = 440. The layout manager must be a LinearLayoutManager, or the cast throws.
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
     * Scans the whole list and keeps the last index whose uuid matches the current profile; with
     * matches at 1 and 3 the result is 3, and with no match it is 0.
     */
    private fun getPositionProfileCurrent(): Int {
        if (list.isEmpty()) {
            return 0
        }
        val audioEffectsManager = ExtApplication.audioEffectsManager
        if (audioEffectsManager.profileCurrent == null) {
            return 0
        }
        val uuid = audioEffectsManager.profileCurrent!!.uuid
        var position = 0
        list.forEachIndexed { index, profile ->
            position =
                if (profile.uuid == uuid) index
                else position
        }
        return position
    }
}
