/*
 * Draws a square balance pad with two headphone drawables whose opacity follows the knob, a dashed
 * 8-by-8 grid, centre axes, a shaded limit area, edge labels and a draggable knob. setLimitBalance
 * turns two limits and two channel levels in dB into a knob position and the shaded polygon, and
 * onLayout reapplies it once the size is known. Touches move the knob through changeBalance, which
 * clamps it into the grid and the limit region, and then report balance and height to the
 * listener. getLeftDb and getRightDb turn the knob back into channel dB: the top is 0 dB, the
 * bottom is -60 dB and each half-width is 30 dB of difference.
 */
package com.evnovio.dectonecaller.gui.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.extended.ExtApplication;

public class BalanceHeadsetView extends View implements View.OnTouchListener {

    /**
     * Margin around the grid, in dp until init scales it to pixels; the +, _, L and R labels are
     * drawn inside this strip.
     */
    private float mPadding = 20;
    private float mDensity;
    /**
     * Side of the whole view in pixels; it holds 300 until onLayout replaces it.
     */
    private float mSizeAll = 300f;
    /**
     * Grid side, mSizeAll minus the padding on both sides; it stays zero until onLayout runs.
     */
    private float mSizeWork;

    private Paint mPaintLines;
    private Paint mPaintAxis;
    private Paint mPaintBitmap;
    private Paint mPaintLimit;
    private Paint mPaintText;
    private Paint mPaintSupporting;
    private VectorDrawableCompat mVdLeft;
    private VectorDrawableCompat mVdRight;
    private VectorDrawableCompat mBitmapBalance;
    /**
     * Full side of the knob's square bounds, not a radius; onDraw centres that square on
     * mXBalance, mYBalance.
     */
    private float mBalanceRadius = 26f;
    private float mXBalance;
    private float mYBalance;
    /**
     * Set by the first setLimitBalance call that passes the size check; it turns on limit drawing
     * and limit clamping.
     */
    private boolean mFlagLimit = false;
    private Path mPathLimit;
    private OnBalanceListener mListener = null;
    /**
     * Pixel offsets for changeBalance: mF1 is how far the higher limit sits below the grid top,
     * and mF2 and mF3 shift the two 45-degree bounds.
     */
    private float mF1 = 0f;
    private float mF2 = 0f;
    private float mF3 = 0f;
    private Path mPathLines;
    /**
     * Last raw setLimitBalance arguments, kept so onLayout can rebuild the knob and polygon for a
     * new size.
     */
    private float limitLeft = -100f;
    private float limitRight = -100f;
    private float balanceLeft = -53f;
    private float balanceRight = -53f;
    private int textHeight;

    public BalanceHeadsetView(Context context) {
        super(context);
        init(context);
    }

    public BalanceHeadsetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BalanceHeadsetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mDensity = context.getApplicationContext().getResources().getDisplayMetrics().density;
        mPadding *= mDensity;
        mBalanceRadius *= mDensity;
        mXBalance *= mDensity;
        mYBalance *= mDensity;

        mVdLeft = VectorDrawableCompat.create(getResources(), R.drawable.svg_headphones_dectone_l, null);
        mVdRight = VectorDrawableCompat.create(getResources(), R.drawable.svg_headphones_dectone_r, null);
        mBitmapBalance = VectorDrawableCompat.create(getResources(), R.drawable.svg_slider_balance, null);

        mPathLines = new Path();
        mPaintLines = new Paint();
        mPaintLines.setAntiAlias(true);
        mPaintLines.setStyle(Paint.Style.STROKE);
        mPaintLines.setStrokeWidth(mDensity * 0.5f);
        mPaintLines.setPathEffect(new DashPathEffect(new float[]{mDensity * 5, mDensity * 2}, 0));
        mPaintLines.setColor(ExtApplication.Companion.getColor(R.color.white));

        mPaintAxis = new Paint();
        mPaintAxis.setAntiAlias(true);
        mPaintAxis.setStrokeWidth(mDensity * 3);
        mPaintAxis.setColor(ExtApplication.Companion.getColor(R.color.blue));

        mPaintBitmap = new Paint();
        mPaintBitmap.setAntiAlias(true);

        mPaintText = new Paint();
        mPaintText.setColor(ExtApplication.Companion.getColor(R.color.white));
        mPaintText.setAntiAlias(true);
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setTextSize(mDensity * 16);
        Rect rect = new Rect();
        mPaintText.getTextBounds("R", 0, 1, rect);
        textHeight = rect.height();

