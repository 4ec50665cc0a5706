/*
 * A View that draws a prize wheel and animates a spin toward a chosen reward. drawWheel sorts the
 * configured lottery responses by position and paints one equal slice per entry, with its name
 * along the chord and its reward image. While drawing, it records each reward type's angle ranges
 * in slotPositions. startSpin reads those ranges to pick a target angle and drives currentAngle
 * through a three-second ObjectAnimator, reporting start and end to WheelListener unless silenced.
 * The ranges exist only after a draw with a non-empty config, so before that pickTargetAngle
 * yields 0.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserActivityWheelConfig
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelLotteryResponse
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelNextRewardConfig
import com.quaronia.finevideo.module.adfocuseduser.wheel.type.AdFocusedUserWheelRewardType
import kotlin.math.absoluteValue
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.random.Random
import unnamed.StringDecoder
import unnamed.dpToPx

class AdFocusedUserWheelInnerPanView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Orders responses by ascending position, so slice order follows position and not list order.
     */
    class PositionComparator : Comparator<AdFocusedUserWheelLotteryResponse> {
        override fun compare(
            o1: AdFocusedUserWheelLotteryResponse, o2: AdFocusedUserWheelLotteryResponse
        ): Int {
            return compareValues(o1.position, o2.position)
        }
    }

    private var activityConfig: AdFocusedUserActivityWheelConfig? = null
    var wheelListener: WheelListener? = null
    var wheeling = false
    var anglePerSlice = 0f // 每一份角度
    private var currentAngle = 0f // 当前滚轮的角度
    private var silent = false
    /**
     * Caches findViewById results by id; misses that return null are not stored and are looked up
     * again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private fun findCachedView(id: Int): View? {
        return viewCache[id]
            ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }

    fun clearViewCache() = viewCache.clear()
    val slicePaint = Paint(Paint.ANTI_ALIAS_FLAG) // 画切片笔
    /**
     * Keys are reward types; values are start/end pairs in degrees measured clockwise from the
     * top, filled on every draw.
     */
    val slotPositions = HashMap<Int, ArrayList<Pair<Float, Float>>>()// 记录每种奖励对应的角度区间
    var wheelBounds = RectF() // 滚轮形状
    /**
     * Half of the diameter dimension; this sets both the square drawing area and the image inset
     * ratio.
     */
    var radius = resources.getDimension(R.dimen.ad_focused_user_wheel_inner_pan_diameter) / 2 // 半径
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12.dpToPx(context)
        style = Paint.Style.FILL
        color = Color.parseColor(StringDecoder.decode("", ""))
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }
    var path = Path()
    var pathMeasure = PathMeasure()
    var bitmapBounds = RectF()
    var bitmapMatrix = Matrix()
    var bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapCache = HashMap<Int, Bitmap>()
    /**
     * Unknown types fall back to the gift box image. The cache is keyed by type, so each type
     * decodes its resource once per view instance.
     */
    private fun getRewardBitmap(type: Int): Bitmap {
        val resId = when (type) {
            AdFocusedUserWheelRewardType.FULL_LIFE_VIP.type -> R.mipmap.img_activity_ad_focused_user_wheel_reward_full_life_vip
            AdFocusedUserWheelRewardType.WEEK_VIP.type -> R.mipmap.img_activity_ad_focused_user_wheel_reward_week_vip
            AdFocusedUserWheelRewardType.SINGLE_TIME_CARD.type -> R.mipmap.img_activity_ad_focused_user_wheel_reward_single_time_card
            AdFocusedUserWheelRewardType.TWICE_TIMES_CARD.type -> R.mipmap.img_activity_ad_focused_user_wheel_reward_twice_times_card
            AdFocusedUserWheelRewardType.THREE_TIMES_CARD.type -> R.mipmap.img_activity_ad_focused_user_wheel_reward_three_times_card
            AdFocusedUserWheelRewardType.GIFT_BOX.type -> R.mipmap.img_activity_ad_focused_user_wheel_reward_gift_box
            else -> R.mipmap.img_activity_ad_focused_user_wheel_reward_gift_box
        }
        return if (bitmapCache.containsKey(type) && bitmapCache[type] != null) {
            bitmapCache[type]!!
        } else
            BitmapFactory.decodeResource(context.resources, resId).also {
                bitmapCache[type] = it
            }
    }


    /**
     * Each animated frame overwrites currentAngle through the update listener below; silent
     * controls whether listener callbacks fire.
     */
    private var animator = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), currentAngle, currentAngle).apply {
        duration = 3000 // 动画持续3秒
        interpolator = AccelerateDecelerateInterpolator() // 先加速后减速
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                wheeling = true
                if (!silent) wheelListener?.onSpinStart()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                wheeling = false

                if (!silent) wheelListener?.onSpinEnd()
                // After a spin past 360 the angle is folded back, e.g. 2460 becomes 300, so the
                // next spin starts from a value within one turn.
                currentAngle = if (currentAngle > 360) currentAngle % 360 else (currentAngle - 360).absoluteValue
            }

            override fun onAnimationCancel(animation: Animator) {

            }
        })
        addUpdateListener { animation ->
            currentAngle = animation.animatedValue as Float
        }
    }

    /**
     * An Android animator reports cancel and then end, so this also clears wheeling and, unless
     * silent, calls onSpinEnd.
     */
    fun stopRotate() = animator.cancel()

    /**
     * Invalidating forces a redraw, which rebuilds slotPositions for the new config.
     */
    fun setActivityConfig(config: AdFocusedUserActivityWheelConfig) {
        this.activityConfig = config
        invalidate()
    }


    /**
     * Exact duplicate ranges are ignored; a type appearing on several slices collects several
     * ranges for pickTargetAngle to choose from.
     */
    private fun addSlotPosition(type: Int, positions: Pair<Float, Float>) {
        if (!slotPositions.containsKey(type)) {
            slotPositions[type] = arrayListOf(positions)
        } else {
            val position = slotPositions[type] ?: ArrayList()
            position.forEach {
                if (positions == it)
                    return
            }
            position.add(positions)
            slotPositions[type] = position
        }

    }

    private fun drawWheel(canvas: Canvas?) {
        if (canvas == null) return
        val config = activityConfig?.lotteryResponses?.takeIf { it.isNotEmpty() } ?: return
        val lotteryResponses = config.sortedWith(PositionComparator())
        val size = lotteryResponses.size // 滚轮总份数
        anglePerSlice = 360f / size // 滚轮每份的角度大小
        // Canvas arcs start at 3 o'clock and run clockwise, so -90 is the top. With 4 slices: 90°
        // each, and the first spans -135 to -45, centred on top.
        var startAngle = -anglePerSlice / 2 - 90 // 第一份居中于正上方
        wheelBounds.set(
            0f, 0f, radius * 2, radius * 2
        ) // 定义椭圆形区域
        //for 每个区间
        val center = arrayOf(wheelBounds.centerX(), wheelBounds.centerY())
        // Slice ranges are rebuilt from scratch on each draw, so a changed config leaves no stale
        // entries.
        slotPositions.clear()
        repeat(size) { index ->
            // 画切片区域
            addSlotPosition(type = lotteryResponses[index].type, positions = startAngle + 90 to startAngle + anglePerSlice + 90)
            slicePaint.color =
                if (index % 2 == 0) Color.parseColor(StringDecoder.decode("", "")) else Color.WHITE
            canvas.drawArc(
                wheelBounds, // 区域直径从圆心到背景半径，不是半径区
                startAngle,
                anglePerSlice,
                true, // 设置 true 否则无法填充，如果想要仅描边一个圆弧，则设置 false
                slicePaint
            )
            //添加文字
            val title = lotteryResponses[index].name
            val path = this.path
            path.reset()
            path.arcTo(wheelBounds, startAngle, anglePerSlice)
            // This measures the slice's outer arc; its midpoint and both endpoints are read below
            // before the path is reused.
            pathMeasure.setPath(path, false)
            val middlePoint = FloatArray(2)
            pathMeasure.getPosTan(pathMeasure.length / 2, middlePoint, null)
            val start = FloatArray(2)
            val end = FloatArray(2)
            pathMeasure.getPosTan(0f, start, null)
            pathMeasure.getPosTan(pathMeasure.length, end, null)
            // The path becomes the chord between the arc endpoints, and the text is laid along it.
            path.reset()
            path.moveTo(start[0], start[1])  // 画线
            path.lineTo(end[0], end[1])  // 画线
            pathMeasure.setPath(path, false)
            val start2 = FloatArray(2)
            pathMeasure.getPosTan(pathMeasure.length / 2, start2, null)
            // Distance between the arc midpoint and the chord midpoint, i.e. how far the arc
            // bulges past the chord.
            val chordLength = sqrt(
                (middlePoint[0] - start2[0]).pow(2) + (middlePoint[1] - start2[1]).pow(2)
            )
            var textOffsetY: Float = 11.dpToPx(context) // 根据需求调整偏移量
            // Either branch yields 22dp minus the bulge; at density 3 with a 50px bulge the offset
            // is 66 - 50 = 16px.
            if (chordLength > 11.dpToPx(context))
                textOffsetY = 11.dpToPx(context) - (chordLength - 11.dpToPx(context))
            else
                textOffsetY += 11.dpToPx(context) - chordLength
            //对称，，计算中间节点的距离
            val textLength = textPaint.measureText(title)
            // The horizontal offset centres the measured text on the chord; the vertical offset
            // pushes it off the chord line.
            canvas.drawTextOnPath(
                title, path, pathMeasure.length / 2 - textLength / 2, textOffsetY, textPaint
            )


            //添加图片
            val bitmap = getRewardBitmap(lotteryResponses[index].type)
            val bitmapSize = 44.dpToPx(context) // 根据需求调整大小
            path.reset()
            path.moveTo(middlePoint[0], middlePoint[1])  // 画线
            path.lineTo(center[0], center[1])  // 画线
            val textWidth = bitmapSize / 2 + 31.dpToPx(context)
            // The arc midpoint lies one radius from the centre, so this fraction moves the image
            // centre 22dp + 31dp = 53dp inward along that radius.
            val percentage = textWidth / radius // 图片中心从弧中点向圆心移动的比例
            val middlePoint2 = middlePoint[1] + (center[1] - middlePoint[1]) * percentage // 图片中心 y
            val middlePoint1 = middlePoint[0] + (center[0] - middlePoint[0]) * percentage // 图片中心 x
            bitmapBounds.set(
                middlePoint1 - (bitmapSize / 2),
                middlePoint2 - (bitmapSize / 2),
                middlePoint1 + (bitmapSize / 2),
                middlePoint2 + (bitmapSize / 2)
            ) // 定义区域
            bitmapMatrix.reset()
            bitmapMatrix.postScale(1f, 1f) // 设置缩放因子
            // Slice index times slice angle turns the image to face its slice, rotating about the
            // image box's own centre.
            bitmapMatrix.postRotate(anglePerSlice * (index), bitmapBounds.centerX(), bitmapBounds.centerY())
            // mapRect grows the box to enclose the rotated square, so the rotated bitmap is drawn
            // without clipping.
            bitmapMatrix.mapRect(bitmapBounds)
            // The matrix bakes the rotation into a new bitmap, which is then scaled into the
            // enlarged bounds.
            val rotateBitmap: Bitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width, bitmap.height, bitmapMatrix, true
            )
            canvas.drawBitmap(rotateBitmap, null, bitmapBounds, bitmapPaint)
            startAngle += anglePerSlice // 下一份的开始位置
        }

    }

    /**
     * All content comes from drawWheel, which returns early with no canvas or an empty response
     * list.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawWheel(canvas)
    }

    /**
     * 选择一个随机角度
     * resultConfig 玩家抽中的礼物
     */
    private fun pickTargetAngle(resultConfig: AdFocusedUserWheelNextRewardConfig): Float {
        // 偏移量最大为每份角度的一半
        val offset = anglePerSlice / 2
        // A type with no recorded range, including before the first draw, ends the pick early with
        // 0.
        val slotPositions: MutableList<Pair<Float, Float>> =
            slotPositions[resultConfig.type]?.takeIf { it.isNotEmpty() } ?: return 0f
        // When a type occupies several slices, one of its ranges is chosen at random.
        val position = slotPositions.random()
        //加1 减1 防止指针正好点到边界上
        val randomOffset = Random.nextInt(1, offset.toInt() - 1)
        //转盘上新的点在原来的点的顺时针 加起来角度就大
        val newPosition = position.first + randomOffset
        // Values over 360 wrap, and negative ones take their magnitude: a start of -45 plus 10
        // returns 35.
        return if (newPosition > 360)
            newPosition % 360
        else if (newPosition < 0)
            newPosition.absoluteValue
        else
            newPosition
    }

    /**
     * 开始旋转
     */
    fun startSpin(silent: Boolean = false) {
        if (activityConfig == null) {
            return
        }
        // Assigned before cancelling, so the end callback triggered by cancel already uses the new
        // silent flag.
        this.silent = silent
        animator.cancel()
        // 选择一个随机角度 // 选择一个在0到360角度范围内的随机角度
        val targetAngle: Float = pickTargetAngle(activityConfig!!.winConfigResponse)
        // 应用到动画中
        val newAnimationTarget: Float = 360 * 6 + (360 - targetAngle)
        // Starting from the current angle keeps a cancelled spin continuous instead of snapping
        // back.
        animator.setFloatValues(
            currentAngle, newAnimationTarget// 最终旋转到这个角度
        )
        animator.start()
    }


    /**
     * onSpinStart and onSpinEnd mirror the animator's start and end, and both are skipped when the
     * spin is silent.
     */
    interface WheelListener {
        fun onSpinStart()
        fun onSpinEnd()
    }

    companion object {
        const val MAX_LINES = 3
        const val MIN_LINES = 2
    }

}
