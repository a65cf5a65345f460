/*
 * Data binding adapters that connect the titles shown by a MagicIndicator to a pager. bind,
 * childViewPager2AdapterFun and setMagicViewpagerToFixedView each build a new CommonNavigator on
 * every call, give it a CommonNavigatorAdapter and install it on the indicator. changeTitle then
 * moves the selection of whatever navigator is installed. The ViewPager2 adapter picks the pager
 * id and page adapter from the runtime type of the bound state object, and the fixed variant fills
 * an optional ViewPager with two constant titles. Pagers are looked up by id from the indicator's
 * root view rather than passed in.
 */
package com.bellelin.cut.bind

import androidx.databinding.BindingAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.bellelin.cut.R
import com.bellelin.cut.adapter.BackMusicFragmentBindMagicAdapter
import com.bellelin.cut.adapter.DistrFragmentBindMagicAdapter
import com.bellelin.cut.adapter.HomeFragmentBindMagicAdapter
import com.bellelin.cut.adapter.MoneyDetailBindMagicAdapter
import com.bellelin.cut.adapter.SourceBindMagicAdapter
import com.bellelin.cut.adapter.UserDetailBindMagicAdapter
import com.bellelin.cut.adapter.config.CommonViewPgaerAdapter
import com.bellelin.cut.ui.activity.BackMusicFragmentData
import com.bellelin.cut.ui.activity.MoneyTapAdapter
import com.bellelin.cut.ui.activity.SourceFragmentData
import com.bellelin.cut.ui.activity.UserDetailData
import com.bellelin.cut.ui.fragment.DistributionFragmentData
import com.bellelin.cut.ui.fragment.HomeFragmentData

import kotlin.jvm.JvmStatic

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

/**
 * @Desc 主导航栏需要viewpager来进行绑定显示
 */
class MagicIndicatorBindAdapter {

