/*
 * Supplies a three-tab navigator for ranking lists: one badge-capable title per entry of the title
 * list and one rounded line indicator sized in dp. Tab taps only reach clickItem, and nothing here
 * changes the selected page, so whoever sets clickItem must do that.
 */
package com.bellelin.cut.adapter

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.bellelin.cut.helperservice.ScaleTransitionPagerTitleView

import net.lucode.hackware.magicindicator.buildins.UIUtil

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

//佣金排行的tab适配器
class DistributionFragmentTabAdapter(
    private val list: ArrayList<String> = arrayListOf(
        "带货佣金排行",
        "邀请佣金排行",
        "邀请人排行"
    )
) : CommonNavigatorAdapter() {
    //tab的点击事件
    var clickItem: ((index: Int, title: String) -> Unit)? = null

    override fun getCount(): Int {
        return list.size
    }

    //tab的样式
    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val badgePagerTitleView = BadgePagerTitleView(context)
        val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
        // Reads the list directly, so index must be below getCount or this throws
        // IndexOutOfBoundsException.
        simplePagerTitleView.text = list[index]
        simplePagerTitleView.textSize = 16f
        simplePagerTitleView.normalColor = Color.parseColor("#FFB4BBCB")
        simplePagerTitleView.selectedColor = Color.parseColor("#FF657292")
        // The title is read from list at tap time, and the tap does nothing while clickItem is
        // null.
        simplePagerTitleView.setOnClickListener {
            clickItem?.invoke(index, list[index])
        }
        // Wrapping the styled title in a BadgePagerTitleView lets a badge be attached later; the
        // navigator receives the wrapper.
        badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView)
        return badgePagerTitleView
    }

    //指示器的样式
    override fun getIndicator(context: Context?): LinePagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at lineWidth instead of the title's width; dip2px scales by
        // screen density, e.g. 22 dp becomes 44 px at density 2.0.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = UIUtil.dip2px(context, 5.0).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, 22.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        // The two line edges use different interpolators, so during a swipe they move at different
        // rates and the line stretches before settling.
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.setColors(Color.parseColor("#FF5159"))
        return indicator
    }

    /**
     * Every tab gets the same weight, so wherever the navigator splits width by weight the tabs
     * share it equally.
     */
    override fun getTitleWeight(context: Context?, index: Int): Float {
        return 2f
    }
}
