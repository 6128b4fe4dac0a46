package com.evnovio.dectonecaller.gui.activities.main.registration

/**
 * A country in the registration list: its display name and its calling code (-1 when unknown).
 */
data class ItemCountry(val name: String, val code: Int)
