/*
 * Supplies a MagicIndicator navigator with one tab per string in list, each a color-transition
 * title inside a badge wrapper, plus one rounded red line indicator of fixed width. Tab taps go to
 * clickItem with the tab's index and title; the adapter does not switch pages itself, so the owner
 * must set clickItem and drive the pager.
 */
package com.bellelin.cut.adapter

import android.content.Context
import android.graphics.Color
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

//等分功能模块 导航栏
class SourceTabAdapter(private val list:ArrayList<String> = arrayListOf("高清单图","高清多图","视频下载","复制文案")) : CommonNavigatorAdapter() {


    /**
     * Left null, taps on titles do nothing; the owner sets it after construction.
     */
    var clickItem:((position:Int,title:String)->Unit)?=null
    override fun getTitleWeight(context: Context?, index: Int): Float {
        return 2f
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {

        val badgePagerTitleView = BadgePagerTitleView(context)
        val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)

        colorTransitionPagerTitleView.text = list[index]
        colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"))
        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#333333"))
        colorTransitionPagerTitleView.textSize = UIUtil.dip2px(context, 5.0).toFloat()
        colorTransitionPagerTitleView.setOnClickListener {
            // The title is read from list again at tap time rather than captured, so later edits
            // to list reach the callback even though the text on screen stays the same.
            clickItem?.invoke(index,list[index])
        }
        badgePagerTitleView.innerPagerTitleView = colorTransitionPagerTitleView

        return badgePagerTitleView
    }

    override fun getIndicator(context: Context?): LinePagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        // fixed line width mode
        linePagerIndicator.mode = 2
        // Sizes are given in dp and turned into pixels by UIUtil.dip2px, so on a density-3 screen
        // the 22 dp line width becomes 66 px.
        linePagerIndicator.lineHeight = UIUtil.dip2px(context, 5.0).toFloat()
        linePagerIndicator.lineWidth = UIUtil.dip2px(context, 22.0).toFloat()
        linePagerIndicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        linePagerIndicator.setColors(Color.parseColor("#FF5159"))
        return linePagerIndicator
    }
}
