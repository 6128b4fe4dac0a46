/*
 * Pixel sizes scaled from dp by ExtApplication.density, the grid colour and the eight axis labels
 * for GraphBackgroundView; these top-level vals are computed once when this file's class loads, so
 * density must be set by then.
 */
package com.evnovio.dectonecaller.gui.customViews

import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication

internal val STROKE_WIDTH = ExtApplication.density
internal val DASH_LINE = 5 * ExtApplication.density
internal val DASH_SPACE = 2 * ExtApplication.density
internal val LEGEND_LENGTH = 17 * ExtApplication.density
internal val LEGEND_SPACE = 5 * ExtApplication.density

internal val COLOR_GRAPH_DASHED_LINE = ExtApplication.getColor(R.color.colorGraphMarkDashedLine)

val FREQUENCIES_LEGEND = arrayOf("125", "250", "500", "1K", "2K", "3K", "4K", "8K")