        mPaintLimit = new Paint();
        mPaintLimit.setAlpha(120);
        mPaintLimit.setAntiAlias(true);

        mPaintSupporting = new Paint();
        mPaintSupporting.setStrokeWidth(3 * mDensity);
        mPaintSupporting.setStyle(Paint.Style.STROKE);

        this.setOnTouchListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // onMeasure makes the view square and l - r is never positive, so this yields the height,
        // which is the side.
        mSizeAll = Math.max(l - r, b - t);
        mSizeWork = mSizeAll - mPadding * 2;
        setLimitBalance(limitLeft, limitRight, balanceLeft, balanceRight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller offered dimension so the grid stays square.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    /**
     * Balance runs from -1 at the grid's left edge to 1 at its right; volume runs from 0 at the
     * bottom to 1 at the top.
     */
    public interface OnBalanceListener {
        void onActionDown(double balance, double volume);

        void onActionMove(double balance, double volume);

        void onActionUP(double balance, double volume);
    }

    public void setOnBalanceListener(OnBalanceListener listener) {
        mListener = listener;
    }

    public void setLimitBalance(float min, float max, float left, float right) {
        limitLeft = min;
        limitRight = max;
        balanceLeft = left;
        balanceRight = right;
        // The arguments are stored before this check so a later onLayout can apply them.
        if (mSizeAll <= 0)
            return;

        // Both limits are clamped to -90..0 dB.
        if (min > 0)
            min = 0;
        else if (min < -90)
            min = -90;
        if (max > 0)
            max = 0;
        else if (max < -90)
            max = -90;

        mFlagLimit = true;
        // Each level is raised to the higher limit. Example with a 280 px grid and 20 px padding:
        // left -10, right -40 gives y = 20 + 10/60*280 ≈ 66.7 and x = 160 - 140 = 20, the left
        // edge.
        float v = Math.max(min, max);
        float bLeft = Math.max(v, left);
        float bRight = Math.max(v, right);
        mYBalance = mPadding + (Math.max(bLeft, bRight) / -60) * (mSizeAll - mPadding * 2);
        mXBalance = mSizeAll / 2 + ((bLeft - bRight) / -30) * (mSizeAll - mPadding * 2) / 2;

        // The raised levels replace the stored ones, so onLayout reapplies the raised values.
        balanceLeft = bLeft;
        balanceRight = bRight;

        /*calc limit area*/
        mF1 = (Math.max(min, max) / -60) * mSizeWork;
        mF2 = ((30 + max) / -60) * mSizeWork;
        mF3 = (min / -60) * mSizeWork;

        // bKoeff is the limit difference as a fraction of 30 dB, clamped to ±1 for the horizontal
        // position.
        float bKoeff = (min - max) / -30;
        float aKoeff = Math.max(min, max) / -60;

        float side = aKoeff * mSizeWork;

        if (bKoeff > 1) {
            bKoeff = 1;
        } else if (bKoeff < -1) {
            bKoeff = -1;
        }

        float xCenterC = mSizeWork / 2 + (bKoeff * mSizeWork / 2);
        // distance from the center point to the nearer side edge
        float xDist;
        int xSide;

        // The polygon is built on whichever side of centre xCenterC lies (xSide 1 for right),
        // using its distance to that edge.
        if (xCenterC > mSizeWork / 2) {
            xDist = mSizeWork - xCenterC;
            xSide = 1;
        } else {
            xDist = xCenterC;
            xSide = 0;
        }


        // Points outline the shaded area: from the centre at depth side across to xCenterC, up a
        // 45-degree edge, around the near side and bottom corners, up the far side, then back
        // along another 45-degree edge.
        PointF pA = new PointF(mSizeWork / 2 + mPadding, side + mPadding);
        PointF pB = new PointF(xCenterC + mPadding, side + mPadding);
        PointF pC = new PointF();
        PointF pD = new PointF();

        // The 45-degree edge reaches the top if there is room, and otherwise meets the side edge;
        // in that case pD aliases pC.
        if (xDist >= side) {
            pC.x = xCenterC + mPadding + (xSide == 1 ? 1 : -1) * side;
            pC.y = mPadding;
            pD.x = mPadding + mSizeWork * xSide;
            pD.y = mPadding;
        } else {
            pC.x = mPadding + (mSizeWork * xSide);
            pC.y = mPadding + (side - xDist);
            pD = pC;
        }

        PointF pE = new PointF(mPadding + (mSizeWork * xSide), mPadding + mSizeWork);
        PointF pF = new PointF(mPadding + (mSizeWork * (xSide == 1 ? 0 : 1)), mPadding + mSizeWork);
        PointF pG = new PointF();
        PointF pH = new PointF();
        // If side exceeds half the grid, the far 45-degree edge meets the far side edge rather
        // than the top, and pH aliases pG.
        float sideBeyondHalf = side - mSizeWork / 2;
        pG.x = mPadding + (mSizeWork * (xSide == 1 ? 0 : 1));
        if (sideBeyondHalf < 0) {
            pG.y = mPadding;
            pH.x = mPadding + mSizeWork / 2 + (side * (xSide == 1 ? -1 : 1));
            pH.y = mPadding;
        } else {
            pG.y = mPadding + sideBeyondHalf;
            pH = pG;
        }

        // When both limits are below -60 dB the depth falls past the bottom, so two corner
        // triangles are built from side-edge points, bottom corners and derived bottom points. pA
        // and pB copy pC and pE before those are replaced, and that order matters because of the
        // aliasing above.
        if (min < -60 && max < -60) {
            pA.set(pC);
            pB.set(pE);
            pC = new PointF(xSide == 1 ? pC.y : mSizeWork - pC.y + 2 * mPadding, mPadding + mSizeWork);
            pD.set(pG);
            pE.set(pF);
            pH = new PointF(xSide == 0 ? pG.y : mSizeWork - pG.y + 2 * mPadding, mPadding + mSizeWork);
            pG = pH;
        }

        mPathLimit = new Path();
        mPathLimit.moveTo(pA.x, pA.y);
        mPathLimit.lineTo(pB.x, pB.y);
        mPathLimit.lineTo(pC.x, pC.y);

        // moveTo starts the second triangle as its own subpath.
        if (min < -60 && max < -60) {
            mPathLimit.moveTo(pD.x, pD.y);
        } else {
            mPathLimit.lineTo(pD.x, pD.y);
        }

        mPathLimit.lineTo(pE.x, pE.y);
        mPathLimit.lineTo(pF.x, pF.y);
        mPathLimit.lineTo(pG.x, pG.y);
        mPathLimit.lineTo(pH.x, pH.y);

        // Both gradient stops use the same colour, so the fill is one flat tint.
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, 100,
                ExtApplication.Companion.getColor(R.color.blue_10),
                ExtApplication.Companion.getColor(R.color.blue_10),
                Shader.TileMode.REPEAT);
        mPaintLimit.setShader(linearGradient);


        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Top-left corner of the knob bounds, so that the knob's centre lands on the stored point.
        float xBal = mXBalance - mBalanceRadius / 2;
        float yBal = mYBalance - mBalanceRadius / 2;

        /*draw headphones*/
        int size = (int) (mSizeWork * 0.8f);
        int offset = (int) ((mSizeAll - size) / 2);
        mVdLeft.setBounds(offset, offset, size + offset, size + offset);
        mVdRight.setBounds(offset, offset, size + offset, size + offset);
        // Example: a 320 px view with the knob at x = 20 gives 140*100/160 = 87, so the left alpha
        // is 212 and the right is 38; at centre both are 125.
        int aplha = (int) ((mSizeAll / 2 - mXBalance) * 100 / (mSizeAll / 2));

        mVdLeft.setAlpha(aplha + 125);
        mVdLeft.draw(canvas);

        mVdRight.setAlpha(125 - aplha);
        mVdRight.draw(canvas);

        mPathLines.reset();
        // Nine lines each way split the grid into 8 cells, each 7.5 dB of the 60 dB range.
        float iter = (mSizeAll - mPadding * 2) / 8;
        for (int i = 0; i < 9; i++) {
            mPathLines.moveTo(mPadding, mPadding + i * iter);
            mPathLines.lineTo(mSizeAll - mPadding, mPadding + i * iter);
            mPathLines.moveTo(mPadding + i * iter, mPadding);
            mPathLines.lineTo(mPadding + i * iter, mSizeAll - mPadding);
        }
        canvas.drawPath(mPathLines, mPaintLines);

        /*draw axis*/
        canvas.drawLine(mSizeWork / 2 + mPadding, mPadding, mSizeWork / 2 + mPadding, mSizeWork + mPadding, mPaintAxis);
        canvas.drawLine(mPadding, mSizeWork / 2 + mPadding, mPadding + mSizeWork, mSizeWork / 2 + mPadding, mPaintAxis);


        if (mFlagLimit)
            canvas.drawPath(mPathLimit, mPaintLimit);


        /*draw symbol*/
        mPaintText.setTextSize(mDensity * 16);
        // + marks the top (loud) edge and _ the bottom.
        canvas.drawText("+", mSizeAll / 2 - mPaintText.measureText("+") / 2, mPadding - mDensity * 5, mPaintText);
        canvas.drawText("_", mSizeAll / 2 - mPaintText.measureText("_") / 2, mSizeAll - mPadding + mDensity * 10, mPaintText);
        // L and R are centred in the padding using the width of R, and dropped by one letter
        // height below mid-height.
        float xt = (mPadding - mPaintText.measureText("R")) / 2;
        canvas.drawText("L", xt, mSizeAll / 2 + textHeight, mPaintText);
        canvas.drawText("R", mSizeAll - mPadding + xt, mSizeAll / 2 + textHeight, mPaintText);

        /*draw button*/
        mPaintBitmap.setAlpha(0xFF);
        mBitmapBalance.setBounds((int) xBal, (int) yBal, (int) (xBal + mBalanceRadius), (int) (yBal + mBalanceRadius));
        mBitmapBalance.draw(canvas);
    }

