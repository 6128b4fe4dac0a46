/*
 * Draws a rounded track with a thumb one slot wide that slides across positionMax + 1 equal slots.
 * updatePosition stores a whole slot index plus a fractional offset and requests a redraw, and
 * onDraw places the thumb from both values.
 */
package com.evnovio.dectonecaller.gui.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication

class ProgressSmoothView : View {
    companion object {
        private val COLOR_BACKGROUND = ExtApplication.getColor(R.color.blue_dark_a50)
        private val COLOR_THUMB = ExtApplication.getColor(R.color.blue)
    }

    private lateinit var paint: Paint
    private var positionCurrent = 0
    private var positionOffset = 0f
    private var positionMax = 5

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    private fun init() {
        paint = Paint().apply {
            isAntiAlias = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Using half the height as the corner radius gives the track and thumb fully rounded ends.
        val r = height / 2f
        val wPerM = width / (positionMax + 1f)

        paint.color = COLOR_BACKGROUND
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), r, r, paint)

        paint.color = COLOR_THUMB
        // With a width of 600 and positionMax 5, each slot is 100 px, so position 2 with offset
        // 0.5 spans 250 to 350 px.
        val left = positionCurrent * wPerM + (positionOffset * wPerM)
        canvas.drawRoundRect(left, 0f, left + wPerM, height.toFloat(), r, r, paint)
    }

    fun updatePosition(position: Int, positionOffset: Float) {
        this.positionCurrent = position
        this.positionOffset = positionOffset
        invalidate()
    }

    fun setMaxPosition(max: Int) {
        // This does not redraw, so the new slot count takes effect on the next draw.
        positionMax = max
    }
}
