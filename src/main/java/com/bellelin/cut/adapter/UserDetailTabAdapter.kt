/*
 * Builds the friend-level tabs on the friend details page, each a clip-style title inside a badge
 * wrapper, over a rounded red pill indicator drawn behind the text. Taps only report index and
 * title through clickItem, and page switching is left to the owner.
 */
package com.bellelin.cut.adapter

import android.content.Context
import android.graphics.Color
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

//我的好友详情页里面的tab
class UserDetailTabAdapter(private val list:ArrayList<String> = arrayListOf("一级好友","多级好友")) : CommonNavigatorAdapter() {

    var clickItem:((position:Int,title:String)->Unit)?=null
    override fun getCount(): Int {
        return list.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {

        val badgePagerTitleView = BadgePagerTitleView(context)
        val clipPagerTitleView = ClipPagerTitleView(context)

        clipPagerTitleView.text = list[index]
        clipPagerTitleView.text = list[index]
        clipPagerTitleView.textColor = Color.parseColor("#FF9E9EA5")
        // Where the pill passes under the text, that part is drawn in white so it stays readable
        // on red, and the rest keeps the grey.
        clipPagerTitleView.clipColor = Color.WHITE
        clipPagerTitleView.textSize = UIUtil.dip2px(context, 13.0)
        clipPagerTitleView.setOnClickListener {
            clickItem?.invoke(index,list[index])
        }
        badgePagerTitleView.innerPagerTitleView = clipPagerTitleView

        return badgePagerTitleView
    }

    override fun getIndicator(context: Context?): LinePagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        val yOffset: Int = UIUtil.dip2px(context, 1.0)
        // The pill is 26 dp high minus 1 dp at top and bottom, so at density 2 it is 52 - 2*2 = 48
        // px, and yOffset lifts it 1 dp off the bottom edge.
        linePagerIndicator.lineHeight = UIUtil.dip2px(context, 26.0).toFloat() - yOffset * 2
        linePagerIndicator.roundRadius = UIUtil.dip2px(context, 8.0).toFloat()
        linePagerIndicator.yOffset = yOffset.toFloat()
        linePagerIndicator.setColors(Color.parseColor("#FFFF5B4C"),  Color.parseColor("#FFFF5B4C"))
        return linePagerIndicator
    }


}
