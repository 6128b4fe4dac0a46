/*
 * Draws the static background of a frequency graph: a dashed grid of eleven horizontal and
 * COLUMN_AMOUNT + 1 vertical lines, a frequency label under each vertical line, and up to two
 * legends above. The plot area is recomputed from size and padding on every onDraw, with a
 * PADDING_LEGEND band on top for legends and a PADDING_FREQUENCIES band below for labels.
 * setLegends stores the legends and triggers a redraw; a legend that is null is skipped.
 */
package com.evnovio.dectonecaller.gui.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.evnovio.dectonecaller.gui.extended.ExtApplication

class GraphBackgroundView : View {


    private val paint = Paint()
    private val paintLegend = Paint()
    private val path = Path()
    /**
     * Dash pattern of DASH_LINE on and DASH_SPACE off, used for the grid lines.
     */
    private val dashEffect = DashPathEffect(floatArrayOf(DASH_LINE, DASH_SPACE), 0.0F)


    private var legendLeft: GraphLegendParams? = null
    private var legendRight: GraphLegendParams? = null
    private val pathLegend = Path()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        paint.isAntiAlias = true
        paint.strokeWidth = STROKE_WIDTH
        paintLegend.isAntiAlias = true
        paintLegend.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        //x - <125 250 500 1K 2K 3K 4K 8K>

        //координаты области рисования
        val heightGraph =
            (height - paddingBottom - paddingTop - PADDING_LEGEND - PADDING_FREQUENCIES)
        val widthGraph =
            (width - paddingStart - paddingEnd).toFloat()
        val leftGraph = (paddingStart).toFloat()
        val rightGraph = (width - paddingEnd).toFloat()
        val topGraph = (paddingTop + PADDING_LEGEND)
        val bottomGraph = (height - paddingBottom - PADDING_FREQUENCIES)
        // Lines i 0 to 10 split the height into ten rows, the first on topGraph and the last on
        // bottomGraph.
        val rowHeight = heightGraph / 10f
        val columnWidth = (widthGraph / COLUMN_AMOUNT)

        //рисуем штриховую разметку
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = STROKE_WIDTH * 0.5f
        paint.color = COLOR_GRAPH_DASHED_LINE
        paint.pathEffect = dashEffect
        // All grid lines go into one path drawn once after both loops; resetting it keeps the
        // previous frame's lines from piling up.
        path.reset()
        for (i in 0..10) {
            path.moveTo(
                leftGraph,
                rowHeight * i + topGraph
            )
            path.lineTo(
                rightGraph,
                rowHeight * i + topGraph
            )
        }
        paintLegend.color = COLOR_GRAPH_DASHED_LINE
        // paintLegend serves both labels and legends, so its size and stroke are set anew for each
        // use every frame.
        paintLegend.textSize = 13 * ExtApplication.density
        paintLegend.strokeWidth = STROKE_WIDTH
        for (i in 0..COLUMN_AMOUNT) {
            path.moveTo(
                leftGraph + columnWidth * i,
                topGraph
            )
            path.lineTo(
                leftGraph + columnWidth * i,
                bottomGraph
            )
            // Vertical line i takes label FREQUENCIES_LEGEND[i], so COLUMN_AMOUNT can be at most 7
            // for the eight entries. Half the measured width centres the text on the line, and
            // since ascent is negative the baseline falls one ascent plus RADIUS below
            // bottomGraph.
            val text = FREQUENCIES_LEGEND[i]
            canvas.drawText(
                text,
                leftGraph + columnWidth * i - paintLegend.measureText(text) / 2,
                bottomGraph - paintLegend.fontMetrics.ascent + RADIUS, paintLegend
            )
        }
        canvas.drawPath(path, paint)
        paintLegend.textSize = 16 * ExtApplication.density
        paintLegend.strokeWidth = 2 * ExtApplication.density
        // Legends sit two thirds of PADDING_LEGEND above the grid; the baseline is lowered by a
        // third of the ascent's size to bring the text near the sample line.
        val leftLegendY = topGraph - 2 * PADDING_LEGEND / 3f
        val leftLegendTextY = leftLegendY - paintLegend.fontMetrics.ascent / 3
        val lLeft = this.legendLeft
        if (lLeft != null) {
            pathLegend.reset()
            pathLegend.moveTo(leftGraph, leftLegendY)
            pathLegend.lineTo(leftGraph + LEGEND_LENGTH, leftLegendY)
            paintLegend.color = lLeft.color
            paintLegend.style = Paint.Style.STROKE
            // Dashed samples use DASH_EFFECT; the effect is cleared and FILL restored so the title
            // is drawn solid.
            paintLegend.pathEffect = if(lLeft.isDash) DASH_EFFECT else null
            canvas.drawPath(pathLegend, paintLegend)
            paintLegend.pathEffect = null
            paintLegend.style = Paint.Style.FILL
            canvas.drawText(lLeft.title, leftGraph+LEGEND_LENGTH + LEGEND_SPACE, leftLegendTextY, paintLegend)
        }
        val lRight = this.legendRight
        if(lRight != null){
            // The right title ends at the padded right edge, and its sample line spans
            // LEGEND_SPACE to LEGEND_SPACE + LEGEND_LENGTH left of it.
            val textX = (width - paddingEnd.toFloat()) - paintLegend.measureText(lRight.title).toFloat()
            pathLegend.reset()
            pathLegend.moveTo(textX - LEGEND_SPACE, leftLegendY)
            pathLegend.lineTo(textX - LEGEND_LENGTH - LEGEND_SPACE, leftLegendY)
            paintLegend.color = lRight.color
            paintLegend.style = Paint.Style.STROKE
            paintLegend.pathEffect = if(lRight.isDash) DASH_EFFECT else null
            canvas.drawPath(pathLegend, paintLegend)
            paintLegend.pathEffect = null
            paintLegend.style = Paint.Style.FILL
            canvas.drawText(
                lRight.title,
                textX,
                leftLegendTextY,
                paintLegend
            )
        }
    }

    /**
     * Filling legends
     *
     * @param legendLeft  parameters of left legend
     * @param legendRight parameters of right legend
     */
    fun setLegends(legendLeft: GraphLegendParams?, legendRight: GraphLegendParams) {
        // invalidate schedules onDraw so the new legends appear.
        this.legendLeft = legendLeft
        this.legendRight = legendRight
        invalidate()
    }


}
