/*
 * Builds the MagicIndicator tab strip for the money-detail screen, with one title view per string
 * in list (four by default) and a single line indicator. Tab clicks are reported through
 * clickItem.
 */
package com.bellelin.cut.adapter

import android.content.Context
import android.graphics.Color
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class MoneyDetailTabAdapter(private val list: ArrayList<String> = arrayListOf("总账户明细", "团队佣金", "提现", "好友充值会员奖金")) :
    CommonNavigatorAdapter() {

    /**
     * Called with the tapped tab's index and title; when it is null, tab clicks do nothing here.
     */
    var clickItem: ((Int, String) -> Unit)? = null

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {

        // The view returned is this badge wrapper, which holds the coloured title as its inner
        // view.
        val badgePagerTitleView = BadgePagerTitleView(context)

        val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)

        colorTransitionPagerTitleView.apply {
            text = list[index]
            normalColor = Color.parseColor("#999999")
            selectedColor = Color.parseColor("#333333")
            // This size and the indicator sizes below are converted from dp to pixels for the
            // current screen by UIUtil.dip2px.
            textSize = UIUtil.dip2px(context, 5.0).toFloat()
        }

        colorTransitionPagerTitleView.setOnClickListener {
            // Reads the title from list at click time, using the index bound when the view was
            // built.
            clickItem?.invoke(index, list[index])
        }

        badgePagerTitleView.innerPagerTitleView = colorTransitionPagerTitleView

        return badgePagerTitleView

    }

    override fun getIndicator(context: Context?): LinePagerIndicator {

        val indicator = LinePagerIndicator(context)
        indicator.apply {
            mode = 2
            lineHeight = UIUtil.dip2px(context, 5.0).toFloat() //线的高度
            lineWidth = UIUtil.dip2px(context, 22.0).toFloat() //线的宽度
            roundRadius = UIUtil.dip2px(context, 3.0).toFloat() //线的圆角
            setColors(Color.parseColor("#FF5159"))
        }

        return indicator

    }

    override fun getCount(): Int = list.size

    /**
     * Every tab gets the same weight, so where the navigator divides its width by weight, each tab
     * gets an equal share.
     */
    override fun getTitleWeight(context: Context?, index: Int): Float = 2f

}
