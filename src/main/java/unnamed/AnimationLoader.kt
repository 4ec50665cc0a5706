/*
 * Builds show and dismiss animations. AnimationRes records only whether a preset animates out, and
 * a Builder adds fade, scale and slide parts to one AnimationSet that every build-style method
 * returns. Each factory method creates a new Builder, and the aliases name the same enum or
 * object.
 */
package unnamed

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

/**
 * Only this flag affects the result, so DEFAULT and POPUP, for example, produce the same
 * animation.
 */
enum class AnimationRes(val out: Boolean) {
    DEFAULT(false), DEFAULT_SHOW(false), SHOW(false), SHOW_STYLE(false), POPUP(false), ENTER(false), FROM_BOTTOM(false),
    DISMISS(true), EXIT(true), TO_BOTTOM(true)
}

typealias AnimationRes2 = AnimationRes
typealias AnimConfigs = AnimationRes
typealias AnimationPreset = AnimationRes
typealias PopupAnimationConfig = AnimationRes

object AnimationLoader {
    class Builder {
        /**
         * The set shares one interpolator, and its 300 ms duration is applied to each added part.
         */
        private val set = AnimationSet(true).apply { duration = 300 }

        private fun alpha(res: AnimationRes) = if (res.out) AlphaAnimation(1f, 0f) else AlphaAnimation(0f, 1f)

        private fun scale(res: AnimationRes): Animation {
            // Coming in grows from 0.8 to 1, going out shrinks from 1 to 0.8, both around the
            // view's centre.
            val from = if (res.out) 1f else 0.8f
            val to = if (res.out) 0.8f else 1f
            return ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        }

        /**
         * Coming in slides up from one view height below its place; going out slides down by one
         * view height.
         */
        private fun translate(res: AnimationRes) = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, if (res.out) 0f else 1f, Animation.RELATIVE_TO_SELF, if (res.out) 1f else 0f
        )

        /**
         * Adds a fade and a scale; repeated calls stack more parts in the same set.
         */
        fun withConfig(res: AnimationRes) = apply {
            set.addAnimation(alpha(res))
            set.addAnimation(scale(res))
        }

        fun withScale(res: AnimationRes) = apply { set.addAnimation(scale(res)) }
        fun withTranslation(res: AnimationRes) = apply { set.addAnimation(translate(res)) }
        fun load(res: AnimationRes) = withConfig(res)
        fun loadAnimation(res: AnimationRes) = withConfig(res)
        fun with(res: AnimationRes) = withConfig(res)
        fun withPreset(res: AnimationRes) = withConfig(res)
        fun withRes(res: AnimationRes) = withConfig(res)

        /**
         * Every call returns the same set, so later with calls still change an animation already
         * returned.
         */
        fun build(): Animation = set
        fun toShow(): Animation = set
        fun toDismiss(): Animation = set
        fun toAnimation(): Animation = set
        fun buildShowAnimation(): Animation = set
        fun toShowAnimation(): Animation = set
    }

    fun create() = Builder()
    fun asAnimation() = Builder()
    fun builder() = Builder()
    fun createAnimation() = Builder()
    fun newBuilder() = Builder()
    fun get() = Builder()
}

typealias PopupAnimations = AnimationLoader
typealias PopupAnimator = AnimationLoader