    private void drawSupportingLines(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaintSupporting);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each action moves the knob first, so the listener gets the clamped position.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                changeBalance(event);
                if (mListener != null) {
                    // A knob at the grid top gives mid 1; with the left edge at mPadding, balance
                    // is -1.
                    float mid = (mSizeAll - mPadding - mYBalance) / (mSizeAll - mPadding * 2);
                    float balance = (mXBalance - mPadding) * 2 / (mSizeAll - mPadding * 2) - 1;

                    mListener.onActionDown(balance, mid);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                changeBalance(event);

                if (mListener != null) {
                    float mid = (mSizeAll - mPadding - mYBalance) / (mSizeAll - mPadding * 2);
                    float balance = (mXBalance - mPadding) * 2 / (mSizeAll - mPadding * 2) - 1;

                    mListener.onActionMove(balance, mid);
                }

                break;
            case MotionEvent.ACTION_UP:
                changeBalance(event);
                if (mListener != null) {
                    float mid = (mSizeAll - mPadding - mYBalance) / (mSizeAll - mPadding * 2);
                    float balance = (mXBalance - mPadding) * 2 / (mSizeAll - mPadding * 2) - 1;

                    mListener.onActionUP(balance, mid);
                }

                break;
        }
        // Returning true consumes ACTION_DOWN so that move and up events keep arriving.
        return true;
    }


    private void changeBalance(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Clamps the touch into the grid square.
        mXBalance = x < mPadding ? mPadding : Math.min(x, mSizeAll - mPadding);
        mYBalance = y < mPadding ? mPadding : Math.min(y, mSizeAll - mPadding);
        /*keep the point inside the limit area*/
        if (mFlagLimit) {
            // Keeps volume at or above the higher limit, volume + 30*balance at or above max, and
            // volume - 30*balance at or above min. The top clamp can break the diagonals, so x is
            // adjusted afterwards.
            mYBalance = Math.min(mYBalance, mPadding + mF1);
            mYBalance = Math.min(mYBalance, mXBalance + mF2);
            mYBalance = Math.min(mYBalance, mSizeWork / 2 + mPadding * 2 - mXBalance + mF3);
            mYBalance = Math.max(mYBalance, mPadding);

            // x is pushed back inside both 45-degree bounds for the final y.
            mXBalance = Math.max(mXBalance, mYBalance - mF2);
            mXBalance = Math.min(mXBalance, mSizeWork / 2 + mPadding * 2 - mYBalance + mF3);
        }
        invalidate();
    }

    public PointF getBalance() {
        // Returns balance as x and height fraction as y, by the same formulas the listener
        // receives.
        float pitch = (mSizeAll - mPadding - mYBalance) / (mSizeAll - mPadding * 2);
        float balance = (mXBalance - mPadding) * 2 / (mSizeAll - mPadding * 2) - 1;
        return new PointF(balance, pitch);
    }

    public double getLeftDb() {
        // Example: pitch 0.5 and balance 0.5 give volume -30, so left is -45 and right is -30;
        // only the channel away from the knob is cut.
        float volume = (1f - getBalance().y) * -60f;
        return getBalance().x < 0 ? volume : volume - getBalance().x * 30f;
    }

    public double getRightDb() {
        float volume = (1f - getBalance().y) * -60f;
        return getBalance().x > 0 ? volume : volume + getBalance().x * 30f;
    }


}
