/*
 * Builds a bottom navigation bar as a ConstraintLayout whose item frames, icons, labels, shadow
 * strips and two stacked highlight circles are all created in code once addElements supplies the
 * item data. A selection, whether from a tap or from setPosition, first asks the listener for
 * approval. It then rebuilds the horizontal chain so the chosen item gets a larger weight, moves
 * the circles over that item and puts its icon inside the small circle. Tints and label visibility
 * are swapped and the change is animated with a delayed transition. A lock flag set on each
 * accepted selection and cleared half a second later on the main looper drops selections made in
 * that window. addElements must run before any selection, and the view always measures to a fixed
 * height.
 */
package com.mad.bottommenuview

import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat

class BottomMenuView : ConstraintLayout {

    /**
     * Replaced in init by the display density; it scales the dp fields below and the 6dp gaps
     * beside the small circle.
     */
    private var density = 1f
    private var backgroundColorAttrs = 0
    private var circleColor = 0
    private var imageCheckedColor = 0
    private var imageNormalColor = 0
    private var textCheckedColor = 0
    private var textNormalColor = 0
    /**
     * These sizes hold dp values until init multiplies each by density once, after which they are
     * pixels; for example, at density 2.0 heightStandard goes from 80 to 160.
     */
    private var shadowHeight = 4
    private var circleShowedHeight = 12
    private var heightStandard = 80
    private var circleBigSize = 60
    private var circleSmallSize = 45
    private var textMarginBottom = 5
    /**
     * The chain weight of the selected item, against 1 for every other item; with 4 items the
     * selected one gets 1.2/4.2, about 28.6% of the width, and each of the others about 23.8%.
     */
    private val weightCheckedItem = 1.2f
    private lateinit var circleBig: FrameLayout
    private lateinit var circleSmall: FrameLayout
    /**
     * These lateinit arrays are filled only in createView and are parallel, indexed by item
     * position, so reading them before addElements would throw.
     */
    private lateinit var arrayItems: Array<FrameLayout>
    private lateinit var arrayImageViews: Array<ImageView>
    private lateinit var arrayTextViews: Array<TextView>
    private lateinit var arrayData: Array<ItemData>
    /**
     * View IDs of the item frames in position order, passed to createHorizontalChain both when the
     * layout is built and on each selection.
     */
    private lateinit var arrayItemIDs: IntArray
    /**
     * Stays zero until addElements; it also acts as the guard that lets elements be added only
     * once.
     */
    private var itemsCount = 0
    /**
     * -1 means no item is selected, which is the state right after createView.
     */
    private var positionChecked = -1
    private var isTextHide = true
    /**
     * True from the start of an accepted selection until the delayed reset clears it.
     */
    private var isLock = false
    /**
     * Handler on the main looper; its only job is to post the reset of isLock.
     */
    private val handlerMy = Handler(Looper.getMainLooper())

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // With no attrs, the color fields take the resource default colors.
        attrs.let {
            // This runs even when attrs is null, so every field below is always assigned, either
            // from XML or from the fallback resource color.
            val typedAttr = context.obtainStyledAttributes(it, R.styleable.BottomMenuView)
            backgroundColorAttrs = typedAttr.getColor(R.styleable.BottomMenuView_backgroundColor, ResourcesCompat.getColor(resources, R.color.bottom_menu_background, null))
            circleColor = typedAttr.getColor(R.styleable.BottomMenuView_circleColor, ResourcesCompat.getColor(resources, R.color.bottom_menu_circle, null))
            imageCheckedColor = typedAttr.getColor(R.styleable.BottomMenuView_imageCheckedColor, ResourcesCompat.getColor(resources, R.color.bottom_menu_image_checked, null))
            imageNormalColor = typedAttr.getColor(R.styleable.BottomMenuView_imageNormalColor, ResourcesCompat.getColor(resources, R.color.bottom_menu_image_normal, null))
            textCheckedColor = typedAttr.getColor(R.styleable.BottomMenuView_imageCheckedColor, ResourcesCompat.getColor(resources, R.color.bottom_menu_text_checked, null))
            textNormalColor = typedAttr.getColor(R.styleable.BottomMenuView_imageNormalColor, ResourcesCompat.getColor(resources, R.color.bottom_menu_text_normal, null))
            // If the attribute is absent, the default is false, which overrides the field's
            // initial true.
            isTextHide = typedAttr.getBoolean(R.styleable.BottomMenuView_textHide, false)
            // Releases the TypedArray, so every read has to come before this call.
            typedAttr.recycle()
        }

