/*
 * Keeps two separate marks, play and use. Each is a weakly held page, a music id and a row index,
 * with -1 meaning none. Pages call the set methods when a row is played or chosen, and the check
 * methods when a list loads. The getters tell a page which of its rows to refresh. The state lives
 * for the whole process and has no locking.
 */
package com.bellelin.cut.helperservice

import androidx.fragment.app.Fragment
import com.bellelin.cut.base.BackMusicState
import java.lang.ref.WeakReference

/**
 * Remembers, across the music category pages, which music is playing and which one is chosen for use,
 * and in which page and row each stands, so that every page's list shows the same marks.
 */
object BackMusicListStorageHelper {

    /**
     * Held weakly so that a destroyed page is not kept alive; once the page is collected,
     * getLastPlayIndex returns -1 for every page.
     */
    private var playFragment: WeakReference<Fragment>? = null
    private var playId = -1
    private var playIndex = -1

    private var useFragment: WeakReference<Fragment>? = null
    private var useId = -1
    private var useIndex = -1

    /** Marks a newly loaded page's rows as the stored play and use ids say. */
    fun checkFragmentDate(fragment: Fragment, list: ArrayList<BackMusicState>) {
        checkNowFragmentIsPlayId(fragment, list)
        checkNowFragmentIsUserId(fragment, list)
    }

    fun checkNowFragmentIsPlayId(fragment: Fragment, list: ArrayList<BackMusicState>) {
        list.forEachIndexed { index, state ->
            state.play = playId != -1 && state.id == playId
            if (state.play) setFragmentToPlay(fragment, state, index)
        }
    }

    fun checkNowFragmentIsUserId(fragment: Fragment, list: ArrayList<BackMusicState>) {
        list.forEachIndexed { index, state ->
            state.use = useId != -1 && state.id == useId
            if (state.use) setFragmentToUse(fragment, state, index)
        }
    }

    /** The playing row of this page, or -1 when nothing of this page plays. */
    fun getLastPlayIndex(fragment: Fragment): Int =
        if (playFragment?.get() === fragment) playIndex else -1

    fun getLastUseIndex(fragment: Fragment): Int =
        if (useFragment?.get() === fragment) useIndex else -1

    fun setFragmentToPlay(fragment: Fragment, state: BackMusicState, index: Int) {
        playFragment = WeakReference(fragment)
        playId = state.id
        playIndex = index
    }

    fun setFragmentToUse(fragment: Fragment, state: BackMusicState, index: Int) {
        useFragment = WeakReference(fragment)
        useId = state.id
        useIndex = index
    }

    fun clearPlay() {
        playFragment = null
        playId = -1
        playIndex = -1
    }

    fun clearUse() {
        useFragment = null
        useId = -1
        useIndex = -1
    }
}
