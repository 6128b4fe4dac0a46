/*
 * Shows a scrollable picker of countries with their international calling codes and writes the
 * user's choice into the registration view model shared by the activity. The adapter builds its
 * rows once from the regions libphonenumber supports. It puts the regions listed in vipCountries
 * first and the rest after, and sorts each group by localized name. The row matching the view
 * model's current country shows a checkmark; tapping a row moves the checkmark and publishes that
 * row to the view model. The item decoration draws dividers and spacing, and assumes the first
 * group fills positions 0 to 5.
 */
package com.evnovio.dectonecaller.gui.activities.main.registration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import java.text.Collator
import java.util.Locale

class ListOfCountriesFragment : ExtFragment() {
    private lateinit var viewModel: RegistrationSharedViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_list_of_countries, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to the activity, so a country chosen here is seen by the other
        // registration fragments of the same activity.
        viewModel = ViewModelProvider(requireActivity()).get(RegistrationSharedViewModel::class.java)

        requireView().findViewById<RecyclerView>(R.id.rv_countries).layoutManager = LinearLayoutManager(requireContext())
        // The !! relies on the view model's init always setting a value; its placeholder matches
        // no row, so no checkmark appears.
        requireView().findViewById<RecyclerView>(R.id.rv_countries).adapter = RVAdapterCountries(viewModel.itemCountryCurrent.value!!){
            viewModel.itemCountryCurrent.value = it
        }
        requireView().findViewById<RecyclerView>(R.id.rv_countries).addItemDecoration(ItemDecoration())

        requireView().findViewById<ImageView>(R.id.iv_toolbar_close).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private class RVAdapterCountries(itemCountryBegin: ItemCountry, private val clickItem: (itemCountry: ItemCountry) -> Unit): RecyclerView.Adapter<ItemViewHolder>() {
        private val vipCountries = arrayOf("BR", "DE", "IT", "RU", "GB", "US")
        private var list: List<ItemCountry>
        private var positionChecked = -1

        init {
            val phoneUtil = PhoneNumberUtil.getInstance()
            val vipList = ArrayList<ItemCountry>()
            val otherList = ArrayList<ItemCountry>()
            for (iso in phoneUtil.supportedRegions) {
                // Names are shown in the device language, for example "Deutschland" for DE on a
                // German device.
                val country = Locale("", iso).getDisplayCountry(Locale.getDefault())
                if(vipCountries.contains(iso)) {
                    vipList.add(ItemCountry(country, phoneUtil.getCountryCodeForRegion(iso)))
                } else {
                    otherList.add(ItemCountry(country, phoneUtil.getCountryCodeForRegion(iso)))
                }
            }
            val collator = Collator.getInstance(Locale.getDefault())
            // Collator compares by locale rules rather than raw char codes, so accented names sort
            // next to their base letters.
            if (vipList.size > 1) vipList.sortWith { a, b -> collator.compare(a.name, b.name) }
            if (otherList.size > 1) otherList.sortWith { a, b -> collator.compare(a.name, b.name) }

            // The listed regions come first, which is why the decoration treats position 6 as the
            // start of the second group, one past the six entries of vipCountries.
            list = vipList + otherList
            // Both code and name must match because several regions share a calling code; US and
            // CA both use 1. No match leaves -1, so no row is checked.
            positionChecked = list.indexOfFirst { country ->
                country.code == itemCountryBegin.code && country.name == itemCountryBegin.name
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_of_countries, parent, false)
            return ItemViewHolder(view)
        }

        override fun getItemCount() = list.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = list[position]
            holder.bind(item, position == positionChecked) {
                // The whole list is rebound so the previously checked row loses its checkmark. The
                // position is the one captured at bind time.
                positionChecked = position
                notifyDataSetChanged()
                clickItem(list[position])
            }
        }
    }

    private class ItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ItemCountry, isChecked: Boolean, clickListener: View.OnClickListener) {
            view.findViewById<TextView>(R.id.tv_country_name).text = item.name
            view.findViewById<TextView>(R.id.tv_country_code).text = "+" + item.code
            // INVISIBLE keeps the icon's space, so rows do not shift when the checkmark moves.
            view.findViewById<ImageView>(R.id.iv_check).visibility = if(isChecked) View.VISIBLE else View.INVISIBLE

            // The listener is replaced on every bind because holders are reused for other
            // positions.
            view.setOnClickListener(clickListener)
        }
    }

    private class ItemDecoration: RecyclerView.ItemDecoration() {
        private val density = ExtApplication.density
        private val paint = Paint()

        init {
            // density is pixels per dp, so the stroke is half a dp; at density 2.0 it is 1px.
            paint.strokeWidth = density * 0.5f
            paint.isAntiAlias = true
            paint.color = ExtApplication.getColor(R.color.blue_dark_a50)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            val left = parent.paddingLeft.toFloat()
            val right = parent.width - parent.paddingRight.toFloat()

            val childCount = parent.childCount
            var top: Float

            // The adapter must already be attached when the decoration draws.
            val lastPosition = parent.adapter!!.itemCount - 1
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val pos = parent.getChildAdapterPosition(child)

                val params = child.layoutParams as RecyclerView.LayoutParams
                top = (child.top + params.topMargin).toFloat()

                // positions 0..5 form the vip group, position 6 starts the remaining countries
                if(pos == 0 || pos == 6) {
                    c.drawLine(left, top, right, top, paint) //horizontal line
                } else if (pos == 5 || pos == lastPosition) {
                    // The ends of the groups get a full-width line below the row and an inset line
                    // above it. The inset starts after the child's left padding.
                    c.drawLine(left, top + child.height, right, top + child.height, paint) //horizontal line
                    c.drawLine(left + child.paddingLeft, top, right, top, paint) //horizontal line
                } else {
                    c.drawLine(left + child.paddingLeft, top, right, top, paint) //horizontal line
                }
            }
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position: Int = parent.getChildAdapterPosition(view)
            val lastPosition = parent.adapter!!.itemCount - 1
            when(position) {
                0 -> outRect.top = (2 * density).toInt()
                // A 30dp gap separates the two groups; at density 2.0 that is 60px. With density
                // 2.625, the 2dp offset is 5.25, truncated to 5px.
                6 -> outRect.top = (30 * density).toInt()
                // If the list had only one row or seven rows, an earlier branch would win and the
                // last row would get no bottom offset.
                lastPosition -> outRect.bottom = (2 * density).toInt()
                else -> outRect.set(0, 0, 0, 0)
            }
        }
    }
}
