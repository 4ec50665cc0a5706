/*
 * Builds a wheel widget entirely in code: a full-size background image, an inner pan, a pointer
 * image, a center image and a draw-count label, each added as a child and pinned with a
 * ConstraintSet. Each add step clones the current constraints, connects its new children and
 * applies the result, so the steps run in sequence and later children draw over earlier ones.
 * Public methods forward spin control, the listener and config to the inner pan, and updateConfig
 * also rewrites the label. A separate id-keyed map caches child lookups.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserActivityWheelConfig

import unnamed.DensityUtils
import unnamed.StringDecoder

/**
 * @Description: 广告定向转盘页效果
 * <p>
 */
class AdFocusedUserWheelView : ConstraintLayout {

    /**
     * Every add step connects children to this view's own id, so an id is generated before they
     * run. Property initializers run before a secondary constructor's body, so countFormat and
     * viewCache are ready here.
     */
    constructor(context: Context) : super(context) {
        id = View.generateViewId()
        addBackground()
        addInnerPan()
        addIndicatorViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Keeps an id given by the layout and only generates one when none is set.
        if (id == View.NO_ID) id = View.generateViewId()
        addBackground()
        addInnerPan()
        addIndicatorViews()
    }

    /**
     * Assigned inside addInnerPan and stays null until then; the public methods reach it through
     * safe calls.
     */
    private var innerPan: AdFocusedUserWheelInnerPanView? = null
    private var drawCountView: TextView? = null
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Format taking two integer arguments, applied to the label as remaining and total draws.
     */
    private val countFormat = StringDecoder.decode("", "")
    private fun addInnerPan() {
        val innerPan =
            AdFocusedUserWheelInnerPanView(context).apply {
                id = generateViewId()
                // Square pan whose side is the same diameter dimension for width and height.
                layoutParams = LayoutParams(
                    resources.getDimension(R.dimen.ad_focused_user_wheel_inner_pan_diameter)
                        .toInt(),
                    resources.getDimension(R.dimen.ad_focused_user_wheel_inner_pan_diameter)
                        .toInt()
                )
                this@AdFocusedUserWheelView.innerPan = this
            }
        addView(innerPan)
        // Cloning first keeps the background's constraints, which applying a fresh set would
        // otherwise drop.
        ConstraintSet().apply {
            clone(this@AdFocusedUserWheelView)
            connect(
                innerPan.id,
                ConstraintSet.TOP,
                this@AdFocusedUserWheelView.id,
                ConstraintSet.TOP
            )
            connect(
                innerPan.id,
                ConstraintSet.BOTTOM,
                this@AdFocusedUserWheelView.id,
                ConstraintSet.BOTTOM
            )
            connect(
                innerPan.id,
                ConstraintSet.LEFT,
                this@AdFocusedUserWheelView.id,
                ConstraintSet.LEFT
            )
            connect(
                innerPan.id,
                ConstraintSet.RIGHT,
                this@AdFocusedUserWheelView.id,
                ConstraintSet.RIGHT
            )
            // With top and bottom both pinned, a bias of 0.57 puts 57% of the free vertical space
            // above the pan and 43% below, so it sits slightly under center.
            setVerticalBias(innerPan.id, 0.57F)
            applyTo(this@AdFocusedUserWheelView)
        }
    }

