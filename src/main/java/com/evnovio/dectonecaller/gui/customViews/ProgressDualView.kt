/*
 * Draws a segmented progress bar of up to 16 rounded bars in 17 equal slots, with the middle slot
 * left empty as a gap between two rows of eight. The progress setter stores an accepted value and
 * requests a redraw, and onDraw then reads progress and modePair to pick each bar's style and
 * color. By default the bars fill left to right across both rows. Pair mode fills the rows
 * separately and draws one of them translucent, depending on whether progress is odd or even.
 */
package com.evnovio.dectonecaller.gui.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication

class ProgressDualView : View {
    companion object {
        private const val PROGRESS_MAX = 16
        /**
         * This is 2 dp converted to pixels with the application's display density, computed once
         * for all instances.
         */
        private val STROKE_WIDTH = 2 * ExtApplication.context.resources.displayMetrics.density
        private val COLOR_PROGRESS_FILL = ExtApplication.getColor(R.color.blue)
        private val COLOR_PROGRESS_FILL_TRANSPARENT = ExtApplication.getColor(R.color.blue_alpha_30)
        private val COLOR_PROGRESS_EMPTY = ExtApplication.getColor(R.color.blue)
        private val COLOR_PROGRESS_EMPTY_TRANSPARENT = ExtApplication.getColor(R.color.blue_alpha_30)
    }

    private val density = context.applicationContext.resources.displayMetrics.density
    private val r = 3 * density
    var progress: Int = 0
        set(value) {
            // Values above PROGRESS_MAX are ignored, and the previous value is kept without a
            // redraw.
            if (value <= PROGRESS_MAX) {
                field = value
                invalidate()
            }
        }
    var modePair = false
    /**
     * The property already owns the JVM names getProgress and setProgress, so these functions are
     * renamed to avoid a signature clash.
     */
    @JvmName("progressValue") fun getProgress() = progress
    @JvmName("progressValue") fun setProgress(value: Int) { progress = value }
    @JvmName("modePairValue") fun setModePair(value: Boolean) { modePair = value }
    /**
     * This is renamed for the same reason, since the property getter would clash with getMax
     * below.
     */
    val max: Int @JvmName("max") get() = getMax()

    private val paint = Paint()
    private val paintEnable = Paint()
    private val paintTest = Paint()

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
        paint.apply {
            isAntiAlias = true
            strokeWidth = STROKE_WIDTH
        }
        paintEnable.apply {
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
        }
        paintTest.apply {
            isAntiAlias = true
            strokeWidth = STROKE_WIDTH
            style = Paint.Style.FILL
            color = Color.RED
        }
    }

    override fun onDraw(canvas: Canvas) {
        // With a width of 340 and a density of 2, step is 20 and each bar is 15 px wide, which
        // leaves 5 px between bars.
        val step = width / 17f
        val itemWidth = step - 2.5f * density

        // This equals 9 steps, so the second pair-mode row starts exactly where slot 9 starts in
        // default mode (180 px when step is 20).
        val secondGap = 16 * step / 2 + step

        if (!modePair) {
            // The fill and empty colors come from the same resource, so filled and empty bars
            // differ only in paint style.
            paint.color = COLOR_PROGRESS_FILL

            var progressDrawn = progress

            for (a in 0..16) {
                if (a < progressDrawn) {
                    paint.style = Paint.Style.FILL_AND_STROKE
                    paint.color = COLOR_PROGRESS_FILL
                } else {
                    paint.style = Paint.Style.STROKE
                    paint.color = COLOR_PROGRESS_EMPTY
                }

                when {
                    // Slot 8 raises the threshold by one. With progress 10, slots 0 to 7 fill, the
                    // gap makes the threshold 11, and slots 9 and 10 fill, for 10 bars in all.
                    a in 0..7 -> {
                        val p = a * step
                        canvas.drawRoundRect(p, 0f, p + itemWidth, height.toFloat(), r, r, paint)
                    }
                    a in 9..16 -> {
                        val p = a * step
                        canvas.drawRoundRect(p, 0f, p + itemWidth, height.toFloat(), r, r, paint)
                    }
                    else -> {
                        // slot 8 is the empty gap between the halves and does not count as progress
                        progressDrawn++
                    }
                }
            }
        } else {
            // This rounds up, so the first row takes the odd step: progress 5 gives 3 bars here
            // and 5 / 2 = 2 in the second row, while progress 6 gives 3 and 3.
            val halfProgress = progress / 2 + progress % 2

            paint.color = COLOR_PROGRESS_FILL

            for (a in 0..7) {
                if (a < halfProgress) {
                    paint.style = Paint.Style.FILL_AND_STROKE
                    // When progress is odd, this row is drawn in full color and the second row
                    // translucent; when it is even, the two are swapped, and outlines follow the
                    // same rule.
                    paint.color =
                        if (progress % 2 != 0) COLOR_PROGRESS_FILL else COLOR_PROGRESS_FILL_TRANSPARENT
                } else {
                    paint.style = Paint.Style.STROKE
                    paint.color = if (progress % 2 != 0) {
                        COLOR_PROGRESS_EMPTY
                    } else {
                        COLOR_PROGRESS_EMPTY_TRANSPARENT
                    }
                }

                val p = a * step
                canvas.drawRoundRect(p, 0f, p + itemWidth, height.toFloat(), r, r, paint)
            }

            for (a in 0..7) {
                if (a < progress / 2) {
                    paint.style = Paint.Style.FILL_AND_STROKE
                    paint.color =
                        if (progress % 2 == 0) COLOR_PROGRESS_FILL else COLOR_PROGRESS_FILL_TRANSPARENT
                } else {
                    paint.style = Paint.Style.STROKE
                    paint.color = if (progress % 2 == 0) {
                        COLOR_PROGRESS_EMPTY
                    } else {
                        COLOR_PROGRESS_EMPTY_TRANSPARENT
                    }
                }

                val p = secondGap + a * step
                canvas.drawRoundRect(p, 0f, p + itemWidth, height.toFloat(), r, r, paint)
            }
        }
    }

    fun getMax(): Int {
        return PROGRESS_MAX
    }
}
