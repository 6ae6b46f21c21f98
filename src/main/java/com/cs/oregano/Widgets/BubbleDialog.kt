package com.cs.oregano.Widgets

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.xujiaji.happybubble.Auto
import com.xujiaji.happybubble.BubbleLayout

/**
 * A dialog that shows its content inside a BubbleLayout next to the view that was clicked. The
 * subclasses set it up in their constructors (background, position, content); the caller then
 * names the clicked view and, optionally, lets the side be chosen by the room around that view:
 *
 *     CustomInfoDialog(context, text).setClickedView(view).autoPosition(Auto.AROUND) as CustomInfoDialog
 *
 * A null context throws, because Dialog receives it with !!.
 */
open class BubbleDialog(context: Context?) : Dialog(context!!) {

    /** The side of the clicked view the bubble is shown on. */
    enum class Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private var mBubbleLayout: BubbleLayout
    private var mAddView: View? = null
    private var mClickedView: View? = null
    private var mPositions: Array<out Position> = arrayOf(Position.BOTTOM)
    private var mAuto: Auto? = null
    private var mWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mMargin = 0

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        mBubbleLayout = BubbleLayout(getContext())
        // Only the bubble is drawn; the window around it stays see-through.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Window coordinates are screen coordinates, like getLocationOnScreen of the clicked view.
        window!!.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
    }

    /**
     * isThroughEvent: touches outside the bubble reach the screen behind it. cancelable: a touch
     * outside the bubble closes it.
     */
    fun setThroughEvent(isThroughEvent: Boolean, cancelable: Boolean) {
        val flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        if (isThroughEvent) {
            window!!.addFlags(flags)
        } else {
            window!!.clearFlags(flags)
        }
        setCanceledOnTouchOutside(cancelable)
    }

    /**
     * Size of the bubble (a px value, MATCH_PARENT or WRAP_CONTENT) and its least distance to the
     * left and right screen edges.
     */
    fun setLayout(width: Int, height: Int, margin: Int) {
        mWidth = width
        mHeight = height
        mMargin = margin
    }

    /**
     * No dimming behind the bubble.
     */
    fun setTransParentBackground() {
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    fun setBubbleLayout(bubbleLayout: BubbleLayout) {
        mBubbleLayout = bubbleLayout
    }

    /**
     * The sides to show the bubble on, in order of preference. Without autoPosition only the
     * first is used.
     */
    fun setPosition(vararg positions: Position) {
        mPositions = positions
    }

    /**
     * The content shown inside the bubble.
     */
    fun addContentView(view: View) {
        mAddView = view
    }

    /**
     * The view the bubble points at. Without one the dialog shows where Dialog puts it.
     */
    fun setClickedView(view: View): BubbleDialog {
        mClickedView = view
        return this
    }

    /**
     * Lets the side be chosen when show() runs: the first setPosition side that auto allows and
     * where the bubble fits, else the allowed side with the most room. Returns this dialog as the
     * subclass the caller assigns or casts it to.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : BubbleDialog> autoPosition(auto: Auto): T {
        mAuto = auto
        return this as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mAddView != null) {
            mBubbleLayout.addView(mAddView)
        }
        setContentView(mBubbleLayout, ViewGroup.LayoutParams(mWidth, mHeight))
    }

    override fun show() {
        // The content must be in the bubble before the bubble can be measured and placed.
        create()
        placeBubble()
        super.show()
    }

    private fun placeBubble() {
        val clickedView = mClickedView ?: return
        val screenWidth = context.resources.displayMetrics.widthPixels
        val screenHeight = context.resources.displayMetrics.heightPixels
        val location = IntArray(2)
        clickedView.getLocationOnScreen(location)

        mBubbleLayout.measure(
            measureSpec(mWidth, screenWidth - 2 * mMargin),
            measureSpec(mHeight, screenHeight)
        )
        val bubbleWidth = mBubbleLayout.measuredWidth
        val bubbleHeight = mBubbleLayout.measuredHeight

        val position = choosePosition(clickedView, location, screenWidth, screenHeight, bubbleWidth, bubbleHeight)
        var x: Int
        var y: Int
        when (position) {
            Position.LEFT -> {
                x = location[0] - bubbleWidth
                y = location[1] + (clickedView.height - bubbleHeight) / 2
            }
            Position.RIGHT -> {
                x = location[0] + clickedView.width
                y = location[1] + (clickedView.height - bubbleHeight) / 2
            }
            Position.TOP -> {
                x = location[0] + (clickedView.width - bubbleWidth) / 2
                y = location[1] - bubbleHeight
            }
            Position.BOTTOM -> {
                x = location[0] + (clickedView.width - bubbleWidth) / 2
                y = location[1] + clickedView.height
            }
        }
        // Kept on screen, at least mMargin from the left and right edges.
        x = x.coerceIn(mMargin, maxOf(mMargin, screenWidth - bubbleWidth - mMargin))
        y = y.coerceIn(0, maxOf(0, screenHeight - bubbleHeight))

        val params = window!!.attributes
        // LEFT, not START: x counts from the left edge in right-to-left layouts too.
        params.gravity = Gravity.TOP or Gravity.LEFT
        params.x = x
        params.y = y
        params.width = bubbleWidth
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
    }

    private fun choosePosition(
        clickedView: View,
        location: IntArray,
        screenWidth: Int,
        screenHeight: Int,
        bubbleWidth: Int,
        bubbleHeight: Int
    ): Position {
        val auto = mAuto ?: return if (mPositions.isEmpty()) Position.BOTTOM else mPositions[0]
        val allowed = when (auto) {
            Auto.AROUND -> listOf(Position.LEFT, Position.TOP, Position.RIGHT, Position.BOTTOM)
            Auto.UP_AND_DOWN -> listOf(Position.TOP, Position.BOTTOM)
            Auto.LEFT_AND_RIGHT -> listOf(Position.LEFT, Position.RIGHT)
        }
        val room = { position: Position ->
            when (position) {
                Position.LEFT -> location[0]
                Position.TOP -> location[1]
                Position.RIGHT -> screenWidth - location[0] - clickedView.width
                Position.BOTTOM -> screenHeight - location[1] - clickedView.height
            }
        }
        for (position in mPositions) {
            val needed = if (position == Position.LEFT || position == Position.RIGHT) bubbleWidth else bubbleHeight
            if (position in allowed && room(position) >= needed) {
                return position
            }
        }
        return allowed.maxByOrNull(room)!!
    }

    private fun measureSpec(size: Int, max: Int): Int {
        return when (size) {
            ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY)
            ViewGroup.LayoutParams.WRAP_CONTENT -> View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST)
            else -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        }
    }
}
