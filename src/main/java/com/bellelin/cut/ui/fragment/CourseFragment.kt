/*
 * Shows a course list whose data is loaded through CourseRequest. The layout gets that view model
 * and a CourseAdapter as binding variables. The fetch starts in onCreate, so it does not wait for
 * the view. Tapping an item opens the course page when the user is logged in, and the login screen
 * otherwise.
 */
package com.bellelin.cut.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels

import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.CourseAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseDataBindingAdapter
import com.bellelin.cut.base.BaseFragment
import com.bellelin.cut.base.CourseBean
import com.bellelin.cut.ui.activity.LoginActivity
import com.bellelin.cut.ui.activity.WebActivity

class CourseFragment:BaseFragment() {
    /**
     * Scoped to this fragment and created lazily on first access, which happens in onCreate or in
     * getDataBindingConfig.
     */
    private val courseRequest:CourseRequest by viewModels()
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_course, BR.courseRequest,courseRequest)
            .addBindinParam(BR.courseAdapter, CourseAdapter(requireActivity()).apply { setOnItemClickListener(setItemClick()) })
    }

    override fun initViewModel() {

    }

    /**
     * onCreate runs once per fragment instance, not each time its view is rebuilt, so the list is
     * not fetched again on view re-creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        courseRequest.getCourseList()
    }

    /**
     * The view and position arguments are ignored. Only the tapped CourseBean's url and title are
     * passed, as extras, with needWebVip set to true.
     */
    private fun setItemClick():(View, CourseBean, Int) -> Unit = {_: View, course: CourseBean, position: Int ->
        if(isLogin())startActivity<WebActivity>("url" to course.url,"name" to course.title,"needWebVip" to true)
        else startActivity<LoginActivity>()
    }
}
