/*
 * Feeds a MagicIndicator CommonNavigator the tab titles for music categories: one scaling title
 * per ClassState and one rounded red line as the selection indicator. Taps on a title go out
 * through clickItem with the index and title, so the owner decides how pages switch.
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

class BackMusicFragmentTabAdapter(
    private val list : ArrayList<ClassState>
):CommonNavigatorAdapter(){
    /**
     * The owner sets this to react to taps; while it is null, taps on titles are ignored.
     */
    var clickItem:((index:Int,item:String)->Unit)?=null
    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        // The scaling title is wrapped in a BadgePagerTitleView, and the wrapper is what the
        // navigator receives.
        val badgePagerTitleView = BadgePagerTitleView(context)
        val  view = ScaleTransitionPagerTitleView(context)
        view.text =  list[index].title
        view.textSize = 18f
        view.normalColor = Color.parseColor("#A4ABB3")
        view.selectedColor = Color.parseColor("#444349")
        view.setOnClickListener {
            clickItem?.invoke(index,list[index].title)
        }
        badgePagerTitleView.innerPagerTitleView = view
        return badgePagerTitleView
    }



    override fun getIndicator(context: Context?): LinePagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
        // Indicator is a fixed 22 by 5 line with radius 3, each passed through UIUtil.dip2px with the
        // context before use.
        linePagerIndicator.lineHeight = UIUtil.dip2px(context, 5.0).toFloat()
        linePagerIndicator.lineWidth = UIUtil.dip2px(context, 22.0).toFloat()
        linePagerIndicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
        // The line's leading edge accelerates and its trailing edge decelerates, so the indicator
        // stretches as it moves between tabs.
        linePagerIndicator.startInterpolator = AccelerateInterpolator()
        linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
        linePagerIndicator.setColors(Color.parseColor("#FF5159"))
        return linePagerIndicator
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * Every title gets the same weight, so the tabs share the width evenly.
     */
    override fun getTitleWeight(context: Context?, index: Int): Float {
        return 2F
    }
}
