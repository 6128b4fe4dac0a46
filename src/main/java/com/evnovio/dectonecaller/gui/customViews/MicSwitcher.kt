/*
 * Shows a vertical two-position switch whose thumb the user drags between a top and a bottom
 * limit. When the drag is released, the thumb's position decides the state: true for the upper
 * half, false for the lower half. The thumb then animates to that end. When the animation ends,
 * the thumb icon changes and the registered listener is told the new state. setState and each
 * layout place the thumb directly, with no animation, so they never notify the listener. When
 * disabled, touches are consumed and ignored.
 */
package com.evnovio.dectonecaller.gui.customViews

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.evnovio.dectonecaller.R

class MicSwitcher : RelativeLayout, View.OnTouchListener {
    private var density = 0f
    /**
     * Upper limit for the thumb's position, 5dp from the top. It is set in onLayout.
     */
    private var mTopMaxY = 0f
    /**
     * Lower limit: the view height minus the thumb height minus 5dp.
     */
    private var mBottomMaxY = 0f
    /**
     * The last touch y, used to turn move events into drag deltas.
     */
    private var mCurrentY = 0f
    /**
     * True means the thumb is up with the headset icon; false means it is down with the mic icon.
     */
    private var mState = false
    private var mFlagEnable = true

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_mic_switcher, this)

        // The listener is attached to the thumb's property animator, so every animation started
        // through thumb.animate() ends in onAnimationEnd.
        findViewById<ImageView>(R.id.iv_thumb).animate().setListener(mAnimatorListener)

        isClickable = true
        density = context.applicationContext.resources.displayMetrics.density
        setOnTouchListener(this)
    }

    /**
     * Moves the thumb by the finger's travel since the last event, then clamps the result to the
     * limits. For example, thumb y 40, mCurrentY 100 and event y 130 give 70, which is then kept
     * inside [mTopMaxY, mBottomMaxY].
     */
    private fun getNewY(y: Float): Float {
        var newY = findViewById<ImageView>(R.id.iv_thumb).y + (y - mCurrentY)
        if (newY < mTopMaxY) newY = mTopMaxY
        if (newY > mBottomMaxY) newY = mBottomMaxY
        return newY
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        mTopMaxY = 5 * density
        mBottomMaxY = height - findViewById<ImageView>(R.id.iv_thumb).height - 5 * density
        // The limits change with size, so the thumb is snapped again to the end that matches the
        // current state.
        setState(mState)
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Returning true while disabled still consumes the gesture, so the thumb does not move.
        if (!mFlagEnable) return true
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                findViewById<ImageView>(R.id.iv_thumb).y = getNewY(event.y)
                mCurrentY = event.y
            }
            // Records the start point so the first move applies only the finger's travel since
            // then.
            MotionEvent.ACTION_DOWN -> mCurrentY = event.y
            // The test is true when the thumb is above the middle of its range. For example, with
            // mBottomMaxY=100 and newY=30, 100-30=70 > 50 gives true.
            MotionEvent.ACTION_UP -> if (mBottomMaxY - getNewY(event.y) > mBottomMaxY / 2) {
                mState = true
                findViewById<ImageView>(R.id.iv_thumb).animate().translationY(mTopMaxY)
                    .setDuration(100).start()
            } else {
                mState = false
                findViewById<ImageView>(R.id.iv_thumb).animate().translationY(mBottomMaxY)
                    .setDuration(100).start()
            }
            // An aborted drag keeps the state: the thumb goes back to it, and the listener is not called.
            MotionEvent.ACTION_CANCEL -> setState(mState)
        }
        // Every event is consumed, so the view keeps receiving the move and up events of the
        // gesture.
        return true
    }

    private val mAnimatorListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {}
        // The icon changes only after the thumb settles, and the listener is then called with the
        // final state.
        override fun onAnimationEnd(animator: Animator) {
            if (mState) {
                findViewById<ImageView>(R.id.iv_thumb).setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.png_switch_headset,
                        null
                    )
                )
            } else {
                findViewById<ImageView>(R.id.iv_thumb).setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.png_switch_mic,
                        null
                    )
                )
            }
            if (mListener != null) mListener!!.onChange(mState)
        }

        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
    }

    private var mListener: OnChangeStateListener? = null

    interface OnChangeStateListener {
        fun onChange(state: Boolean)
    }

    fun setOnChangeStateListener(mOnChangeStateListener: OnChangeStateListener) {
        mListener = mOnChangeStateListener
    }

    /**
     * Stores the flag that onTouch checks. Both branches set the same background image and full
     * thumb opacity.
     */
    fun setEnable(mFlagEnable: Boolean) {
        this.mFlagEnable = mFlagEnable
        if (!mFlagEnable) {
            findViewById<ImageView>(R.id.iv_background).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.png_switch_background,
                    null
                )
            )
            findViewById<ImageView>(R.id.iv_thumb).alpha = 1f
        } else {
            findViewById<ImageView>(R.id.iv_background).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.png_switch_background,
                    null
                )
            )
            findViewById<ImageView>(R.id.iv_thumb).alpha = 1f
        }
    }

    /**
     * Applies the state at once: it sets the icon and snaps translationY to the matching limit. It
     * neither animates nor calls the listener.
     */
    fun setState(mFlagState: Boolean) {
        mState = mFlagState
        if (mState) {
            findViewById<ImageView>(R.id.iv_thumb).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.png_switch_headset,
                    null
                )
            )
        } else {
            findViewById<ImageView>(R.id.iv_thumb).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.png_switch_mic,
                    null
                )
            )
        }
        findViewById<ImageView>(R.id.iv_thumb).translationY = if (mState) mTopMaxY else mBottomMaxY
    }

    fun getState(): Boolean {
        return mState
    }
}
