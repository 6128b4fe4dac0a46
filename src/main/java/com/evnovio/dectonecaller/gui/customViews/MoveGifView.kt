/*
 * Plays a GIF resource in a loop with android.graphics.Movie. The image is scaled to fit the
 * shorter side of the view and centered. setResourceId decodes the movie. Each onDraw picks the
 * frame for the time elapsed since the first draw, then calls invalidate so the next frame
 * follows.
 */
package com.evnovio.dectonecaller.gui.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

open class MoveGifView : View {

    private var movie: Movie? = null
    private var movieStart: Long = 0
    private var density = 0f

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        // Rendering is done on a software layer so the Movie can draw onto the Canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        val ctx = context.applicationContext
        density = ctx.resources.displayMetrics.density
    }

    fun setResourceId(id: Int) {
        val stream = context.resources.openRawResource(id)
        // use closes the raw stream once decoding finishes, even if decoding throws.
        movie = stream.use { Movie.decodeStream(it) }
    }

    override fun onDraw(canvas: Canvas) {
        if (movie == null) return
        val imageSize = Math.min(height, width)
        // The scale maps the movie height onto the shorter side of the view. For example, a
        // 300x200 view with a movie 100 tall gives a scale of 2.
        val scale = imageSize.toFloat() * 1f / movie!!.height().toFloat()
        // The offsets are divided by scale because the canvas is scaled before drawing, so dx and
        // dy are given in movie units.
        val dx: Float = (width.toFloat() - movie!!.width() * scale) / 2 / scale
        val dy: Float = (height.toFloat() - movie!!.height() * scale) / 2 / scale
        val now = SystemClock.uptimeMillis()
        if (movieStart == 0L) { // first time
            movieStart = now
        }
        // The modulo loops playback. A duration of 0 keeps the first frame.
        val duration = movie!!.duration()
        val relTime = if (duration > 0) (now - movieStart) % duration else 0L
        movie!!.setTime(relTime.toInt())
        canvas.scale(scale, scale)
        movie!!.draw(canvas, dx, dy)
        // Asks for another frame right away, so the animation keeps running while the view is
        // drawn.
        invalidate()
    }
}