    companion object {

        /**
         * init
         */
        @JvmStatic
        @BindingAdapter(value = ["bindViewAdapter", "center"], requireAll = false)
        fun bind(
            magicIndicator: MagicIndicator,
            adapter: CommonNavigatorAdapter,
            center: Boolean
        ) {
            // Re-binding replaces the indicator's previous navigator and adapter. The scroll pivot
            // of 0.65 set below keeps the selected title at 65% of the indicator's width while it
            // scrolls, about 650 px on a 1000 px wide bar.
            val mCommonNavigator = CommonNavigator(magicIndicator.context)
            // When the center attribute is left out, data binding passes false, so titles keep
            // their own widths and scroll. True turns on adjust mode, which spreads them over the
            // full width.
            mCommonNavigator.isAdjustMode = center
            //设置图标中心
            mCommonNavigator.scrollPivotX = 0.65f
            if (mCommonNavigator.adapter == null) {
                mCommonNavigator.adapter = adapter
                magicIndicator.navigator = mCommonNavigator
            }
        }

        /**
         * 改变标题
         */
        @BindingAdapter(value = ["changeT"])
        @JvmStatic
        fun changeTitle(magicIndicator: MagicIndicator, index: Int?) {
            // A null or negative index, or an indicator that has no navigator installed yet,
            // leaves the selection unchanged.
            if (index == null || index < 0) return
            if (magicIndicator.navigator == null) return
            // Marks the page as selected in the navigator, then rebuilds its titles from the
            // adapter.
            magicIndicator.navigator.onPageSelected(index)
            magicIndicator.navigator.notifyDataSetChanged()
        }

        /**
         * @Desc 绑定FragmentStateAdapter 到MagicIndicator，支持viewpager2
         * viewpager2 绑定adapter
         * @param stateState 显示实体类，决定viewpager2使用的adapter
         * @param listener 滑动状态监听  在activity中
         */
        @JvmStatic
        @BindingAdapter(
            value = ["childViewPager2Adapter", "viewPager2ChangeListener"],
            requireAll = false
        )
        /**
         * B is unbounded, so the pager adapter is chosen only at run time by the when below. A
         * state of any type not listed there throws IllegalArgumentException when bound.
         */
        fun <B> childViewPager2AdapterFun(
            magicIndicator: MagicIndicator,
            stateState: B?,
            listener: ViewPagerScrollListener?
        ) {
            // A null state, as data binding passes before the variable is set, returns before any
            // navigator is created, so the indicator keeps what it had.
            if (stateState == null) return
            var viewPager2: ViewPager2? = null
            lateinit var mCommonNavigator: CommonNavigator
            mCommonNavigator = CommonNavigator(magicIndicator.context)
            if (mCommonNavigator.adapter == null) {
                magicIndicator.navigator = mCommonNavigator
                when (stateState) {
                    is SourceFragmentData -> {
                        // The search starts at the root of the indicator's whole hierarchy, so the
                        // first view with this id under that root is used. Every branch except
                        // DistributionFragmentData uses this same id.
                        viewPager2 =
                            magicIndicator.rootView.findViewById(R.id.sourceMagicViewpager2)
                        // Adjust mode is turned on only for SourceFragmentData, UserDetailData and
                        // DistributionFragmentData. MoneyTapAdapter, HomeFragmentData and
                        // BackMusicFragmentData keep the default scrolling titles.
                        mCommonNavigator.isAdjustMode = true
                        // Titles come from the state's own navigator adapter and pages from its
                        // list. These branches build the page adapter from the state's activity,
                        // whereas HomeFragmentData and DistributionFragmentData pass their
                        // fragment.
                        mCommonNavigator.adapter = stateState.adapter
                        viewPager2.adapter =
                            SourceBindMagicAdapter(stateState.activity, stateState.list)
                    }
                    is UserDetailData -> {
                        viewPager2 =
                            magicIndicator.rootView.findViewById(R.id.sourceMagicViewpager2)
                        mCommonNavigator.isAdjustMode = true
                        mCommonNavigator.adapter = stateState.adapter
                        viewPager2.adapter =
                            UserDetailBindMagicAdapter(stateState.activity, stateState.list)
                    }
                    is MoneyTapAdapter -> {
                        viewPager2 =
                            magicIndicator.rootView.findViewById(R.id.sourceMagicViewpager2)
                        mCommonNavigator.adapter = stateState.adapter
                        viewPager2.adapter =
                            MoneyDetailBindMagicAdapter(stateState.activity, stateState.list)
                    }
                    is HomeFragmentData -> {
                        viewPager2 =
                            magicIndicator.rootView.findViewById(R.id.sourceMagicViewpager2)
                        viewPager2.adapter =
                            HomeFragmentBindMagicAdapter(stateState.fragment, stateState.list)
                        // Keeps every page alive beside the current one: with 4 tabs the limit is
                        // 4, so no page is destroyed while swiping. An empty list gives 0, which
                        // ViewPager2 rejects with IllegalArgumentException.
                        viewPager2.offscreenPageLimit = stateState.list.size
                        mCommonNavigator.adapter = stateState.adapter
                    }
                    is DistributionFragmentData -> {
                        viewPager2 =
                            magicIndicator.rootView.findViewById(R.id.DistrMagicViewpager2)
                        mCommonNavigator.isAdjustMode = true
                        mCommonNavigator.adapter = stateState.adapter
                        viewPager2.adapter =
                            DistrFragmentBindMagicAdapter(stateState.fragment, stateState.list)
                    }
                    is BackMusicFragmentData -> {
                        viewPager2 =
                            magicIndicator.rootView.findViewById(R.id.sourceMagicViewpager2)
                        mCommonNavigator.adapter = stateState.adapter
                        viewPager2.adapter =
                            BackMusicFragmentBindMagicAdapter(stateState.activity, stateState.list)
                    }
                    else -> {
                        throw  IllegalArgumentException("新创建的显示实体类需要在此手动添加")
                    }
                }
            }
            // The pager and indicator are joined through bindMagicIndicator after both adapters
            // are set. The listener is passed as given and is null when viewPager2ChangeListener
            // is absent from the layout.
            viewPager2?.let {
                it.bindMagicIndicator(magicIndicator, listener)
            }

        }

        /**
         * @Desc 绑定魔法指示器和Viewpager
         */
        @JvmStatic
        @BindingAdapter(value = ["initMagicAndPageToFixed"], requireAll = true)
        fun setMagicViewpagerToFixedView(
            magicIndicator: MagicIndicator,
            adapter: CommonNavigatorAdapter
        ) {
            // This builds a new navigator on every call and always uses adjust mode, so the titles
            // share the indicator's width.
            val mCommonNavigator = CommonNavigator(magicIndicator.context)
            if (mCommonNavigator.adapter != null) return
            mCommonNavigator.adapter = adapter
            mCommonNavigator.isAdjustMode = true
            magicIndicator.navigator = mCommonNavigator
            // The ViewPager is optional. If no view with this id is found from the root, only the
            // titles are shown and nothing is linked to them.
            val viewPager: ViewPager? =
                magicIndicator.rootView.findViewById(R.id.navDocimentViewPg)
            if (viewPager != null) {
                //绑定viewpager
                val titles = arrayOf("短视频链接", "本地音视频")
                // The pager takes its titles from this fixed two-entry array, not from the
                // navigator adapter passed in.
                val docimentPagerAdapter = CommonViewPgaerAdapter(titles)
                viewPager.adapter = docimentPagerAdapter
                viewPager.bindMagicIndicator(magicIndicator)
            }
        }


    }
}
