/*
 * Extension helpers for views: visibility toggles, dp conversion, height and alpha expand/collapse
 * animations, slide in/out, fonts from assets, a tree search for an EditText, and margins. The
 * four expand/collapse variants all delegate to expandOrCollapseWithAlpha. That function changes
 * layoutParams.height on every animation frame and can add an alpha fade in the same AnimationSet.
 */
package black.wallpapers.hd.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.TextView
import android.widget.Toolbar

fun View.isGone(value: Boolean) {
    visibility = if (value) View.GONE else View.VISIBLE
}

/**
 * Visibility changes only when the fade ends, so the view keeps its layout space while fading; the
 * listener replaces any earlier one on this view's animator.
 */
fun View.isGoneAnim(value: Boolean, duration: Long = 200) {
    animate().alpha(if (value) 0f else 1f)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                visibility = if (value) View.GONE else View.VISIBLE
            }
        })
}

/**
 * Example: at density 2.0, 16.dp gives 32 px, truncated toward zero; system resources ignore
 * per-context overrides.
 */
val Int.dp
    get() = (Resources.getSystem().displayMetrics.density * this).toInt()

fun View.expand() {
    expandOrCollapseWithAlpha(true, false)
}

fun View.collapse() {
    expandOrCollapseWithAlpha(false, false)
}

fun View.expandAlpha() {
    expandOrCollapseWithAlpha(true, true)
}

fun View.collapseAlpha() {
    expandOrCollapseWithAlpha(false, true)
}

fun View.expandOrCollapseWithAlpha(isExpand: Boolean, isWithAlpha: Boolean) {

    // Expanding measures at the parent's exact width with unbounded height to get the full content
    // height; the parent must be a View or the cast throws. Collapsing uses the last measured
    // height.
    if (isExpand) measure(
        View.MeasureSpec.makeMeasureSpec((parent as View).width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    val initialHeight = measuredHeight

    if (isExpand) {
        // Height is set to 0 before VISIBLE so the view does not appear at full size before the
        // first frame.
        layoutParams.height = 0
        visibility = View.VISIBLE
    }

    val animationSet = AnimationSet(true)
    val heightAnimation = object : Animation() {
        override fun applyTransformation(
            interpolatedTime: Float,
            t: Transformation
        ) {
            if (isExpand) {
                // Example: initialHeight 300 at interpolatedTime 0.5 gives 150 px; on the last
                // frame it switches to WRAP_CONTENT so the view follows later content changes.
                layoutParams.height =
                    if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                    else (initialHeight * interpolatedTime).toInt()
                requestLayout()
            } else {
                // Collapsing 300 gives 300 − 150 = 150 at the midpoint; at the end the view
                // becomes GONE instead of shrinking to 0.
                if (interpolatedTime == 1f) visibility = View.GONE
                else {
                    layoutParams.height =
                        initialHeight - (initialHeight * interpolatedTime).toInt()
                    requestLayout()
                }
            }
        }

        override fun willChangeBounds() = true
    }.apply {
        duration = 300
    }

    animationSet.addAnimation(heightAnimation)

    if (isWithAlpha) {
        val alphaAnimation = AlphaAnimation(
            if (isExpand) 0f else 1f,
            if (isExpand) 1f else 0f
        ).apply {
            duration = 300
            // Keeps the final alpha after the set finishes instead of reverting to the view's own
            // alpha.
            fillAfter = true
        }

        animationSet.addAnimation(alphaAnimation)
    }

    startAnimation(animationSet)
}

/**
 * Converts pixels to dp and uses that number as milliseconds, e.g. 600 px at density 3 gives 200.
 */
fun getApropriateCollapseExpandDuration(height: Int, context: Context) =
    (height / context.resources.displayMetrics.density).toInt().toLong()

fun View.showAnimatedView(needShow: Boolean, activity: Activity) {
    if (needShow) {
        this.visibility = View.VISIBLE
        this.animate()?.translationX(0f)?.setDuration(150)
    } else {
        // Hiding slides left by the view's full width over 150 ms, then sets GONE at 160 ms, just
        // after the slide.
        if (!activity.isFinishing && !activity.isDestroyed) {
            this.animate()?.translationX(-1f * this.width.toFloat())?.setDuration(150)
            Handler().postDelayed({ this.visibility = View.GONE }, 160)
        }
    }
}

fun Toolbar.changeToolbarFont() {
    for (i in 0 until childCount) {
        val view = getChildAt(i)
        // Only the first child whose text equals the title gets the bold font.
        if (view is TextView && view.text == title) {
            view.changeFontBold(view.context)
            break
        }
    }
}

fun TextView.changeFont(context: Context) {
    typeface = Typeface.createFromAsset(context.assets, "font/roboto_slab_r.ttf")
}

fun TextView.changeFontBold(context: Context) {
    typeface = Typeface.createFromAsset(context.assets, "font/roboto_slab_b.ttf")
}

/**
 * Depth-first, pre-order search that returns the receiver itself if it is an EditText, or null if
 * none is found.
 */
fun View.findFirstEditText(): EditText? {
    if (this is EditText) return this
    if (this is ViewGroup) {
        for (i in 0 until this.childCount) {
            val child = getChildAt(i)
            if (child is EditText) return child
            if (child is ViewGroup) {
                val found = child.findFirstEditText()
                if (found != null) return found
            }
        }
    }
    return null
}

/**
 * crossinline is required because onSafeClick is called from inside the listener's lambda, where a
 * non-local return is not allowed.
 */
inline fun View.setSafeOnClickListener(crossinline onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}

fun View.setMargins(l: Int, t: Int, r: Int, b: Int) {
    // Values are in pixels; if the layout params do not support margins, the call does nothing.
    if (this.layoutParams is ViewGroup.MarginLayoutParams) {
        val p = this.layoutParams as ViewGroup.MarginLayoutParams
        p.setMargins(l, t, r, b)
        this.requestLayout()
    }
}
