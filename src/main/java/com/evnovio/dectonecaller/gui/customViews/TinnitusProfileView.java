/*
 * Draws a fixed chart of level against frequency with a marker at one point. The plot area is the
 * view inset by mPadding on every side. It is split into ten rows labelled 90 down to 10 and four
 * columns labelled 0k to 8k. setTinnitus stores the point and redraws. onDraw maps the point into
 * the plot using the view size captured in onLayout, then draws a vertical bar up from the bottom
 * border with three concentric ovals at its top.
 */
package com.evnovio.dectonecaller.gui.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.evnovio.dectonecaller.R;

public class TinnitusProfileView extends View {

    private float mDensity;
    private Paint mPaintLines;
    private Paint mPaintBitmap;
    private Paint mPaintText;
    private Paint mPaintOval;
    private Paint mPaintOvalStroke;

    /**
     * Inset of the plot from every edge, in dp until init scales it, and the labels are drawn
     * inside this margin.
     */
    private float mPadding = 36;
    private float mXBalance;
    private float mYBalance;
    /**
     * View size in pixels, replaced in onLayout, so these defaults apply only if drawing happens
     * before layout.
     */
    private float mWidth = 200;
    private float mHeight = 300;
    /**
     * Axis maxima, scaled by density like the current values, so the factor cancels when onDraw
     * divides one by the other.
     */
    private float mDbMax = 100;
    private float mkHzMax = 8000;
    private float mCurrentDb = 50;
    private float mCurrentHz = 4000;
    /**
     * Outer, middle and inner oval radii in dp. The inner radius also sets how far each oval's
     * centre sits below the bar's top.
     */
    private float mFirstOvalShift = 24;
    private float mSecondOvalShift = 16;
    private float mThirdOvalShift = 8;

    private Rect mBounds = new Rect();

    public TinnitusProfileView(Context context) {
        super(context);
        init(context);
    }

    public TinnitusProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TinnitusProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // Converts every dimension field in place once. setTinnitus scales its inputs by the same
        // factor so they stay comparable with mDbMax and mkHzMax.
        mDensity = context.getApplicationContext().getResources().getDisplayMetrics().density;
        mPadding *= mDensity;
        mXBalance *= mDensity;
        mYBalance *= mDensity;
        mDbMax *= mDensity;
        mkHzMax *= mDensity;
        mCurrentDb *= mDensity;
        mCurrentHz *= mDensity;
        mFirstOvalShift *= mDensity;
        mSecondOvalShift *= mDensity;
        mThirdOvalShift *= mDensity;

        mPaintLines = new Paint();
        mPaintLines.setAntiAlias(true);
        mPaintLines.setStyle(Paint.Style.STROKE);
        mPaintLines.setStrokeWidth(mDensity);
        mPaintLines.setColor(ResourcesCompat.getColor(getResources(), R.color.tinnitus_white_transparent, null));

        mPaintBitmap = new Paint();
        mPaintBitmap.setAntiAlias(true);

        mPaintText = new Paint();
        mPaintText.setColor(ResourcesCompat.getColor(getResources(), R.color.white,null));
        mPaintText.setAntiAlias(true);
        mPaintText.setStyle(Paint.Style.FILL);

        mPaintOval = new Paint();
        mPaintOval.setAntiAlias(true);

