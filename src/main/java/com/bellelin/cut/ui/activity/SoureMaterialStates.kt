/*
 * Holds the material screen's state: the title, link text, tab and page indices, and the material
 * fields. setFragmentData spreads one InnerMaterial over four LiveData fields with postValue, so
 * it can be called from any thread.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bellelin.cut.base.InnerMaterial
import com.bellelin.cut.reform.State

class SoureMaterialStates: ViewModel() {
    val title: State<String> = State("获取素材")

    //链接框
    val linkeEditText: MutableLiveData<String> = MutableLiveData()
    //top选项卡
    val viewPagerIndex: State<Int> = State(0)

    //viewpager的页面
    val viewPagerFragmentIndex:MutableLiveData<Int> = MutableLiveData(0)

    val image: MutableLiveData<String> = MutableLiveData()

    val moreImage:MutableLiveData<List<String>> = MutableLiveData()

    //视频地址，视频文案
    val video:MutableLiveData<Pair<String,String>> = MutableLiveData()

    val videoTitle:MutableLiveData<String> = MutableLiveData()

    /**
     * Each field is posted separately, so observers can see the four updates at slightly different
     * times.
     */
    fun setFragmentData(data: InnerMaterial){
        image.postValue(data.poster)
        moreImage.postValue(data.posters)
        // The title goes out twice: paired with the video URL here and alone in videoTitle.
        video.postValue(data.videoUrl to data.title)
        videoTitle.postValue(data.title)
    }
}
