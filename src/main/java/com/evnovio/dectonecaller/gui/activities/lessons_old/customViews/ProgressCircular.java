/*
 * Draws progress as a ring that starts at twelve o'clock: a gradient-filled arc for the completed
 * part and a plain-colored arc for the rest. Colors and stroke width come from XML attributes when
 * present, otherwise from app color resources and a 6 dp default. setProgress turns the value into
 * a sweep angle that onDraw reads, and onMeasure rebuilds the gradient shader for the measured
 * size.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evnovio.dectonecaller.R;

public class ProgressCircular extends View {
    private int mColorFillGS;
    private int mColorFillGE;
    /**
     * Holds 6 in dp until init multiplies it by screen density, for example 6 × 2.0 = 12 px.
     */
    private float mStrokeWidth = 6;

    private Paint mPaintFill;
    private Paint mPaintEmpty;
    private float mAngle;
    private int mProgressCurrent = 0;
    private int mProgressMax = 100;
    private float mOffset;

    public ProgressCircular(Context context) {
        super(context);
        mAngle = 0f;
        init(context, null);
    }

    public ProgressCircular(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAngle = 0f;
        init(context, attrs);
    }

    public ProgressCircular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAngle = 0f;
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // Density turns dp into pixels both for the field default and for the XML fallback below.
        float density = context.getApplicationContext().getResources().getDisplayMetrics().density;

        mColorFillGS = getResources().getColor(R.color.item_orange);
        mColorFillGE = getResources().getColor(R.color.item_blue_dark);

        int color = getResources().getColor(R.color.item_white);

        mStrokeWidth = mStrokeWidth * density;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircular);

            mColorFillGS = typedArray.getInt(R.styleable.ProgressCircular_colorFillGradientStart,
                    getResources().getColor(R.color.item_orange));

            mColorFillGE = typedArray.getInt(R.styleable.ProgressCircular_colorFillGradientEnd,
                    getResources().getColor(R.color.item_blue_dark));

            color = typedArray.getInt(R.styleable.ProgressCircular_colorEmpty, getResources().getColor(R.color.item_white));

            // A stroke_width given in XML is already returned in pixels by getDimension, so it is
            // not scaled again.
            mStrokeWidth = typedArray.getDimension(R.styleable.ProgressCircular_stroke_width, 6 * density);

            typedArray.recycle();
        }

        // Half the stroke is inset from every edge, because a stroke is centered on its path and
        // would otherwise be clipped at the view bounds. With a 12 px stroke the arc rectangle
        // runs from 6 to width − 6.
        mOffset = mStrokeWidth / 2f;

        mPaintFill = new Paint();
        mPaintFill.setAntiAlias(true);
        mPaintFill.setStrokeWidth(mStrokeWidth);
        mPaintFill.setStyle(Paint.Style.STROKE);

        mPaintEmpty = new Paint();
        mPaintEmpty.setAntiAlias(true);
        mPaintEmpty.setStrokeWidth(mStrokeWidth);
        mPaintEmpty.setStyle(Paint.Style.STROKE);
        mPaintEmpty.setColor(color);

        // Starts full: with the default max of 100 the angle is 360 degrees.
        setProgress(100);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int height = getHeight();
        int width = getWidth();

        canvas.save();
        // Rotating the canvas by −90 degrees about the center moves angle 0 from three o'clock to
        // twelve o'clock, so progress grows clockwise from the top.
        canvas.rotate(-90, width / 2, height / 2);

        // The filled arc covers 0 to mAngle, and the empty arc covers the remaining 360 − mAngle,
        // so together they always close the ring.
        canvas.drawArc(mOffset, mOffset, width - mOffset, height - mOffset,
                0, mAngle, false, mPaintFill);
        canvas.drawArc(mOffset, mOffset, width - mOffset, height - mOffset,
                mAngle, 360f - mAngle, false, mPaintEmpty);

        canvas.restore();
    }

    public void setProgress(int progress) {
        mProgressCurrent = progress;
        // Maps progress onto degrees. For example, 25 of 100 gives 25 × 360 / 100 = 90 degrees, a
        // quarter ring.
        mAngle = (mProgressCurrent * 360f) / mProgressMax;
        invalidate();
    }

    /**
     * Only stores the maximum. The angle is not recomputed until the next setProgress, so call
     * this first.
     */
    public void setProgressMax(int max) {
        mProgressMax = max;
    }

    public int getProgress() {
        return mProgressCurrent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        // The sweep gradient is centered on the measured size so its colors wrap around the ring's
        // center.
        SweepGradient gradient = new SweepGradient(sizeW / 2, sizeH / 2, mColorFillGS, mColorFillGE);
        mPaintFill.setShader(gradient);
    }
}