        // Sizes are declared in dp and converted to pixels here
        density = resources.displayMetrics.density
        // toInt truncates, so 4dp at density 2.75 becomes 11 px, not 11.0 rounded up.
        shadowHeight = (shadowHeight * density).toInt()
        circleShowedHeight = (circleShowedHeight * density).toInt()
        heightStandard = (heightStandard * density).toInt()
        circleBigSize = (circleBigSize * density).toInt()
        circleSmallSize = (circleSmallSize * density).toInt()
        textMarginBottom = (textMarginBottom * density).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's height spec and forces exactly heightStandard pixels; the width
        // spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightStandard, MeasureSpec.EXACTLY))
    }

    fun addElements(array: Array<ItemData>) {
        // An empty array, or any call after the first successful one, is ignored without notice.
        if (array.isNotEmpty() && itemsCount == 0) {
            // The array itself is copied, so later changes to the caller's array do not reach the
            // view; the ItemData objects are shared but have only vals.
            arrayData = array.clone()
            itemsCount = array.size
            createView()
        }
    }

    fun setPosition(position: Int) {
        // A position outside 0 until itemsCount is ignored, which covers any call made before
        // addElements.
        if (position !in 0 until itemsCount) return
        // Uses the same path as a tap, so the listener is consulted, the lock applies and
        // re-selecting the current item does nothing.
        onClickItem(arrayItems[position])
    }

    fun getPosition(): Int {
        // Returns -1 until the first selection succeeds.
        return positionChecked
    }

    // Kotlin callers read and write the position as a property.
    var position: Int
        @JvmName("position") get() = getPosition()
        @JvmName("position") set(value) = setPosition(value)

    /**
     * Children are added in draw order: shadows, background, item frames, big circle, small
     * circle, then icons and labels, so icons draw above the circles. One ConstraintSet then
     * positions everything.
     */
    private fun createView() {
        val shadowCircle = FrameLayout(context)
        // The shadow box is the big circle plus one shadow height on each side, so 60 + 2*4 =
        // 68dp.
        shadowCircle.layoutParams = LayoutParams(shadowHeight * 2 + circleBigSize, shadowHeight * 2 + circleBigSize)
        shadowCircle.background = ResourcesCompat.getDrawable(resources, R.drawable.background_shadow_circle, null)
        shadowCircle.id = View.generateViewId()
        addView(shadowCircle)

        val shadowLeft = FrameLayout(context)
        // Width 0 means match constraint; each strip stretches from a parent edge to 6dp short of
        // the small circle.
        shadowLeft.layoutParams = LayoutParams(0, shadowHeight)
        shadowLeft.id = View.generateViewId()
        shadowLeft.background = ResourcesCompat.getDrawable(resources, R.drawable.background_shadow_rect, null)
        addView(shadowLeft)

        val shadowRight = FrameLayout(context)
        shadowRight.layoutParams = LayoutParams(0, shadowHeight)
        shadowRight.id = View.generateViewId()
        shadowRight.background = ResourcesCompat.getDrawable(resources, R.drawable.background_shadow_rect, null)
        addView(shadowRight)

        val back = FrameLayout(context)
        back.layoutParams = LayoutParams(0, 0)
        back.id = View.generateViewId()
        back.setBackgroundColor(backgroundColorAttrs)
        addView(back)

        arrayItems = Array(itemsCount) {
            val item = FrameLayout(context)
            item.layoutParams = LayoutParams(0, 0)
            // The tag stores the item index, which onClickItem reads back as an Int.
            item.tag = it
            item.id = View.generateViewId()
            addView(item)
            item
        }

        arrayItemIDs = IntArray(itemsCount)
        for (i in 0 until itemsCount) {
            arrayItemIDs[i] = arrayItems[i].id
        }

        circleBig = FrameLayout(context)
        circleBig.layoutParams = LayoutParams(circleBigSize, circleBigSize)
        circleBig.background = ResourcesCompat.getDrawable(resources, R.drawable.background_circle, null)
        // A ColorStateList with one empty state set applies the color in every state. The big
        // circle takes the bar background color, while the small circle below takes circleColor.
        circleBig.backgroundTintList = ColorStateList(arrayOf(intArrayOf()), intArrayOf(backgroundColorAttrs))
        circleBig.id = View.generateViewId()
        addView(circleBig)

        circleSmall = FrameLayout(context)
        circleSmall.layoutParams = LayoutParams(circleSmallSize, circleSmallSize)
        circleSmall.background = ResourcesCompat.getDrawable(resources, R.drawable.background_circle, null)
        circleSmall.backgroundTintList = ColorStateList(arrayOf(intArrayOf()), intArrayOf(circleColor))
        circleSmall.id = View.generateViewId()
        addView(circleSmall)

        arrayImageViews = Array(itemsCount) {
            val imageView = ImageView(context)
            imageView.setImageResource(arrayData[it].imageId)
            imageView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            imageView.imageTintList = ColorStateList(arrayOf(intArrayOf()), intArrayOf(imageNormalColor))
            imageView.id = View.generateViewId()
            addView(imageView)
            imageView
        }

        arrayTextViews = Array(itemsCount) {
            val textView = TextView(context)
            textView.text = arrayData[it].string
            textView.setTextColor(textNormalColor)
            textView.id = View.generateViewId()
            // INVISIBLE rather than GONE keeps the label's space, so showing it later does not
            // change measurement.
            textView.visibility = if (isTextHide) View.INVISIBLE else View.VISIBLE
            textView.setLines(1)
            addView(textView)
            textView
        }
        val constraintSet = ConstraintSet()
        // Copies the constraints of the children just added so that the connections below build on
        // them.
        constraintSet.clone(this)
        // The bar background starts 2*4 + 12 = 20dp below the top, leaving 60dp of the 80dp
        // height.
        constraintSet.connect(back.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, shadowHeight * 2 + circleShowedHeight)
        constraintSet.connect(back.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(back.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(back.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        constraintSet.connect(shadowLeft.id, ConstraintSet.BOTTOM, back.id, ConstraintSet.TOP)
        constraintSet.connect(shadowLeft.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(shadowLeft.id, ConstraintSet.END, circleSmall.id, ConstraintSet.START, (6 * density).toInt())

        constraintSet.connect(shadowRight.id, ConstraintSet.BOTTOM, back.id, ConstraintSet.TOP)
        constraintSet.connect(shadowRight.id, ConstraintSet.START, circleSmall.id, ConstraintSet.END, (6 * density).toInt())
        constraintSet.connect(shadowRight.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        for (item in arrayItems) {
            constraintSet.constrainWidth(item.id, ConstraintSet.MATCH_CONSTRAINT_SPREAD)
            // The item frames start at 12 + 4 = 16dp, which is 4dp above the background, and reach
            // the bottom.
            constraintSet.connect(item.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, circleShowedHeight + shadowHeight)
            constraintSet.connect(item.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        val chainConstrains = FloatArray(itemsCount)
        for (i in 0 until itemsCount) {
            // positionChecked is still -1 here, so every weight is 1 and the items start with
            // equal widths.
            chainConstrains[i] = if (i == positionChecked) weightCheckedItem else 1f
        }

        // The chain runs between the parent's left and right edges in spread mode, sharing the
        // width by the weights above.
        constraintSet.createHorizontalChain(
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            arrayItemIDs,
            chainConstrains,
            ConstraintSet.CHAIN_SPREAD
        )

        for (i in 0 until itemsCount) {
            // Each icon is centered in its item frame, and each label is pinned to the frame's
            // bottom with textMarginBottom.
            constraintSet.connect(arrayImageViews[i].id, ConstraintSet.TOP, arrayItems[i].id, ConstraintSet.TOP)
            constraintSet.connect(arrayImageViews[i].id, ConstraintSet.BOTTOM, arrayItems[i].id, ConstraintSet.BOTTOM)
            constraintSet.connect(arrayImageViews[i].id, ConstraintSet.START, arrayItems[i].id, ConstraintSet.START)
            constraintSet.connect(arrayImageViews[i].id, ConstraintSet.END, arrayItems[i].id, ConstraintSet.END)
            constraintSet.connect(arrayTextViews[i].id, ConstraintSet.BOTTOM, arrayItems[i].id, ConstraintSet.BOTTOM, textMarginBottom)
            constraintSet.connect(arrayTextViews[i].id, ConstraintSet.START, arrayItems[i].id, ConstraintSet.START)
            constraintSet.connect(arrayTextViews[i].id, ConstraintSet.END, arrayItems[i].id, ConstraintSet.END)
        }
        // The shadow box follows the big circle horizontally, and the small circle is centered on
        // the big one, so moving the big circle moves all three.
        constraintSet.connect(shadowCircle.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(shadowCircle.id, ConstraintSet.START, circleBig.id, ConstraintSet.START)
        constraintSet.connect(shadowCircle.id, ConstraintSet.END, circleBig.id, ConstraintSet.END)

        constraintSet.connect(circleSmall.id, ConstraintSet.TOP, circleBig.id, ConstraintSet.TOP)
        constraintSet.connect(circleSmall.id, ConstraintSet.BOTTOM, circleBig.id, ConstraintSet.BOTTOM)
        constraintSet.connect(circleSmall.id, ConstraintSet.START, circleBig.id, ConstraintSet.START)
        constraintSet.connect(circleSmall.id, ConstraintSet.END, circleBig.id, ConstraintSet.END)
        constraintSet.applyTo(this)

        for (item in arrayItems) {
            // Every tap on an item frame goes through onClickItem.
            item.setOnClickListener { onClickItem(it) }
        }
    }

    private fun onClickItem(v: View) {
        val pos = v.tag as Int
        // Taps during the lock, and taps on the item that is already selected, do nothing and
        // never reach the listener.
        if (!isLock && pos != positionChecked) {
            // A null listener compares as not false and the selection goes on; only an explicit
            // false cancels it, and that happens before the lock is set, so nothing changes.
            if(listener?.onClick(pos) == false) return
            isLock = true
            val chainConstrains = FloatArray(itemsCount)
            for (i in 0 until itemsCount) {
                chainConstrains[i] = if (i == pos) weightCheckedItem else 1f
            }
            val constraintSet = ConstraintSet()
            // Cloning the current layout keeps the earlier connections; only the chain and the
            // connections below are replaced.
            constraintSet.clone(this)
            constraintSet.createHorizontalChain(
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT,
                arrayItemIDs,
                chainConstrains,
                ConstraintSet.CHAIN_SPREAD
            )
            // The big circle sits 4dp from the top, so a 60dp circle spans 4 to 64dp and overlaps
            // the background that starts at 20dp; it is centered horizontally on the tapped item.
            constraintSet.connect(circleBig.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, shadowHeight)
            constraintSet.connect(circleBig.id, ConstraintSet.START, v.id, ConstraintSet.START)
            constraintSet.connect(circleBig.id, ConstraintSet.END, v.id, ConstraintSet.END)

            arrayImageViews[pos].imageTintList = ColorStateList(arrayOf(intArrayOf()), intArrayOf(imageCheckedColor))
            if (positionChecked != -1) {
                arrayImageViews[positionChecked].imageTintList =
                    ColorStateList(arrayOf(intArrayOf()), intArrayOf(imageNormalColor))
            }

            // Moves the selected icon off its item frame and centers it in the small circle.
            constraintSet.connect(arrayImageViews[pos].id, ConstraintSet.TOP, circleSmall.id, ConstraintSet.TOP)
            constraintSet.connect(arrayImageViews[pos].id, ConstraintSet.BOTTOM, circleSmall.id, ConstraintSet.BOTTOM)
            constraintSet.connect(arrayImageViews[pos].id, ConstraintSet.START, circleSmall.id, ConstraintSet.START)
            constraintSet.connect(arrayImageViews[pos].id, ConstraintSet.END, circleSmall.id, ConstraintSet.END)


            // Puts the previous icon back in the center of its own item frame.
            if (positionChecked != -1) {
                constraintSet.connect(
                    arrayImageViews[positionChecked].id,
                    ConstraintSet.TOP,
                    arrayItems[positionChecked].id,
                    ConstraintSet.TOP
                )
                constraintSet.connect(
                    arrayImageViews[positionChecked].id,
                    ConstraintSet.BOTTOM,
                    arrayItems[positionChecked].id,
                    ConstraintSet.BOTTOM
                )
                constraintSet.connect(
                    arrayImageViews[positionChecked].id,
                    ConstraintSet.START,
                    arrayItems[positionChecked].id,
                    ConstraintSet.START
                )
                constraintSet.connect(
                    arrayImageViews[positionChecked].id,
                    ConstraintSet.END,
                    arrayItems[positionChecked].id,
                    ConstraintSet.END
                )
            }

            // Applies the constraints before the transition below is started.
            constraintSet.applyTo(this)

            if (isTextHide) {
                arrayTextViews[pos].visibility = View.VISIBLE
                if (positionChecked != -1) arrayTextViews[positionChecked].visibility = View.INVISIBLE
            }

            // This is called before the next layout pass, so the constraint changes applied above
            // are animated rather than snapped into place.
            TransitionManager.beginDelayedTransition(this)
            // Updated last because the steps above still need the previous position to restore the
            // old icon and label.
            positionChecked = pos
            // Ignore further clicks until the transition has had time to run
            handlerMy.postDelayed({ isLock = false }, 500)
        }
    }

    /**
     * Returning false cancels the selection before any tint, layout or position change.
     */
    interface OnClickListener {
        fun onClick(position: Int) : Boolean
    }

    /**
     * When this is null, every selection is accepted.
     */
    var listener: OnClickListener?= null

    /**
     * Holds a label text and the drawable resource ID used for the item's icon.
     */
    class ItemData(val string: String, val imageId: Int)
}
