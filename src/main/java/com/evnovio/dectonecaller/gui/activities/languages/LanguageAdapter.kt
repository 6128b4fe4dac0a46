/*
 * Builds a single-choice list of languages and tracks which row is checked. The init block joins
 * three string resource arrays by index into LanguageItem rows. It then preselects the row whose
 * name equals the device locale's language code. Tapping a row moves the check mark and redraws
 * the list, and getLanguageName reports the checked row's name.
 */
package com.evnovio.dectonecaller.gui.activities.languages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.evnovio.dectonecaller.R

class LanguageAdapter(context: Context) : ArrayAdapter<LanguageItem>(context, R.layout.item_list_language) {

    private val languages = ArrayList<LanguageItem>()

    /**
     * Index of the checked row, where -1 means none, e.g. when the locale's language code does not
     * appear in the name array.
     */
    private var currentPosition = -1

    init {
        val languagesName = context.resources.getStringArray(R.array.language_name)
        val languagesTitle = context.resources.getStringArray(R.array.language_title)
        val languagesDescription = context.resources.getStringArray(R.array.language_description)

        // The name array sets the row count, and the title and description arrays are read with
        // the same index, so they must be at least as long.
        for (i in languagesName.indices) {
            val name = languagesName[i]
            val title = languagesTitle[i]
            val description = languagesDescription[i]

            languages.add(LanguageItem(name, title, description))
        }

        this.addAll(languages)

        // Example: if the locale language is "de" and "de" sits at index 3 of the names, row 3
        // starts checked.
        currentPosition = languagesName.lastIndexOf(context.resources.configuration.locale.language)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)!!
        var view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_list_language, null)

        view.findViewById<TextView>(R.id.tv_title).text = item.title
        view.findViewById<TextView>(R.id.tv_description).text = item.description

        val visibility = if (position == currentPosition) View.VISIBLE else View.INVISIBLE
        view.findViewById<ImageView>(R.id.iv_check).visibility = visibility

        // The row view handles its own click, so the check mark follows the last tapped row rather
        // than the ListView's choice state.
        view.setOnClickListener {
            currentPosition = position
            notifyDataSetChanged()
        }

        return view
    }

    fun getLanguageName(): String? {
        return if (currentPosition == -1) null else languages[currentPosition].name
    }
}
