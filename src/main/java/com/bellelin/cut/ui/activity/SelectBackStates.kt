/*
 * Holds the bindable UI state for the music picker: the title, the pager data, the selected tab
 * and the bottom song bar.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel
import com.bellelin.cut.reform.State

class SelectBackStates : ViewModel() {
    val title: State<String> = State("选择背景音乐")
    val magicBindViewpagerData: State<BackMusicFragmentData> = State()

    val viewpagerIndex=State(0)
    /**
     * Starts with id -1 so that useSong can tell no song has been selected.
     */
    val bottomData= State( BackMusicBottomData(-1,"","暂无歌曲",""))
}
