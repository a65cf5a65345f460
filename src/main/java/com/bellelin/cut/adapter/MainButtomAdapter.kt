/*
 * Builds a five-tab bottom bar whose tabs are custom views, each an icon over a label. Each tab's
 * icons and label come from a list of triples. The navigator's selection callbacks swap the icon
 * and recolour the label, and no indicator line is drawn. Taps are only forwarded to clickitem by
 * index, so changing the page is left to whoever sets it.
 */
package com.bellelin.cut.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bellelin.cut.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

class MainButtomAdapter() : CommonNavigatorAdapter() {
    /**
     * List order sets the tab order. In each triple, first is the icon shown when the tab is not
     * selected, second is the icon shown when it is selected, and third is the label.
     */
    val list = ArrayList<Triple<Int, Int, String>>()

    init {
        list.add(Triple(R.drawable.ic_minen_fragment_home_defalt, R.drawable.ic_minen_fragment_home_candy, "首页"))
        list.add(Triple(R.drawable.ic_fork, R.drawable.ic_gong_jv, "工具"))
        // This middle entry uses the same drawable for both states and an empty label, so it looks
        // the same whether selected or not.
        list.add(Triple(R.drawable.logo, R.drawable.logo, ""))
        list.add(Triple(R.drawable.ic_ren_wu, R.drawable.ic_ren_wu_defalt, "团队"))
        list.add(Triple(R.drawable.ic_defalt_ming, R.drawable.icon_tab_my_sel, "我的"))
    }

    //点击事件
    var clickitem: ((position: Int) -> Unit)? = null

    override fun getCount(): Int {
        return list.size
    }

    override fun getTitleView(context: Context?, index: Int): CommonPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        // Inflating with a null parent means the layout_ attributes on the root of
        // item_custom_layout are not applied; setContentView then places the view inside the title
        // view.
        val customLayout: View = LayoutInflater.from(context).inflate(
            R.layout.item_custom_layout, null
        )
        val titleImg = customLayout.findViewById<ImageView>(R.id.title_img)
        val titleText = customLayout.findViewById<TextView>(R.id.title_text)
        // The tab starts with its unselected icon, and the label colour stays as the layout
        // defines it until the first onSelected or onDeselected call.
        titleImg.setImageResource(list[index].first)
        titleText.text = list[index].third
        // load custom layout
        commonPagerTitleView.setContentView(customLayout)
        commonPagerTitleView.onPagerTitleChangeListener =
            object : CommonPagerTitleView.OnPagerTitleChangeListener {
                // onSelected switches to the selected icon and the highlight colour, and
                // onDeselected reverses both, so the two must stay in step.
                override fun onSelected(index: Int, totalCount: Int) {
                    titleImg.setImageResource(list[index].second)
                    titleText.setTextColor(Color.parseColor("#FFFF5159"))
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    titleImg.setImageResource(list[index].first)
                    titleText.setTextColor(Color.parseColor("#FFb8b8b8"))
                }

                // Swipe progress is ignored here and in onEnter, so the icon and colour change at
                // once when the selection changes instead of blending.
                override fun onLeave(
                    index: Int,
                    totalCount: Int,
                    leavePercent: Float,
                    leftToRight: Boolean
                ) {

                }


                override fun onEnter(
                    index: Int,
                    totalCount: Int,
                    enterPercent: Float,
                    leftToRight: Boolean
                ) {

                }
            }
        // Only the index is reported, and the bar does not select the tab itself, so a tap has no
        // visible effect while clickitem is null.
        commonPagerTitleView.setOnClickListener() {
            clickitem?.invoke(index)
        }
        return commonPagerTitleView
    }

    override fun getIndicator(context: Context?): IPagerIndicator? {
        //去掉底部横线
        return null
    }
}
