/*
 * Draws a square grid with a draggable cursor whose horizontal position stands for left/right
 * balance and whose height stands for level, and reports touches as fractions of the grid.
 * onLayout fixes the square's side and calls setBalance again, so a balance set before layout
 * still places the cursor. Touches pass through changeBalance, which clamps the cursor to the
 * padded grid and, in limit mode, to three boundary lines, then the listener gets the new
 * position. onDraw only reads the cursor fields, so each change ends with invalidate.
 */
package com.evnovio.dectonecaller.gui.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.evnovio.dectonecaller.R;

public class TinnitusTestView extends View implements View.OnTouchListener{

    /**
     * Cursor centre in pixels, the cursor bitmap's side length, and the margin between the view
     * edge and the grid.
     */
    private float mXBalance, mYBalance, mBalanceRadius, mPadding;
    /**
     * mSizeAll is the side of the square drawing area; mSizeWork is that side minus both margins.
     */
    private float mSizeAll, mSizeWork;
    private float mDensity;
    private Bitmap mBitmapBalance;
    private int mCountOfLines;
    private Paint mPaintLines, mPaintBitmap, mPaintText;
    private boolean mHaveBorders, mShowCursor;
    private int maxFrequency, minFrequency, maxVolume;
    private Rect mMeasureRect;
    // Path of limit's lines
    private Path mPathLimit;
    private boolean mFlagOneEar, mFlagLimit;

    private OnTinnitusListener mListener;
    /**
     * Offsets of the three limit lines used by changeBalance when mFlagLimit is set.
     */
    private float mF1, mF2, mF3;

    /**
     * Last values given to setBalance, kept so onLayout can reapply them once the real size is
     * known.
     */
    private float balanceLeft, balanceRight;

    public void setOnTinnitusListener(OnTinnitusListener listener){
        mListener = listener;
    }

    public void setBalance(float left, float right){
        balanceLeft = left;
        balanceRight = right;
        // Without a positive size the values are only stored; onLayout calls this again after
        // sizing.
        if (mSizeAll <= 0) return;
        // The louder side sets the height: 0 puts the cursor at the top margin and -60 at the
        // bottom. E.g. max -30 on a 300 px square with 20 px margin gives 20 + 0.5 * 260 = 150.
        mYBalance = mPadding + (Math.max(left, right) / -60) * (mSizeAll - 2 * mPadding);
        // The left/right difference shifts the cursor from centre, with a difference of 30
        // reaching an edge. E.g. left -30, right 0 gives (-30)/-30 = 1, so x = 150 + 130 = 280,
        // the right border.
        mXBalance = mSizeAll / 2 + ((left - right) / -30) * (mSizeAll - 2 * mPadding) / 2;
        invalidate();
    }

    /**
     * Callback for cursor movement on the view
     */
    public interface OnTinnitusListener {
        void onActionMove(double xProportion, double yProportion);
    }

    public TinnitusTestView(Context context) {
        super(context);
        init(context);
    }

    public TinnitusTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TinnitusTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mPadding = 20;
        mSizeAll = 300;
        mBalanceRadius = 30;
        mCountOfLines = 10;
        mHaveBorders = true;
        maxFrequency = 1;
        minFrequency = 0;
        maxVolume = 1;
        mMeasureRect = new Rect();
        mFlagOneEar = false;
        mFlagLimit = false;
        mListener = null;
        mF1 = mF2 = mF3 = 0;
        // Both sides equal means the cursor starts centred horizontally, 53/60 of the way down the
        // grid.
        balanceLeft = balanceRight = -53;

        // Init density value according current platform.
        mDensity = context.getApplicationContext().getResources().getDisplayMetrics().density;

        // Convert to current density to fit all platforms.
        mPadding *= mDensity;
        mBalanceRadius *= mDensity;
        mXBalance *= mDensity;
        mYBalance *= mDensity;

