/*
 * Draws one or more value series as connected polylines across a padded plot area, with a vertical
 * gradient filled under each solid series. Callers pass series through setParams, and clear
 * removes them. Each series is built into two paths: a line that is stroked, and a closed
 * background shape that is filled. Each series has one gradient shader, which depends on the plot
 * height. The shaders are built again on every layout and, once layout has happened, on every
 * setParams, so the shader array always matches the current series by index.
 */
package com.evnovio.dectonecaller.gui.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.evnovio.dectonecaller.gui.extended.ExtApplication

val RADIUS = 5 * ExtApplication.density
private val GRAPH_STROKE_WIDTH = 2 * ExtApplication.density
private val GRAPH_DASH_LINE = 6 * ExtApplication.density
private val GRAPH_DASH_SPACE = 3 * ExtApplication.density
/**
 * Points sit on column boundaries, so N frequency labels give N-1 gaps; for example, 11 labels
 * give 10 steps of width/10.
 */
val COLUMN_AMOUNT = FREQUENCIES_LEGEND.size - 1
val PADDING_LEGEND = 30 * ExtApplication.density
val PADDING_FREQUENCIES = 10 * ExtApplication.density
const val ROW_AMOUNT = 10
/**
 * Shared by every dashed series: 6dp dashes with 3dp gaps, and no phase offset.
 */
val DASH_EFFECT = DashPathEffect(floatArrayOf(GRAPH_DASH_LINE, GRAPH_DASH_SPACE), 0f)

class GraphView: View {
    constructor(context: Context) : super(context){
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        init()
    }

    // Series in draw order. The index of each series is also its index into shaders.
    private var graphLinesParams: Array<GraphLineParams>? = null
    // Built by createShader from graphLinesParams, with one gradient for each series at the same
    // index.
    private var shaders: Array<Shader>? = null
    private val paint = Paint()
    private val pathLine = Path()
    private val pathBackground = Path()

    private fun init(){
        paint.isAntiAlias = true
        paint.strokeWidth = GRAPH_STROKE_WIDTH
    }

    fun setParams(vararg params: GraphLineParams){
        graphLinesParams = Array(params.size) { params[it] }
        // Before the first layout the height is unknown; onLayout then builds the shaders from the
        // stored params.
        if(onLayoutListener){
            createShader(height - paddingTop - paddingBottom - PADDING_LEGEND - PADDING_FREQUENCIES)
            invalidate()
        }
    }

    fun clear(){
        graphLinesParams = null
        shaders = null
        invalidate()
    }

    private var onLayoutListener = false
    // Rebuilds the shaders for the new plot height, which is the view height minus padding and the
    // legend and frequency-label bands.
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        onLayoutListener = true
        createShader(bottom - top - paddingTop - paddingBottom - PADDING_LEGEND - PADDING_FREQUENCIES)
    }

    override fun onDraw(canvas: Canvas) {
        // This is the plot height between y1 and y2. Values are scaled against it.
        val size = height - paddingBottom - paddingTop - PADDING_LEGEND - PADDING_FREQUENCIES
        val width = width - paddingStart - paddingEnd + 0f
        val x1 = 0f + paddingStart
        val x2 = 0f + this.width - paddingEnd
        val y1 = paddingTop + PADDING_LEGEND
        val y2 = height - paddingBottom - PADDING_FREQUENCIES
        val xStep = width / COLUMN_AMOUNT
        // values are given in percent of the graph height
        fun convert(value: Float) = value / 100f
        pathLine.reset()
        pathBackground.reset()

        graphLinesParams?.let { values ->
            for((indexLine, param) in values.withIndex()){
                pathLine.reset()
                pathBackground.reset()
                paint.style = Paint.Style.FILL
                param.values.forEachIndexed { indexXCircle, value ->
                    val y = y1 + size * convert(value.toFloat())
                    val x = x1 + xStep * indexXCircle
                    if (indexXCircle == 0) {
                        pathLine.moveTo(x, y)
                        pathBackground.moveTo(x, y)
                    } else {
                        pathLine.lineTo(x, y)
                        pathBackground.lineTo(x, y)
                    }
                }
                // Closes the fill shape down the right edge and along the plot bottom, so the area
                // under the polyline is filled.
                pathBackground.lineTo(x2, y2)
                pathBackground.lineTo(x1, y2)
                paint.style = Paint.Style.FILL
                paint.shader = shaders!![indexLine]

                // Dashed series are drawn as an outline only, with no gradient fill.
                if (!param.isDash) canvas.drawPath(pathBackground, paint)
                paint.style = Paint.Style.STROKE
                // The shader is cleared so the stroke uses the solid param.color instead of the
                // gradient.
                paint.shader = null
                paint.pathEffect = if (param.isDash) DASH_EFFECT else null
                paint.color = param.color
                canvas.drawPath(pathLine, paint)
                // The dash effect is reset so it cannot leak into the next series' fill.
                paint.pathEffect = null
            }
        }

    }

    // The height is the plot height. Each gradient runs from colorGB at y 0 to colorGE at that
    // height, and holds the end colors beyond it (CLAMP). Nothing is built while no params are
    // set.
    private fun createShader(height:Float){
        graphLinesParams?.let { params ->
            shaders = Array(params.size){
                LinearGradient(0f, 0f, 0f, height,
                    params[it].colorGB, params[it].colorGE, Shader.TileMode.CLAMP)
            }
        }
    }
}
