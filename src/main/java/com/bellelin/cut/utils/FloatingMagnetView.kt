/*
 * A FrameLayout holding one full-size image, moved through its translation rather than its layout
 * position. onTouchEvent records where a touch starts and, once the finger passes the touch slop,
 * follows it. On release, a drag is snapped horizontally to an edge by snapToEdge, and a touch
 * that never became a drag calls the listener. The drag state lives in the fields and is reset at
 * every ACTION_DOWN.
 */
package com.bellelin.cut.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bellelin.cut.R

/**
 * The floating help button: it can be dragged around its parent and, when let go, snaps to the
 * nearer side edge. A tap without a drag reports a click to its listener.
 */
class FloatingMagnetView(context: Context) : FrameLayout(context) {
    private var listener: OnFloatingClickListener? = null
    /**
     * How far in pixels a finger may move before a touch counts as a drag, taken from the
     * platform's ViewConfiguration.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startTranslationX = 0f
    private var startTranslationY = 0f
    private var dragging = false

    init {
        addView(ImageView(context).apply { setImageResource(R.mipmap.kefu) },
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnFloatingClickListener(listener: OnFloatingClickListener) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used because the view itself moves during the drag;
                // coordinates relative to the view would shift with it.
                downX = event.rawX
                downY = event.rawY
                startTranslationX = translationX
                startTranslationY = translationY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // Example: with a slop of 16 px, a 10 px move stays a tap and a 20 px move starts
                // the drag; once begun, the drag lasts until the next down.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) dragging = true
                if (dragging) {
                    // The finger's offsets are added to the translation recorded at touch down, so
                    // the view moves exactly as far as the finger.
                    translationX = startTranslationX + dx
                    translationY = startTranslationY + dy
                }
            }
            MotionEvent.ACTION_UP -> {
                if (dragging) snapToEdge() else listener?.onClickView()
            }
        }
        // Every event is consumed, so the view keeps receiving the move and up events of its
        // gesture.
        return true
    }

    /** Moves the button to the left or right edge of its parent, whichever is nearer. */
    private fun snapToEdge() {
        // Without a View parent there is no width to snap against, so nothing moves.
        val parent = parent as? View ?: return
        // center is the view's current horizontal middle within the parent, drag offset included.
        val center = left + translationX + width / 2f
        val targetLeft = if (center < parent.width / 2f) 0f else (parent.width - width).toFloat()
        val margin = (layoutParams as? ViewGroup.MarginLayoutParams)
        val inset = if (center < parent.width / 2f) (margin?.leftMargin ?: 0) else -(margin?.rightMargin ?: 0)
        // Only translationX is animated, so the vertical position stays where the drag left it.
        // Example: a 1080 px parent, a 120 px view at left 0 and translation 700 give center 760,
        // which is right of 540. The target is then 960, and with a right margin of 20 the view
        // slides to translation 940 over 200 ms.
        animate().translationX(targetLeft - left + inset).setDuration(200).start()
    }
}
