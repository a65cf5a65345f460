/*
 * Holds the observable state of the image-to-text screen and fills it from a recognition result.
 * It hides the progress bar, re-enables image selection and shows the text with a character count
 * against 5000.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.base.ChangeTextState
import com.bellelin.cut.base.ImageChangeTextState
import com.bellelin.cut.base.Marker
import com.bellelin.cut.reform.State

/**
 * 图片转文字页面状态
 */
class ImageToTextStates : ViewModel() {
    val title = State("图片转文字")
    val titleContent = State("选择图片")
    val selectImageEnabled = State(true)

    //进度条是否显示
    val imageProgressLocalBarisShow = State(false)
    val imageContentAll = State("")
    val imageContentAllNumber = State("0/5000字")

    /**
     * 识别结果显示到视图
     */
    fun copyWritingLocalVideoAnalysisSuccess(changeBase: Marker, type: String) {
        if (type == "image") {
            // A Marker of the wrong subtype makes this cast throw ClassCastException.
            changeBase as ImageChangeTextState
            imageProgressLocalBarisShow.set(false)
            selectImageEnabled.set(true)
            imageContentAll.set(changeBase.text)
            // For example, 12 characters of text show as 12/5000字.
            imageContentAllNumber.set(changeBase.text.length.toString() + "/5000字")
        } else {
            changeBase as ChangeTextState
            imageProgressLocalBarisShow.set(false)
            selectImageEnabled.set(true)
            var content = ""
            // Null or empty sentences leave content empty, so the count reads 0/5000字; with
            // channels 0, 1, 0, the first and third texts are joined.
            changeBase.flash_result.sentences?.takeIf { it.isNotEmpty() }?.apply {
                // 只取第一句所在声道的文字
                val firstChannelId = get(0).channel_id
                filter {
                    firstChannelId == it.channel_id
                }.map {
                    content += it.text
                }
            }
            imageContentAll.set(content)
            imageContentAllNumber.set(content.length.toString() + "/5000字")
        }
    }
}