    private fun addIndicatorViews() {
        val pointerView = ImageView(context).apply {
            id = ViewGroup.generateViewId()
            // Pointer is 84dp square with a 67dp top margin; only top, left and right are
            // connected, so it is centered horizontally and hangs from the top edge.
            layoutParams = LayoutParams(
                DensityUtils.dp2px(84, context),
                DensityUtils.dp2px(84, context)
            ).apply {
                setMargins(
                    0,
                    DensityUtils.dp2px(67, context),
                    0, 0
                )
            }
            setImageResource(R.mipmap.img_activity_ad_focused_user_wheel_pointer)
            adjustViewBounds = true
        }
        val centerView = ImageView(context).apply {
            id = ViewGroup.generateViewId()
            layoutParams = LayoutParams(
                DensityUtils.dp2px(146, context),
                DensityUtils.dp2px(146, context)
            )
            setImageResource(R.mipmap.img_activity_ad_focused_user_wheel_center)
            adjustViewBounds = true
        }
        drawCountView = TextView(context).apply {
            id = ViewGroup.generateViewId()
            // Placeholder text using -1 for both counts until updateConfig supplies real values.
            text = String.format(countFormat, -1, -1)
            layoutParams = LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The label's bottom is tied to the center image's bottom, so this margin lifts it
                // 51dp above that edge.
                setMargins(
                    0,
                    0,
                    0,
                    DensityUtils.dp2px(51, context)
                )
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(Color.WHITE)
            includeFontPadding = false
        }

        // Add order sets drawing order: the center image draws over the pointer where they
        // overlap, and the label draws over both.
        addView(pointerView)
        addView(centerView)
        addView(drawCountView)


        ConstraintSet().apply {
            clone(this@AdFocusedUserWheelView)
            //添加中央ImageView
            connect(centerView.id, ConstraintSet.TOP, this@AdFocusedUserWheelView.id, ConstraintSet.TOP)
            connect(centerView.id, ConstraintSet.BOTTOM, this@AdFocusedUserWheelView.id, ConstraintSet.BOTTOM)
            connect(centerView.id, ConstraintSet.LEFT, this@AdFocusedUserWheelView.id, ConstraintSet.LEFT)
            connect(centerView.id, ConstraintSet.RIGHT, this@AdFocusedUserWheelView.id, ConstraintSet.RIGHT)

            //添加指示器ImageView
            connect(pointerView.id, ConstraintSet.TOP, this@AdFocusedUserWheelView.id, ConstraintSet.TOP)
            connect(pointerView.id, ConstraintSet.LEFT, this@AdFocusedUserWheelView.id, ConstraintSet.LEFT)
            connect(pointerView.id, ConstraintSet.RIGHT, this@AdFocusedUserWheelView.id, ConstraintSet.RIGHT)

            //添加抽奖次数TextView
            connect(drawCountView!!.id, ConstraintSet.BOTTOM, centerView.id, ConstraintSet.BOTTOM)
            connect(drawCountView!!.id, ConstraintSet.LEFT, centerView.id, ConstraintSet.LEFT)
            connect(drawCountView!!.id, ConstraintSet.RIGHT, centerView.id, ConstraintSet.RIGHT)

            applyTo(this@AdFocusedUserWheelView)
        }
    }

    private fun addBackground() {
        val background = ImageView(context).apply {
            id = ViewGroup.generateViewId()
            // Fills the whole view and is added first, so every later child draws above it.
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            setImageResource(R.mipmap.bg_activity_ad_focused_user_wheel_pan)
            adjustViewBounds = true
        }
        addView(background)
        ConstraintSet().apply {
            clone(this@AdFocusedUserWheelView)
            //添加背景ImageView
            connect(background.id, ConstraintSet.TOP, this@AdFocusedUserWheelView.id, ConstraintSet.TOP)
            connect(background.id, ConstraintSet.BOTTOM, this@AdFocusedUserWheelView.id, ConstraintSet.BOTTOM)
            connect(background.id, ConstraintSet.LEFT, this@AdFocusedUserWheelView.id, ConstraintSet.LEFT)
            connect(background.id, ConstraintSet.RIGHT, this@AdFocusedUserWheelView.id, ConstraintSet.RIGHT)
            applyTo(this@AdFocusedUserWheelView)
        }
    }

    fun startWheel() {
        // Delegates to the inner pan; the safe call does nothing if the pan were absent.
        innerPan?.startSpin()
    }

    fun stopWheel() {
        innerPan?.stopRotate()
    }

    /**
     * 清理控件缓存
     */
    fun clearViewCache() {
        // Entries otherwise persist, so cached references to removed or replaced children stay
        // until this is called.
        viewCache.clear()
    }

    /**
     * 获取对应的控件View
     */
    fun getCachedView(id: Int): View? = viewCache.getOrPut(id) {
        // When findViewById finds nothing, the return exits getCachedView with null before
        // getOrPut stores anything, so missing ids are not cached and are searched again on the
        // next call.
        findViewById<View>(id) ?: return null
    }

    fun setWheelListener(wheelListener: AdFocusedUserWheelInnerPanView.WheelListener) {
        // The listener is stored on the inner pan; this view keeps no copy.
        innerPan?.wheelListener = wheelListener
    }

    fun updateConfig(config: AdFocusedUserActivityWheelConfig) {
        // Posting defers both updates until the view's message queue runs them on the UI thread.
        // For remainDraw 3 and totalDrawNum 5, the label is formatted with 3 and 5.
        this.post {
            innerPan?.setActivityConfig(config)
            drawCountView?.text = String.format(countFormat, config.remainDraw, config.totalDrawNum)
        }
    }
}
