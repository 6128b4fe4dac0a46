/*
 * Draws a custom horizontal slider on top of AppCompatSeekBar and handles touches itself, keeping
 * progress in its own field instead of the base class. onTouch maps the finger's x to a value from
 * 0 to getMax(), caps it at the lock position, stores it and notifies the listener kept by
 * setOnSeekBarChangeListener. onDraw then reads that value through the overridden getProgress. The
 * track has up to three segments: filled up to the thumb, empty up to the lock position, and the
 * lock colour beyond it. A lock position equal to the maximum means nothing is locked, and setMax
 * puts the lock back in that state.
 */
package com.evnovio.dectonecaller.gui.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.extended.ExtApplication;

public class LinearSeekBar extends AppCompatSeekBar implements View.OnTouchListener {

    private Paint mPaintLine;
    private Paint mPaintVerticalLine;
    private Paint mPaintCircle;
    private Paint mPaintTouchCircle;
    private float mDensity;
    /**
     * Sizes are in dp here. init multiplies each one by the display density once, so they hold
     * pixels from then on. mTouchCircleR is also the horizontal inset of the first and last
     * positions.
     */
    private float mTouchCircleR = 15.f;
    private float mBasicCircleR = 7.f;
    private float mSeekBarHeight = 3.f;
    private float mTouchCircleStroke = 1.5f;
    /**
     * True from a down event until an up or cancel event, and it makes onDraw add the halo around
     * the thumb.
     */
    private boolean mFlagTouch = false;
    private boolean mFlagVerticalLines = false;
    private boolean mFlagVerticalLineCenter = false;
    /**
     * The highest value a touch can select, and anything above it is drawn in the lock colour. It
     * equals getMax() when nothing is locked.
     */
    private int mLockPosition;

    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    /**
     * The current value lives here and not in the base class, and getProgress and setProgress read
     * and write only this field.
     */
    private int mProgress;
    private int mColorFill;
    private int mColorEmpty;
    private int mColorLock;
    private int mColorVerticalLines;

    public LinearSeekBar(Context context) {
        super(context);
        // Starts with no locked range. It is set after super so it matches the maximum that the
        // base constructor chose.
        mLockPosition = getMax();
        init(context, null);
    }

