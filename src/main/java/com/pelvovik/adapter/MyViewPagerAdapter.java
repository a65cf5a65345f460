/*
 * Pages through a fixed list of prebuilt views, with each view serving as its own page key. A view
 * is added to the container when the pager asks for its position and removed when the pager
 * releases it, and an identity check links the two.
 */
package com.pelvovik.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {

    private List<View> mViewList;

    public MyViewPagerAdapter(List<View> viewList) {
        this.mViewList = viewList;
    }

    //instantiateItem 所做的工作是根据position为正确设置滚动链表框 container 的相应元素
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    //destroyItem 所作的工作是根据position为正确的由滚动链表框 container 的相应元素移除
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null view list gives zero pages.
        return mViewList != null ? mViewList.size() : 0;
    }

    //必须含有的函数。判断当前视图是否由对象生成
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