        // Init scaled bitmaps
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.png_slider_balance);
        // The bitmap is mBalanceRadius pixels square, so onDraw shifts it by half that side to
        // centre it on the cursor point.
        mBitmapBalance = Bitmap.createScaledBitmap(bitmap,
                (int)mBalanceRadius, (int)mBalanceRadius,
                false);

        mPaintLines = new Paint();
        mPaintLines.setAntiAlias(true);
        mPaintLines.setStyle(Paint.Style.STROKE);
        mPaintLines.setStrokeWidth(mDensity);
        mPaintLines.setColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        mPaintBitmap = new Paint();
        mPaintBitmap.setAntiAlias(true);

        mPaintText = new Paint();
        mPaintText.setColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        mPaintText.setAntiAlias(true);
        mPaintText.setStyle(Paint.Style.FILL);

        setOnTouchListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The grid is a square in the top-left corner, sized by the smaller of width and height.
        mSizeAll = Math.min(right - left, bottom - top);
        mSizeWork = mSizeAll - mPadding * 2;
        setBalance(balanceLeft, balanceRight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius;
        radius = mBalanceRadius/2;

        final float x = mXBalance - radius;
        final float y = mYBalance - radius;
        if (mHaveBorders)
            canvas.drawRect(mPadding, mPadding, mSizeAll - mPadding, mSizeAll - mPadding, mPaintLines);

        int countOfLines = mCountOfLines;
        // Cell size: e.g. 260 px inside the margins with 10 lines gives 26 px. Only inner
        // divisions 1..count-1 are drawn here, because the outer edges are the border rectangle.
        float steep = (mSizeAll - mPadding * 2) / countOfLines;
        for (int i = 1; i < countOfLines; i++) {
            if(i == countOfLines / 2) mPaintLines.setStrokeWidth(mDensity);
            if(i == countOfLines / 2 + 1) mPaintLines.setStrokeWidth(mDensity);

            // Draw horizontal lines
            canvas.drawLine(mPadding, mPadding + (i * steep), mSizeAll - mPadding, mPadding + (i * steep), mPaintLines);
            // Draw vertical lines
            canvas.drawLine(mPadding + (i * steep), mPadding, mPadding + (i * steep), mSizeAll - mPadding, mPaintLines);

        }

        // If it's necessary to show the cursor
        if(mShowCursor){
            mPaintBitmap.setAlpha(255);
            // Draw the cursor
            canvas.drawBitmap(mBitmapBalance, x, y, mPaintBitmap);
        }

        // Draw text markers on the slider
        mPaintText.setTextSize(14 * mDensity);
        canvas.drawText("+", mSizeAll / 2 - mPaintText.measureText("+") / 2, mPadding - 5 * mDensity, mPaintText);
        canvas.drawText("_", mSizeAll / 2 - mPaintText.measureText("_") / 2, mSizeAll - mPadding + 10 * mDensity, mPaintText);
        mPaintText.setTextSize(12 * mDensity);
        String textVolume = getResources().getString(R.string.tinnitus_vol);
        canvas.drawText(textVolume, mPadding - mPaintText.measureText(textVolume)/2, mPadding - 10 * mDensity, mPaintText);
        String text = minFrequency + "Hz";
        mPaintText.getTextBounds(text, 0, text.length(), mMeasureRect);
        int height = mMeasureRect.height();
        canvas.drawText(text, mPadding - mPaintText.measureText(text)/2, (mSizeAll - mPadding + 10 * mDensity)+ height, mPaintText);
        text = maxFrequency +"Hz";
        mPaintText.getTextBounds(text, 0, text.length(), mMeasureRect);
        height = mMeasureRect.height();
        canvas.drawText(text, (mSizeAll - mPadding - mPaintText.measureText(text)/2),(mSizeAll - mPadding + 10 * mDensity) + height, mPaintText);

        // Rotating 90 degrees about the centre moves the top-centre "+" to the middle of the right
        // edge with the same coordinates. Rotating back leaves the canvas unrotated for the
        // left-side mark.
        canvas.rotate(90, mSizeAll / 2, mSizeAll / 2);
        canvas.drawText("+", mSizeAll / 2 - mPaintText.measureText("+") / 2, mPadding - 5 * mDensity, mPaintText);
        canvas.rotate(-90, mSizeAll / 2, mSizeAll / 2);
        canvas.drawText("—", mPaintText.measureText("—") / 2, mSizeAll / 2 + mPaintText.measureText("—") / 2, mPaintText);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        changeBalance(event);

        if(mListener != null){
            // x runs from 0 at the left border to 1 at the right; y runs from 0 at the bottom
            // border to 1 at the top.
            mListener.onActionMove(
                    (mXBalance - mPadding) / (mSizeAll - mPadding * 2),
                    (mSizeAll - mPadding - mYBalance) / (mSizeAll - mPadding * 2));
        }
        // Returning true consumes the down event, so the rest of the gesture's move events keep
        // arriving here.
        return true;
    }

    private void changeBalance(MotionEvent event){
        float x = event.getX();
        float y = event.getY();

        // In one-ear mode the horizontal position stays fixed and only the height follows the
        // finger.
        if(!mFlagOneEar){
            if(x < mPadding) x = mPadding;
            else if(x > mSizeAll - mPadding) x = mSizeAll - mPadding;
            mXBalance = x;
        }
        if(y < mPadding) y = mPadding;
        else if(y > mSizeAll - mPadding) y = mSizeAll - mPadding;
        mYBalance = y;

        // y grows downward, so each upper bound on y keeps the cursor above a line. The bounds are
        // a horizontal line mF1 below the margin, a rising diagonal y = x + mF2 and a falling
        // diagonal; the top margin is enforced last.
        if(mFlagLimit){
            if(y > mF1 + mPadding) y = mF1 + mPadding;
            mYBalance = y;

            if(y > mXBalance + mF2) y = mXBalance + mF2;
            mYBalance = y;

            // E.g. margin 20, work size 260, mF3 0 and x 100 give a bound of -100 + 130 + 40 = 70.
            if(y > (-mXBalance + mSizeWork/2 + mPadding * 2 ) + mF3) y = (-mXBalance + mSizeWork/2 + mPadding * 2 ) + mF3;
            mYBalance = y;

            if(y < mPadding) y = mPadding;
            mYBalance = y;

            if(!mFlagOneEar){
                // After y is clamped, x is pushed back between the two diagonals at that height,
                // so the point lies inside both.
                if(mXBalance < y - mF2) x = (y - mF2);
                mXBalance = x;
                if(mXBalance > (-y + mSizeWork/2 + mPadding * 2 ) + mF3) mXBalance = (-y + mSizeWork/2 + mPadding * 2 ) + mF3;
            }
        }

        invalidate();
    }

    public void setOneEar(boolean flag){
        mFlagOneEar = flag;
    }

    public void setCountOfLines(int count){
        mCountOfLines = count;
    }

    public void haveBorders(boolean flag){
        mHaveBorders = flag;
    }

    public void setMinFrequency(int value){
        minFrequency = value;
        invalidate();
    }

    public void setMaxFrequency(int value){
        maxFrequency = value;
        invalidate();
    }

    public void setMaxVolume(int value){
        maxVolume = value;
        invalidate();
    }

    public void showCursor(boolean flag){
        mShowCursor = flag;
    }

    public PointF getBalance(){
        // x spans -1 at the left border to 1 at the right. E.g. a cursor at the square's centre
        // gives (130 * 2 / 260) - 1 = 0; y is 0 at the bottom and 1 at the top.
        float x = (mXBalance - mPadding) * 2  / (mSizeAll - mPadding * 2) - 1;
        float y = (mSizeAll - mPadding - mYBalance ) / (mSizeAll - mPadding * 2);
        return new PointF(x, y);
    }
}
