/*
 * Builds a CommonNavigator tab strip from a list of plain strings, two fixed titles by default,
 * with color-fading titles and a red line indicator. A tap on a title hands its index and text to
 * clickItem, and the owner decides what the tap does.
 */
package com.bellelin.cut.adapter

import android.content.Context
import android.graphics.Color
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CopyWritingMagicAdapter(
    private val list : ArrayList<String> = arrayListOf("短视频链接","本地音视频")
): CommonNavigatorAdapter() {
    /**
     * While this is null, taps on titles do nothing.
     */
    var clickItem:((index:Int,item:String)->Unit)?=null
    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val simplePagerTitleView = BadgePagerTitleView(context)
        // The color-transition title blends between the normal and selected colors as the pager
        // scrolls, and it is wrapped in a badge container for the navigator.
        val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
        colorTransitionPagerTitleView.text =  list[index]
        colorTransitionPagerTitleView.normalColor = Color.parseColor("#999999")
        colorTransitionPagerTitleView.selectedColor = Color.parseColor("#333333")
        // Text size is the result of UIUtil.dip2px with 5.0, the same call used for the indicator height.
        colorTransitionPagerTitleView.textSize = UIUtil.dip2px(context, 5.0).toFloat()
        colorTransitionPagerTitleView.setOnClickListener {
            clickItem?.invoke(index,list[index])
        }
        simplePagerTitleView.innerPagerTitleView = colorTransitionPagerTitleView
        return simplePagerTitleView
    }



    override fun getIndicator(context: Context?): LinePagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        // MODE_EXACTLY keeps the line at lineWidth rather than matching the title width; no
        // interpolators are set here, unlike the music tab adapter.
        linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
        linePagerIndicator.lineHeight = UIUtil.dip2px(context, 5.0).toFloat()
        linePagerIndicator.lineWidth = UIUtil.dip2px(context, 22.0).toFloat()
        linePagerIndicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        linePagerIndicator.setColors(Color.parseColor("#FF5159"))
        return linePagerIndicator
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * Every title has equal weight, so the two default tabs split the width evenly.
     */
    override fun getTitleWeight(context: Context?, index: Int): Float {
        return 2F
    }
}
