/*
 * Holds the observable screen state for extracting copy text from a link or from a local video.
 * The two success handlers take a parsed result, put its sentence list into adapter state, show
 * the matching result list and store all sentence texts joined into one string. setButton switches
 * the link button and its progress bar in opposite directions.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bellelin.cut.base.ChangeTextInner2State
import com.bellelin.cut.base.ChangeTextState
import com.bellelin.cut.reform.State

class CopyWritingStates:ViewModel() {

    //标题
    val title: State<String> = State("文案提取")

    //当前显示
    val changeIndex: State<Int> = State(0)

    //链接字符串
    val editTextString: MutableLiveData<String> = MutableLiveData()

    val clearText: State<Boolean> = State(false)

    //链接提取数据——开始请求数据时
    val contentLoadProgressNetBarisShow: State<Boolean> = State(false)
    val contentLoadProgressLocalBarisShow: State<Boolean> = State(false)

    //链接提取按钮状态
    val buttonEnabled: State<Boolean> = State(true)

    //视频提取按钮
    val localSelectVideoEnabled:State<Boolean> = State(true)

    //文案提取适配器数据
    val copyAdapterSubmit: State<List<ChangeTextInner2State>> = State()

    //文案提取本地适配器数据
    val copyAdapterLocalVideoSubmit: State<List<ChangeTextInner2State>> = State()

    //链接文案网络显示
    val showLinkRecyclerview: State<Boolean> = State(false)

    //链接文本本地显示
    val showLinkLocalRecyclerview: State<Boolean> = State(false)

    //链接提取文本
    val netLinkStringAll: State<String> = State("")

    //链接提取本地文本
    val localLinkStringAll: State<String> = State("")

    /**
     * 提取数据成功
     */

    fun copyWritingAnalysisSuccess(bean: ChangeTextState){
            // The same sentence list feeds the adapter here and the joined text below.
            copyAdapterSubmit.set(bean.flash_result.sentences)
            showLinkRecyclerview.set(true)

            // Sentences are joined with no separator, so "Hi" and "there" give "Hithere", and an
            // empty list stores "".
            val copyWritingContent = StringBuffer()
            for (beanS in bean.flash_result.sentences) {
                copyWritingContent.append(beanS.text)
            }
            netLinkStringAll.set(copyWritingContent.toString())
    }

    fun copyWritingLocalVideoAnalysisSuccess(bean: ChangeTextState){

            copyAdapterLocalVideoSubmit.set(bean.flash_result.sentences)

            // Unlike the link handler, this also hides its own progress bar and enables the video
            // picker again.
            contentLoadProgressLocalBarisShow.set(false)
            showLinkLocalRecyclerview.set(true)
            localSelectVideoEnabled.set(true)

            val copyWritingContent = StringBuffer()
            for (beanS in bean.flash_result.sentences) {
                copyWritingContent.append(beanS.text)
            }
            localLinkStringAll.set(copyWritingContent.toString())

    }

    /**
     * With false the link button is disabled and the network progress bar shown, and with true the
     * reverse, so this call never leaves both on or both off.
     */
    fun setButton(enabled: Boolean){
        buttonEnabled.set(enabled)
        //进度条开始加载时
        contentLoadProgressNetBarisShow.set(!enabled)
    }

}
