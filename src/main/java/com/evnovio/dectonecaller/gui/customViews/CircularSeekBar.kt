/*
 * Draws a SeekBar as an upper semicircle and keeps its position as one angle, angleCurrent, from
 * -180 at the left end to 0 at the right. onTouch turns a finger position into that angle and
 * reports progress to the listener, while setProgress converts the other way. getProgress derives
 * progress from the angle alone. onDraw paints the shadow, gradient fill, white remainder, end
 * marks and knob from it. onMeasure fixes the height at half the width plus the knob margin, which
 * the drawing geometry relies on, and the dp sizes are scaled once by density in init.
 */
package com.evnovio.dectonecaller.gui.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar

import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication

class CircularSeekBar : AppCompatSeekBar, View.OnTouchListener {
    //цветовая гамма
    private var colorWhite = 0
    private var colorWhiteTransparent = 0
    private var colorBlack = 0
    private var colorBlueDark = 0
    private var colorBlueLight = 0
    private var colorGradientBlack = 0
    private var colorGradientBlue = 0

    //Градиент
    private var sweepGradient : SweepGradient? = null

    //плотность экрана текущего устройства
    private var density = 0.0f

    //флаг удержания
    private var isTouch = false

    //Компонент заполнения шкалы
    private val paintSeek = Paint()

    //компонент клюва
    private val paintCircle = Paint()
    private val paintTouchCircle = Paint()

    //компонент тени
    private val paintShadow = Paint()

    //параметры для отрисовки
    private var seekBarHeight = 23f //толщина линии заполнения шкалы

    private var touchCircleR = 0f
    private var touchCircleStroke = 1.5f

    private var shiftShadow = 2f //смещение тени
    private var radiusShadow = 2f //величина тени у клюва
    private var radiusShadowSmall = 2f //величина тени у шкалы

    /**
     * Degrees as Canvas.drawArc measures them, clockwise from 3 o'clock: -180 is the left end
     * (progress 0), -90 the top, 0 the right end (progress max); -20 is the starting position.
     */
    private var angleCurrent = -20f //угол который описывает текущее заполнение клюва

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Runs once per constructor after the field initialisers, so each dp size above is multiplied
     * by density exactly once; e.g. seekBarHeight 23 at density 2 becomes 46 px, and touchCircleR
     * copies it.
     */
    private fun init(context: Context) {
        density = context.applicationContext.resources.displayMetrics.density

        colorWhite = ExtApplication.getColor(R.color.white)
        colorBlack = ExtApplication.getColor(R.color.new_chat_black)
        colorBlueDark = ExtApplication.getColor(R.color.blue_dark)
        colorBlueLight = ExtApplication.getColor(R.color.blue)
        colorWhiteTransparent = ExtApplication.getColor(R.color.white_transparent_10)

        colorGradientBlack = ExtApplication.getColor(R.color.hearing_aid_black)
        colorGradientBlue = ExtApplication.getColor(R.color.hearing_aid_blue)


        seekBarHeight *= density

        touchCircleR = seekBarHeight
        touchCircleStroke *= density

        shiftShadow *= density
        radiusShadow *= density
        radiusShadowSmall *= density

        paintSeek.strokeWidth = seekBarHeight
        paintSeek.isAntiAlias = true
        paintSeek.style = Paint.Style.STROKE
        paintSeek.strokeCap = Paint.Cap.ROUND
        paintSeek.color = colorWhite

        paintCircle.isAntiAlias = true
        paintCircle.style = Paint.Style.FILL

        paintTouchCircle.isAntiAlias = true
        paintTouchCircle.style = Paint.Style.FILL_AND_STROKE
        paintTouchCircle.strokeWidth = touchCircleStroke


        paintShadow.strokeWidth = seekBarHeight
        paintShadow.isAntiAlias = true
        paintShadow.style = Paint.Style.STROKE
        paintShadow.strokeCap = Paint.Cap.ROUND
        paintShadow.color = -0x1

        setOnTouchListener(this)
    }

