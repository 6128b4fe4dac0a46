/*
 * A plain holder; both profile adapters look up row views through itemView.
 */
package com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvProfile

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view)
