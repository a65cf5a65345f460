/*
 * Scales a colour-changing tab title between 0.75 and full size as the indicator reports selection
 * and scrolling. Each override first lets the parent change the colour, then sets both axes to the
 * same scale so the text grows evenly.
 */
package com.bellelin.cut.helperservice

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * A tab title that, besides going from its normal to its selected colour, grows to full size as the pager
 * scrolls onto it and shrinks as it scrolls away.
 */
class ScaleTransitionPagerTitleView(context: Context?) : ColorTransitionPagerTitleView(context) {
    /**
     * The smallest scale, which every unselected title keeps.
     */
    private val minScale = 0.75f

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        scaleX = 1f
        scaleY = 1f
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        scaleX = minScale
        scaleY = minScale
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // Linear from minScale at enterPercent 0 up to 1 at enterPercent 1. For example, 0.5 gives
        // 0.75 + 0.25 × 0.5 = 0.875.
        scaleX = minScale + (1f - minScale) * enterPercent
        scaleY = minScale + (1f - minScale) * enterPercent
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        // The mirror of onEnter: leavePercent 0 keeps the title at 1, 1 brings it down to
        // minScale, and 0.5 gives 0.875.
        scaleX = 1f + (minScale - 1f) * leavePercent
        scaleY = 1f + (minScale - 1f) * leavePercent
    }
}
