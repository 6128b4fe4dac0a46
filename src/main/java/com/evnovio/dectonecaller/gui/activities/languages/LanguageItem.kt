/*
 * Immutable row data where name is the code passed to Lingver and title and description are
 * displayed.
 */
package com.evnovio.dectonecaller.gui.activities.languages

class LanguageItem(val name: String, val title: String, val description: String)