        mPaintOvalStroke = new Paint();
        mPaintOvalStroke.setAntiAlias(true);
        mPaintOvalStroke.setStyle(Paint.Style.STROKE);
        mPaintOvalStroke.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = right - left;
        mHeight = bottom - top;
    }

    public void setTinnitus(float volume, float frequency) {
        // Inputs use the same units as the 100 and 8000 maxima and are not clamped, so values
        // beyond them place the marker outside the grid.
        mCurrentDb = volume * mDensity;
        mCurrentHz = frequency * mDensity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaintLines.setStrokeWidth(mDensity);
        canvas.drawRect(mPadding, mPadding, mWidth - mPadding, mHeight - mPadding, mPaintLines);

        // Ten equal rows, each covering a tenth of the level range. Only the nine inner lines are
        // drawn, since the rectangle supplies the edges.
        float rowstep = (mHeight - 2*mPadding)/10;
        for(int a = 1; a < 10; a++) {
            mPaintLines.setStrokeWidth(mDensity * 0.5f);
            canvas.drawLine(0.f + mPadding, a * rowstep + mPadding, mWidth - mPadding, a * rowstep + mPadding, mPaintLines);
        }

        float colstep = (mWidth - 2*mPadding)/4;
        for(int a = 1; a < 4; a++) {
            mPaintLines.setStrokeWidth(mDensity * 0.5f);
            canvas.drawLine(a * colstep + mPadding, 0.f + mPadding, a * colstep + mPadding, mHeight - mPadding, mPaintLines);
        }

        mPaintText.setTextSize(mDensity * 14);
        int c = 1;
        // Row line c gets the label 100 - 10c, so the first line below the top gets 90. Half the
        // text height is added so the baseline centres the digits on the line.
        for(int a = 9; a >= 1; a--) {
            String text = 10*a + "";
            mPaintText.getTextBounds(text, 0, text.length(), mBounds);
            int hText = mBounds.height()/2;
            canvas.drawText(text, 0 + mPadding * 0.4f, c * rowstep + mPadding + hText, mPaintText);
            c++;
        }

        // A fixed label, drawn 5 dp above the grid's top border at the left.
        canvas.drawText("\u0434\u0411", 0 + mPadding * 0.4f, mPadding - 5 * mDensity, mPaintText);

        // Five labels, one per column boundary including both edges, each centred by subtracting
        // half its measured width.
        for(int a = 0; a < 5; a++) {
            mPaintLines.setStrokeWidth(mDensity);
            String Hz = 2*a + "k";
            canvas.drawText(Hz, a * colstep + mPadding - mPaintText.measureText(Hz)/2, mHeight - mPadding * 0.4f, mPaintText);
        }

        // Pixels per unit on each axis. For example, with density 1, a 300 x 300 view and padding
        // 36, the plot is 228 px each way, so 4000 of 8000 maps to x = 36 + 114 = 150 and 50 of
        // 100 maps to y = 300 - 36 - 114 = 150.
        float dwidth = (mWidth - 2 * mPadding)/mkHzMax;
        float dheight = (mHeight - 2 * mPadding)/mDbMax;
        mPaintLines.setStrokeWidth(mDensity * 4);
        canvas.drawLine(mPadding + mCurrentHz * dwidth, mHeight - mPadding, mPadding + mCurrentHz * dwidth, mHeight - mPadding - mCurrentDb * dheight,  mPaintLines);

        mPaintOval.setColor(ResourcesCompat.getColor(getResources(), R.color.tinnitus_white_transparent, null));
        mPaintOvalStroke.setColor(ResourcesCompat.getColor(getResources(), R.color.tinnitus_white_transparent_stroke, null));
        mPaintOvalStroke.setStrokeWidth(mDensity * 6);
        // The two larger ovals are centred mThirdOvalShift below the bar's top, and each is filled
        // and then stroked with the same bounds.
        canvas.drawOval(mPadding + mCurrentHz * dwidth - mFirstOvalShift, mHeight - mPadding - mCurrentDb * dheight - mFirstOvalShift + mThirdOvalShift, mPadding + mCurrentHz * dwidth + mFirstOvalShift, mHeight - mPadding - mCurrentDb * dheight + mFirstOvalShift + mThirdOvalShift, mPaintOval);
        canvas.drawOval(mPadding + mCurrentHz * dwidth - mFirstOvalShift, mHeight - mPadding - mCurrentDb * dheight - mFirstOvalShift + mThirdOvalShift, mPadding + mCurrentHz * dwidth + mFirstOvalShift, mHeight - mPadding - mCurrentDb * dheight + mFirstOvalShift + mThirdOvalShift, mPaintOvalStroke);

        mPaintOval.setColor(ResourcesCompat.getColor(getResources(), R.color.tinnitus_white_transparent, null));
        mPaintOvalStroke.setStrokeWidth(mDensity * 2);
        mPaintOvalStroke.setColor(0xffffffff);
        canvas.drawOval(mPadding + mCurrentHz * dwidth - mSecondOvalShift, mHeight - mPadding - mCurrentDb * dheight - mSecondOvalShift + mThirdOvalShift, mPadding + mCurrentHz * dwidth + mSecondOvalShift, mHeight - mPadding - mCurrentDb * dheight + mSecondOvalShift + mThirdOvalShift, mPaintOval);
        canvas.drawOval(mPadding + mCurrentHz * dwidth - mSecondOvalShift, mHeight - mPadding - mCurrentDb * dheight - mSecondOvalShift + mThirdOvalShift, mPadding + mCurrentHz * dwidth + mSecondOvalShift, mHeight - mPadding - mCurrentDb * dheight + mSecondOvalShift + mThirdOvalShift, mPaintOvalStroke);

        // The innermost oval's top edge sits at the bar's top and its bottom two inner radii
        // lower, so it shares the centre of the other two.
        mPaintOval.setColor(0xff00ff00);
        mPaintOvalStroke.setColor(0xffffffff);
        mPaintOvalStroke.setStrokeWidth(mDensity * 2);
        canvas.drawOval(mPadding + mCurrentHz * dwidth - mThirdOvalShift, mHeight - mPadding - mCurrentDb * dheight, mPadding + mCurrentHz * dwidth + mThirdOvalShift, mHeight - mPadding - mCurrentDb * dheight + 2*mThirdOvalShift, mPaintOval);
        canvas.drawOval(mPadding + mCurrentHz * dwidth - mThirdOvalShift, mHeight - mPadding - mCurrentDb * dheight, mPadding + mCurrentHz * dwidth + mThirdOvalShift, mHeight - mPadding - mCurrentDb * dheight + 2*mThirdOvalShift, mPaintOvalStroke);

    }
}
