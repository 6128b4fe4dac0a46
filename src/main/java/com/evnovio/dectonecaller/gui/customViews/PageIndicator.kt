/*
 * Draws a pill-shaped track with a pill-shaped thumb. The thumb is one division wide and slides
 * along the track as setOffset reports the current page and the fraction scrolled past it. The
 * ends of both pills are half-circles whose radius is half the view height.
 */
package com.evnovio.dectonecaller.gui.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.evnovio.dectonecaller.R

class PageIndicator : View{
    constructor(context: Context) : super(context){ init() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){ init() }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle){
        init()
    }

    /**
     * Values below 2 are ignored, and the previous count is kept.
     */
    var numberOfDivisions = 4
        set(numberOfDivisions) {
            if(numberOfDivisions >= 2)
                field = numberOfDivisions
        }
    private var colorBackground = 0
    private var colorThumb = 0

    private val paint = Paint()
    private var position = 0
    private var offsetPercentX = 0f

    private fun init()
    {
        val density = resources.displayMetrics.density
        colorBackground = ResourcesCompat.getColor(resources, R.color.promo_indicator_right, null)
        colorThumb = ResourcesCompat.getColor(resources, R.color.promo_indicator_left, null)
        paint.isAntiAlias = true
        paint.strokeWidth = density
    }

    /**
     * The thumb sits at position plus offset, counted in divisions, so a fractional offset gives a
     * smooth slide between pages.
     */
    fun setOffset(position: Int, offset: Float){
        this.position = position
        this.offsetPercentX = offset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {

        // Each thumb step is one division of the full width.
        val stepThumbWidth = width / numberOfDivisions.toFloat()
        // Half the height serves as both the end-cap radius and the inset of the straight part.
        val paddingX = height / 2f
        paint.style = Paint.Style.FILL
        paint.color = colorBackground
        canvas.drawCircle(paddingX, paddingX, paddingX, paint)
        canvas.drawCircle(width-paddingX, paddingX, paddingX, paint)
        canvas.drawRect(paddingX, 0f, width-paddingX, height.toFloat(), paint)

        // For example, width 400 with 4 divisions gives a step of 100; position 1 with offset 0.5
        // puts thumbX at 150.
        val thumbX = stepThumbWidth*(position+offsetPercentX)
        paint.color = colorThumb
        canvas.drawCircle(thumbX + paddingX, paddingX, paddingX, paint)
        canvas.drawCircle(thumbX + stepThumbWidth - paddingX,
            paddingX,
            paddingX,
            paint)
        canvas.drawRect(thumbX + paddingX,
            0f,
            thumbX + stepThumbWidth - paddingX,
            height.toFloat(),
            paint)
    }

    /**
     * The spec sizes are used whatever their mode, so the view takes the full size its parent
     * offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
    }
}
