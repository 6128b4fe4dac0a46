/*
 * Describes one plotted series: its values, stroke color, dash flag and the two colors GraphView
 * uses for its gradient fill.
 */
package com.evnovio.dectonecaller.gui.customViews

class GraphLineParams(
    val values: DoubleArray,
    val color: Int,
    val isDash: Boolean,
    val colorGB: Int = 0,
    val colorGE: Int = 0
)
