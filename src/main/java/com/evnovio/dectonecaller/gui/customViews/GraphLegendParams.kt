/*
 * Holds one legend entry's title, color and whether its sample is drawn dashed.
 */
package com.evnovio.dectonecaller.gui.customViews

class GraphLegendParams(
    val title:String,
    val color: Int,
    val isDash: Boolean
)
