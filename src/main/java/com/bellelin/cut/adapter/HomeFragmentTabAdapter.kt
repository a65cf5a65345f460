/*
 * Supplies a tab navigator whose titles come from the title field of each ClassState, one
 * badge-capable title per entry plus one rounded line indicator sized in dp. A tap passes its
 * index and that title to clickItem. Nothing here moves the pager, so whoever sets clickItem must
 * change the page.
 */
package com.bellelin.cut.adapter

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.bellelin.cut.base.ClassState
import com.bellelin.cut.helperservice.ScaleTransitionPagerTitleView

import net.lucode.hackware.magicindicator.buildins.UIUtil

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

//选项卡的Adapter
class HomeFragmentTabAdapter(private val list: ArrayList<ClassState>) : CommonNavigatorAdapter() {
    //tab的点击事件
    var clickItem: ((index: Int, title: String) -> Unit)? = null

    override fun getCount(): Int {
        return list.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val badgePagerTitleView = BadgePagerTitleView(context)
        val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
        // Indexes the list directly, so index must be below getCount or this throws
        // IndexOutOfBoundsException.
        simplePagerTitleView.text = list[index].title
        simplePagerTitleView.textSize = 18f
        simplePagerTitleView.normalColor = Color.parseColor("#A4ABB3")
        simplePagerTitleView.selectedColor = Color.parseColor("#444349")
        // The title is looked up again at tap time, and the tap is ignored while clickItem is
        // null.
        simplePagerTitleView.setOnClickListener {
            clickItem?.invoke(index, list[index].title)
        }
        // The BadgePagerTitleView wrapper lets a badge be added later; the navigator receives the
        // wrapper, not the inner title.
        badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView)
        return badgePagerTitleView
    }

    override fun getIndicator(context: Context?): LinePagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY uses lineWidth as the fixed line width; at density 3.0, dip2px turns 22 dp
        // into 66 px and 5 dp into 15 px.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = UIUtil.dip2px(context, 5.0).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, 22.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        // Different interpolators for the two edges make them move at different rates during a
        // swipe, so the line stretches and then settles.
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.setColors(Color.parseColor("#FF5159"))
        return indicator
    }

    /**
     * An identical weight for every tab gives each an equal share wherever the navigator divides
     * width by weight.
     */
    override fun getTitleWeight(context: Context?, index: Int): Float {
        return 2f
    }
}
