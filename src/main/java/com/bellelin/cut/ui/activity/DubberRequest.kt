/*
 * Builds on BasePageViewModel's paging. requestDubberTopList fetches the tabs, and
 * setTopSubmitListData takes them, picks the selected tab and loads its first page. Later pages go
 * through requestDubberListOrCollection(false). Both list sources post to the same submitAll, so
 * their results are handled alike.
 */
package com.bellelin.cut.ui.activity

import com.bellelin.cut.base.BasePageViewModel
import com.bellelin.cut.base.ClassState
import com.bellelin.cut.base.DubberListState
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.reform.State
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult
import com.kunminx.architecture.domain.message.MutableResult

/**
 * The dubber list: the classification tabs, and the dubbers of the selected one page by page.
 * After the server's classifications comes a tab of the user's collected dubbers.
 */
class DubberRequest : BasePageViewModel<DubberListState>() {

    val topSubmit = State(arrayListOf<ClassState>())

    val topNotifyData = State(false)

    /** The classification listed; COLLECTION_ID lists the collected dubbers. */
    val classId = State(0)

    val dubberTopList = MutableResult<RequestResult<ArrayList<ClassState>>>()

    val submitAll = MutableResult<RequestResult<PageBean<ArrayList<DubberListState>>>>()

    fun requestDubberTopList() {
        viewModelLaunch {
            DataRepository.getInstance().requestDubberTitle {
                dubberTopList.postValue(it)
            }
        }
    }

    /**
     * Shows the classifications with the collection tab after them and lists the dubbers of the
     * one marked in use (the first when none is).
     */
    fun setTopSubmitListData(list: ArrayList<ClassState>) {
        // The collection tab is appended to the given list itself, not to a copy.
        list.add(ClassState(COLLECTION_ID, "我的收藏", false))
        // The list cannot be empty here, because the collection tab was just added, so list[0]
        // cannot throw. For example, tabs A and B with neither in use select A, and an empty
        // server list selects the collection tab.
        val selected = list.firstOrNull { it.use } ?: list[0].also { it.use = true }
        topSubmit.set(list)
        // classId must be set before the request, because the request reads it to choose its
        // source.
        classId.set(selected.id)
        // reset, from the base class, runs before the new tab's first page is requested.
        reset()
        requestDubberListOrCollection()
    }

    /** isRefresh true loads the first page again, false the next one. */
    fun requestDubberListOrCollection(isRefresh: Boolean = true) {
        // requestNewData hands this block the page index to load.
        requestNewData(isRefresh) { pageIdx ->
            if (classId.notN == COLLECTION_ID) {
                // The collection source takes only the page index.
                DataRepository.getInstance().requestDubberCollectionList(pageIdx) {
                    submitAll.postValue(it)
                }
            } else {
                DataRepository.getInstance().requestDubberList(classId.notN, pageIdx, 0) {
                    submitAll.postValue(it)
                }
            }
        }
    }

    companion object {
        /**
         * Marks the appended collection tab and sends the list request to the collection source.
         */
        const val COLLECTION_ID = -1
    }
}