    public LinearSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLockPosition = getMax();
        init(context, attrs);
    }

    public LinearSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLockPosition = getMax();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if(attrs != null) {
            // Attributes are read by their position in the styleable array: 0 is empty, 1 fill, 2
            // lock, 3 tick colour, 4 the centre tick flag and 5 the tick flag. Without attrs the
            // colour fields keep their default of 0.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinearSeekBar);
            mColorFill = typedArray.getInt(1, ExtApplication.Companion.getColor(R.color.white));
            mColorEmpty = typedArray.getInt(0, ExtApplication.Companion.getColor(R.color.blue_dark_a50));
            mColorLock = typedArray.getInt(2, ExtApplication.Companion.getColor(R.color.blue_dark));
            mColorVerticalLines = typedArray.getInt(3, ExtApplication.Companion.getColor(R.color.gray));
            mFlagVerticalLines = typedArray.getBoolean(5, false);
            mFlagVerticalLineCenter = typedArray.getBoolean(4, false);
            typedArray.recycle();
        }

        // Converts the dp defaults to pixels in place, so running this more than once would scale
        // them again.
        mDensity = context.getApplicationContext().getResources().getDisplayMetrics().density;
        mTouchCircleStroke *= mDensity;
        mSeekBarHeight *= mDensity;
        mTouchCircleR *= mDensity;
        mBasicCircleR *= mDensity;

        mPaintLine = new Paint();
        mPaintLine.setColor(mColorFill);
        mPaintLine.setStyle(Paint.Style.FILL);
        mPaintLine.setStrokeWidth(mSeekBarHeight);
        mPaintLine.setAntiAlias(true);

        mPaintVerticalLine = new Paint();
        mPaintVerticalLine.setColor(mColorVerticalLines);
        mPaintVerticalLine.setStyle(Paint.Style.FILL);
        mPaintVerticalLine.setStrokeWidth(1 * mDensity);
        mPaintVerticalLine.setAntiAlias(true);

        mPaintCircle = new Paint();
        mPaintCircle.setColor(mColorFill);
        mPaintCircle.setStyle(Paint.Style.FILL);
        mPaintCircle.setAntiAlias(true);

        mPaintTouchCircle = new Paint();
        mPaintTouchCircle.setColor(mColorFill);
        mPaintTouchCircle.setAntiAlias(true);
        mPaintTouchCircle.setStrokeWidth(mTouchCircleStroke);

        // onTouch returns true for every event, so the base SeekBar's own touch handling does not
        // run.
        setOnTouchListener(this);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        // Draws one tick for each integer value from 0 to max, at the x the thumb takes for that
        // value. Each tick runs from the top or bottom edge toward the centre and stops half the
        // basic radius plus 5 dp short of the centre line, which leaves a gap around the track.
        if(mFlagVerticalLines) {
            for (int a = 0; a <= getMax(); a++) {

                float x = a * ((float) getWidth() - mTouchCircleR * 2) / getMax() + mTouchCircleR;
                float y = (getHeight() - mBasicCircleR) / 2 - 5 * mDensity;
                canvas.drawLine(x, 0, x, y, mPaintVerticalLine);
                canvas.drawLine(x, getHeight(), x, getHeight() - y, mPaintVerticalLine);
            }
        }

        if(mFlagVerticalLineCenter) {
            float x = (float)getWidth()/2;
            float y = (getHeight() - mBasicCircleR) / 2 - 5 * mDensity;
            canvas.drawLine(x, 0, x, y, mPaintVerticalLine);
            canvas.drawLine(x, getHeight(), x, getHeight() - y, mPaintVerticalLine);
        }

        float y = (float) getHeight() / 2;
        // The value-to-x mapping is shared with the ticks and xLock: the range 0..max spans the
        // width minus one touch radius on each side. For example, width 330 px, radius 15 px, max
        // 100 and progress 50 give 50*300/100+15 = 165.
        float x = (float) getProgress() * ((float) getWidth() - mTouchCircleR * 2) / getMax() + mTouchCircleR;
        // The track starts r before the first position and ends r after the last one, so its ends
        // stay hidden under the thumb circle at the extremes.
        float r = mBasicCircleR - mDensity;
        float xLock = (float) mLockPosition * ((float) getWidth() - mTouchCircleR * 2) / getMax() + mTouchCircleR;

        // With no lock there are two segments, filled up to the thumb and empty after it. When the
        // view is disabled, the filled part also uses the empty colour.
        if(mLockPosition == getMax()) {
            mPaintLine.setColor(isEnabled() ? mColorFill : mColorEmpty);
            canvas.drawLine(mTouchCircleR - r, y, x, y, mPaintLine);
            mPaintLine.setColor(mColorEmpty);
            canvas.drawLine(x, y, getWidth() - mTouchCircleR + r, y, mPaintLine);
        } else {
            mPaintLine.setColor(isEnabled() ? mColorFill : mColorEmpty);
            canvas.drawLine(mTouchCircleR - r, y, x, y, mPaintLine);
            mPaintLine.setColor(mColorEmpty);
            // With a lock, the empty segment stops at xLock and the rest is painted in the lock
            // colour.
            canvas.drawLine(x, y, xLock, y, mPaintLine);
            mPaintLine.setColor(mColorLock);
            canvas.drawLine(xLock, y, getWidth() - mTouchCircleR + r, y, mPaintLine);
        }

        mPaintCircle.setColor(isEnabled() ? mColorFill : mColorEmpty);
        canvas.drawCircle(x, y, mBasicCircleR, mPaintCircle);

        if (mFlagTouch) {
            mPaintTouchCircle.setAlpha(45);
            mPaintTouchCircle.setStyle(Paint.Style.FILL);
            // Draws a translucent filled halo, then an opaque ring of the same radius. Subtracting
            // half the stroke keeps the ring's outer edge within mTouchCircleR.
            canvas.drawCircle(x, y, mTouchCircleR - mTouchCircleStroke / 2,
                    mPaintTouchCircle);
            mPaintTouchCircle.setAlpha(255);
            mPaintTouchCircle.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(x, y, mTouchCircleR - mTouchCircleStroke / 2,
                    mPaintTouchCircle);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is at least the touch circle's diameter and width is at least 200 dp. The spec
        // mode is ignored, and the requested sizes act only as lower bounds.
        int desiredHeight = (int) (mTouchCircleR * 2);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        width = (int) (200 * mDensity);
        height = Math.max(heightSize, desiredHeight);

        setMeasuredDimension(Math.max(widthSize, width), height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the gesture while dragging, and
                // ACTION_UP releases this again.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                float x = event.getX() - mTouchCircleR;
                float l = getWidth() - 2 * mTouchCircleR;
                x = (x < 0) ? 0 : x;
                x = Math.min(x, l);
                // Shifts the finger's x by the inset, clamps it to 0..l, scales it to 0..max with
                // truncation, then caps it at the lock. For example, width 300 px, radius 15 px,
                // max 100 and a touch at 150 give 135/270*100 = 50, and with a lock of 40 the
                // result is 40.
                mProgress = (int) (x / l * getMax());
                mProgress = Math.min(mProgress, mLockPosition);
                mFlagTouch = true;
                invalidate();
                if (mOnSeekBarChangeListener != null) {
                    // The listener hears start before the first value, with fromUser true.
                    // setProgress is not used here, so a value is reported even when it has not
                    // changed.
                    mOnSeekBarChangeListener.onStartTrackingTouch(this);
                    mOnSeekBarChangeListener.onProgressChanged(this, mProgress, true);
                }
                break;
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                mFlagTouch = false;
                invalidate();
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onStopTrackingTouch(this);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                x = event.getX() - mTouchCircleR;
                l = getWidth() - 2 * mTouchCircleR;
                x = (x < 0) ? 0 : x;
                x = Math.min(x, l);
                mProgress = (int) (x / l * getMax());
                mProgress = Math.min(mProgress, mLockPosition);
                invalidate();
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onProgressChanged(this, mProgress, true);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the halo and ends tracking, as ACTION_UP does.
                mFlagTouch = false;
                invalidate();
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onStopTrackingTouch(this);
                }
                break;
        }

        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);
        // The listener is kept here because onTouch and setProgress notify it directly, and the
        // super call keeps the base class in step.
        mOnSeekBarChangeListener = l;
    }

    @Override
    public synchronized int getProgress() {
        return mProgress;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Notifies with fromUser false only when the value changes, and stores the value as given.
        if (progress != mProgress) {
            mProgress = progress;

            invalidate();
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onProgressChanged(this, mProgress, false);
            }
        }
    }

    public void setLockPosition(int lockPosition) {
        // Only redraws, so a current progress above the new lock stays until the next touch.
        mLockPosition = lockPosition;
        invalidate();
    }

    public int getLockPosition() {
        return mLockPosition;
    }

    @Override
    public synchronized void setMax(int max) {
        // Clears any earlier lock, so setLockPosition must be called after setMax to take effect.
        mLockPosition = max;

        super.setMax(max);
    }

}