    /**
     * The arc's bounding square is inset by touchCircleR, so its centre is (width/2, width/2),
     * which matches height - touchCircleR up to rounding given onMeasure's height; layers are
     * painted back to front.
     */
    @Synchronized
    override fun onDraw(canvas: Canvas) {
        //рисование тени у шкалы
        setLayerType(View.LAYER_TYPE_SOFTWARE, paintShadow)
        paintShadow.setShadowLayer(radiusShadow, 0f, shiftShadow, Color.BLACK)
        canvas.drawArc(touchCircleR, touchCircleR, width - touchCircleR, width - touchCircleR, 0f, -180f, false, paintShadow)
        paintShadow.clearShadowLayer()

        //градиенты на заполнение шкалы
        paintSeek.shader = SweepGradient((width / 2).toFloat(), height - touchCircleR,
                intArrayOf(colorGradientBlack, colorGradientBlue), floatArrayOf(0.0f, 1.0f))
        // The gradient is centred on the arc centre; SweepGradient positions start at 3 o'clock
        // and run clockwise, so the left end of this upper half sits at 0.5, an even blend, and
        // colorGradientBlue is reached at the right end. Sweep -180 - angleCurrent runs
        // counter-clockwise from the knob to the left end; e.g. at -60 it covers 120 degrees.
        canvas.drawArc(touchCircleR, touchCircleR, width - touchCircleR, width - touchCircleR,
                angleCurrent, -180 - angleCurrent, false, paintSeek)
        // Clearing the shader lets the same paint draw the white remainder, whose sweep runs from
        // 0 to angleCurrent, so the two arcs meet at the knob.
        paintSeek.shader = null
        paintSeek.color = colorWhite

        //белая шкала
        canvas.drawArc(touchCircleR, touchCircleR, width - touchCircleR, width - touchCircleR, 0f, angleCurrent, false, paintSeek)

        //фиксированный указатель за шкалой
        var maxX = (width / 2) + (width / 2) - touchCircleR
        // maxX is width - touchCircleR and minX is touchCircleR, the arc's right and left ends;
        // each mark is a horizontal stub 2/3 of seekBarHeight long on the centre line.
        paintCircle.color = colorBlueDark
        canvas.drawLine(maxX - seekBarHeight / 3, height - touchCircleR, maxX + seekBarHeight / 3, height - touchCircleR, paintCircle)
        var minX = (width / 2) - ((width / 2) - touchCircleR)
        paintCircle.color = colorBlueDark
        canvas.drawLine(minX - seekBarHeight / 3, height - touchCircleR, minX + seekBarHeight / 3, height - touchCircleR, paintCircle)

        // The knob lies on radius width/2 - touchCircleR: cx holds the vertical coordinate and cy
        // the horizontal one, hence drawCircle(cy, cx). E.g. width 400, R 46, angle -90 gives
        // radius 154 and a knob at x 200, y 46.
        val cx = (height - touchCircleR + Math.sin(angleCurrent * (Math.PI) / 180) * ((width / 2) - touchCircleR)).toFloat()
        val cy = ((width / 2) + Math.cos(angleCurrent * (Math.PI) / 180) * ((width / 2) - touchCircleR)).toFloat()

        //переключатель
        paintCircle.color = colorBlueDark
        paintCircle.style = Paint.Style.STROKE
        paintCircle.strokeWidth = density * 2
        // The outline is drawn first with a doubled shadow; the translucent halo at +7 dp, the
        // solid fill at +5 dp and the seekBarHeight/8 centre dot are then painted over it.
        paintCircle.setShadowLayer(radiusShadow * 2, 0f, shiftShadow * 2, Color.BLACK)
        canvas.drawCircle(cy, cx, (seekBarHeight / 2) + density * 5, paintCircle)
        paintCircle.clearShadowLayer()

        paintCircle.color = colorWhiteTransparent
        paintCircle.style = Paint.Style.FILL
        canvas.drawCircle(cy, cx, (seekBarHeight / 2) + 7 * density, paintCircle)

        paintCircle.color = colorBlueDark
        canvas.drawCircle(cy, cx, (seekBarHeight / 2) + density * 5, paintCircle)

        paintCircle.color = colorBlueLight
        canvas.drawCircle(cy, cx, seekBarHeight / 8, paintCircle)
    }

