/*
 * Displays chat messages in a RecyclerView, one row per message. The caller assigns messageList,
 * which redraws the whole list. Each row comes from an item layout that holds both a doctor bubble
 * and a client bubble. Binding fills one bubble and hides the other, based on the message's
 * sender.
 */
package com.evnovio.dectonecaller.gui.activities.new_chat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.databinding.ItemNewChatBinding
import com.evnovio.dectonecaller.gui.activities.new_chat.repo.NewChatMessage

class NewChatAdapter: RecyclerView.Adapter<NewChatAdapter.NewChatViewHolder>() {
    /**
     * Only assigning a new list refreshes the view, and every row is rebound because no diff is
     * computed.
     */
    var messageList: List<NewChatMessage> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewChatViewHolder {
        return NewChatViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: NewChatViewHolder, position: Int) {
        val message = messageList[position]
        // Sender 1 is the doctor; anything else is shown as the client
        if (message.sender == 1) {
            holder.doctorMessage.text = message.content
            holder.doctorMessageDate.text = message.date
            // Both visibilities are set on each bind because a recycled holder may still show the
            // other bubble from its previous message.
            holder.doctorLayout.visibility = View.VISIBLE
            holder.clientLayout.visibility = View.GONE
        } else {
            holder.clientMessage.text = message.content
            holder.clientMessageDate.text = message.date
            holder.clientLayout.visibility = View.VISIBLE
            holder.doctorLayout.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return messageList.size
    }

    /**
     * The private constructor means holders are made only through from(), which inflates the
     * binding.
     */
    class NewChatViewHolder private constructor(binding: ItemNewChatBinding) : RecyclerView.ViewHolder(binding.root) {
        val doctorLayout: ConstraintLayout = binding.clNewChatDoctor
        val clientLayout: ConstraintLayout = binding.clNewChatClient
        val doctorMessage: TextView = binding.tvNewChatDoctor
        val clientMessage: TextView = binding.tvNewChatClient
        val doctorMessageDate: TextView = binding.tvNewChatMessageDateDoctor
        val clientMessageDate: TextView = binding.tvNewChatMessageDateClient

        companion object {
            fun from(parent: ViewGroup): NewChatViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView attaches the row itself; parent is
                // passed only for layout params.
                val binding = ItemNewChatBinding.inflate(inflater, parent, false)
                return NewChatViewHolder(binding)
            }
        }
    }
}
