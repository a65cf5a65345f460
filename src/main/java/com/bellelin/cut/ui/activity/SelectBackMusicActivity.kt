/*
 * Lets the user pick a background track and hands its id back to the screen that launched this
 * one. In onCreate the music player is tied to this activity's lifecycle. A LiveData observer is
 * then registered on SelectBackRequest before the category request is fired. A successful category
 * list becomes the pager and tab data in SelectBackStates. setMusicBottomData records the chosen
 * song and plays it, and useSong then returns that song's id as the activity result.
 */
package com.bellelin.cut.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.BackMusicFragmentTabAdapter
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.ClassState
import com.bellelin.cut.helperservice.MediaMusicPlayerManager
import com.bellelin.cut.reform.showToast

class SelectBackMusicActivity : BaseActivity() {
    private val selectStates by viewModels<SelectBackStates>()
    private val selectRequest by viewModels<SelectBackRequest>()
    /**
     * Added as a lifecycle observer in onCreate, so it receives this activity's lifecycle
     * callbacks.
     */
    private val musicMedia = MediaMusicPlayerManager()

    inner class ClickProxy {
        fun back() {
            finish()
        }

        fun useSong() {
            val bottomData = selectStates.bottomData.notN
            // An id of -1 comes from the placeholder in SelectBackStates.bottomData, meaning no
            // song has been chosen yet.
            if(bottomData.id==-1)
                showToast("请选择歌曲")
            else
                setActvityMusicId(bottomData.id)
        }

    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_select_back_music, BR.selectBackMusicStates, selectStates)
            .addBindinParam(BR.selectBackMusicClick, ClickProxy())

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(musicMedia)

        // The observer is attached before requestBackTitle runs. On failure it shows the status
        // message and leaves the pager data unset.
        selectRequest.classifition.observe(this) { result ->
            if (!result.status.success) {
                showToast(result.status.content)
                return@observe
            }
            // The same category list feeds both the pager data and the tab adapter. Tapping tab 2,
            // for example, sets viewpagerIndex to 2, and the title argument is ignored.
            selectStates.magicBindViewpagerData.set(
                BackMusicFragmentData(
                    result.data as ArrayList<ClassState>, this,
                    BackMusicFragmentTabAdapter(result.data as ArrayList<ClassState>).apply {
                        clickItem = { pos, title ->
                            selectStates.viewpagerIndex.set(pos)
                        }
                    }
                )
            )
        }
        selectRequest.requestBackTitle()
    }

    /**
     * Puts the id into the launching intent under "musicIdCallBack" and returns it with RESULT_OK.
     */
    fun setActvityMusicId(id: Int) {
        intent.putExtra("musicIdCallBack", id)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * A null cover is stored as an empty string before the bottom bar is updated.
     */
    fun setMusicBottomData(id: Int, cover: String?, title: String, time: String, url: String) {
        selectStates.bottomData.set(BackMusicBottomData(id, cover ?: "", title, time))
        musicMedia.setMusicPlay(url)
    }

    fun setMusicStop(){
        musicMedia.musicStop()
    }
}