    /**
     * Frame for testing view form
     */
    private fun drawTestLines(canvas:Canvas){
        val paint = Paint()
        paint.color = colorWhite
        paint.style = Paint.Style.STROKE
        canvas.drawRect(0f,0f, width.toFloat(), height.toFloat(), paint)
        canvas.drawRect(touchCircleR, touchCircleR, width - touchCircleR, width - touchCircleR, paint)
        canvas.drawLine(0f, height - touchCircleR, width.toFloat(), height - touchCircleR, paint)
    }

    /**
     * Only the width spec's size is used; height is width/2 plus touchCircleR so the semicircle
     * and a knob margin below its centre fit, e.g. width 400 and R 46 give 246.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = width / 2 + touchCircleR.toInt()
        this.setMeasuredDimension(width, height)
    }

    private var onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener? = null

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            // The angle changes only on ACTION_MOVE, so a tap without movement leaves progress
            // unchanged.
            MotionEvent.ACTION_DOWN -> {
                isTouch = true
                onSeekBarChangeListener?.onStartTrackingTouch(this)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTouch = false
                invalidate()
                onSeekBarChangeListener?.onStopTrackingTouch(this)
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                val y = event.y
                // hyp is the distance from the touch to the arc centre; the vertical offset is
                // measured upward, so points above the centre are positive.
                val hyp = Math.sqrt(((x - (width / 2)) * (x - (width / 2)) + (height - touchCircleR - y) * (height - touchCircleR - y)).toDouble())
                // asin gives 0..90 for touches above the arc centre. Below it the angle is
                // clamped to 0, pinning the knob to an end of the arc.
                var angle = ((Math.asin((height - touchCircleR - y) / hyp)) / (Math.PI) * 180).toFloat()
                if (angle < 0) angle = 0f
                // Right of centre the elevation becomes -angle, left of it -180 + angle. E.g. a
                // touch 50 px right of and 50 px above the centre gives asin 45, angle -45 and,
                // with max 100, progress 75; mirrored left it gives -135 and 25.
                if (x > (width / 2)) angle = -(angle!!) else angle = -180 + angle
                // Skips the redraw and callback when the knob has not moved.
                if (angleCurrent == angle) return true
                angleCurrent = angle
                var progressValue = (this.max * (1.toFloat() + (angle / 180))).toInt()
                invalidate()
                onSeekBarChangeListener?.onProgressChanged(this, progressValue, true)
            }
        }
        // Returning true consumes every event, so the base SeekBar's own onTouchEvent does not
        // run.
        return true
    }

    /**
     * Inverse of the touch mapping: 0 gives -180, max/2 gives -90, max gives 0. An unchanged angle
     * returns before redrawing; otherwise the listener gets fromUser false. onDraw, setProgress
     * and getProgress hold this view's monitor.
     */
    @Synchronized
    override fun setProgress(progress:Int) {
        var angle = (1.toFloat() * progress / max - 1) * 180
        if (angleCurrent == angle) return
        angleCurrent = angle
        invalidate()
        onSeekBarChangeListener?.onProgressChanged(this, progress, false)
    }

    @Synchronized
    override fun getProgress(): Int {
        // The value is computed from angleCurrent and truncated by toInt; the initial -20 reads as
        // 88 when max is 100.
        return (max * (1.toFloat() + angleCurrent / 180)).toInt()
    }

    /**
     * The listener is kept in this class rather than passed to the base, so it receives the
     * callbacks sent by onTouch and setProgress.
     */
    override fun setOnSeekBarChangeListener(l: SeekBar.OnSeekBarChangeListener) {
        this.onSeekBarChangeListener = l
    }
}
