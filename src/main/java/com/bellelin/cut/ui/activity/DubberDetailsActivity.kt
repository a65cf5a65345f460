/*
 * Shows one dubber's details. onCreate reads a DubberListState from the intent, stores it in the
 * DubberDetailsStates view model, registers observers for the collection-toggle and details
 * results from DubberDetailsRequest, then requests the details. The mood-audio list and the
 * template (foot) list share one MediaMusicPlayerManager. Tapping an item marks only that item as
 * playing and clears the other list. When playback ends, both lists are cleared. ClickProxy's
 * use() hands the dubber to the application-scoped view model, opens DubberConfigActivity with a
 * shared-element transition and finishes this screen.
 */
package com.bellelin.cut.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.adapter.DubbingDetailsFootAdapter
import com.bellelin.cut.adapter.MoodAdapter
import com.bellelin.cut.app.AppViewModel
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.DubberListState
import com.bellelin.cut.base.DubberSystemCollection
import com.bellelin.cut.base.DubbingDetailsState
import com.bellelin.cut.helperservice.MediaMusicPlayerManager
import com.bellelin.cut.reform.showToast

class DubberDetailsActivity : BaseActivity() {

    private val dubberDetailsStats: DubberDetailsStates by viewModels()
    private val dubberDetailsRequest: DubberDetailsRequest by viewModels()
    lateinit var applicationViewModel: AppViewModel

    lateinit var mediaMusicPlayerManager: MediaMusicPlayerManager

    // When playback ends, clear the playing state in both lists
    private val mediaPlayerEnd = object : MediaMusicPlayerManager.PlayerCallBack {

        // Called by the shared player when a track finishes, so no item in either list stays
        // marked as playing.
        override fun playerEnd() {
            resetMoodAdapter()
            resetFootAdapter()
        }

    }

    /**
     * Clears the play flag on every template, then sets notifyFootRecycler so the bound list can
     * redraw.
     */
    private fun resetFootAdapter() {
        dubberDetailsStats.footSubmit.notN.forEach {
            it.play = false
        }
        dubberDetailsStats.notifyFootRecycler.set(true)

    }

    /**
     * Mirrors resetFootAdapter for the mood list, using isPlayer and notifyRecycler.
     */
    private fun resetMoodAdapter() {

        dubberDetailsStats.submit.notN.forEach {
            it.isPlayer = false
        }

        dubberDetailsStats.notifyRecycler.set(true)

    }


    inner class ClickProxy {

        fun back() {
            onBackPressed()
        }

        fun changeCollection() {
            // Sends only the current dubber's id. The outcome arrives through
            // dubberChangeCollection, which is observed in onCreate.
            dubberDetailsRequest.changeCollection(dubberDetailsStats.bean.notN.id)
        }

        fun use() {
            // Publishes the selected dubber to the application-scoped view model, which outlives
            // this activity.
            applicationViewModel.dubberInfomation.postValue(dubberDetailsStats.bean.notN)

            // Each view is paired with a transition name for the shared-element animation. These
            // names must match the transition names of the corresponding views on the target
            // screen.
            val viewPair = arrayOf(
                Pair<View, String>(findViewById(R.id.dubberDetailsHeader), "dubberConfigHeader"),
                Pair<View, String>(findViewById(R.id.dubberDetailsName), "dubberConfigName"),
                Pair<View, String>(findViewById(R.id.dubberDetailsLevel), "dubberConfigLevel"),
                Pair<View, String>(findViewById(R.id.dubberContent), "dubberConfigIntro")
            )

            val intent = Intent(this@DubberDetailsActivity, DubberConfigActivity::class.java)
            intentValues(intent)

            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this@DubberDetailsActivity,
                *viewPair
            )

            ContextCompat.startActivity(this@DubberDetailsActivity, intent, options.toBundle())

            // Finishing removes this screen from the back stack, so going back from the config
            // screen skips it.
            finish()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applicationViewModel = getApplicatiionScopeViewModel(AppViewModel::class.java)

        mediaMusicPlayerManager = MediaMusicPlayerManager()
        // Ending playback triggers mediaPlayerEnd. The lifecycle observer ties the player to this
        // activity's lifecycle.
        mediaMusicPlayerManager.setPlayerEndListener(mediaPlayerEnd)
        lifecycle.addObserver(mediaMusicPlayerManager)


        // Without this extra, onCreate returns here: no state is set, no observers are registered
        // and no request is sent.
        val bean = intent.getParcelableExtra<DubberListState>("dubberDetailsData") ?: return

        dubberDetailsStats.bean.set(bean)
        dubberDetailsStats.collection.set(bean.isCollection)

        transitionActivityBeanInt(
            R.id.dubberDetailsHeader to "dubberDetailsHeader",
            R.id.dubberDetailsName to "dubberDetailsName",
            R.id.dubberDetailsLevel to "dubberDetailsLevel",
            R.id.dubberContent to "dubberContent"
        )

        dubberDetailsRequest.dubberChangeCollection.observe(this) {

            // On failure the server message is shown and the collection flag stays unchanged.
            if (!it.status.success) {

                showToast(this, it.status.content)

                return@observe

            }

            val collect = (it.data as DubberSystemCollection).isCollect

            dubberDetailsStats.collection.set(collect)

            // The toast reads "已收藏" when the dubber is now collected and "取消收藏" when it is not.
            Toast.makeText(this, if (collect) "已收藏" else "取消收藏", Toast.LENGTH_SHORT).show()

        }

        dubberDetailsRequest.dubberDetails.observe(this) {

            if (!it.status.success) {

                showToast(this, it.status.content)

                return@observe

            }

            // One DubbingDetailsState feeds both lists: audios go to the mood list and templates
            // go to the foot list.
            dubberDetailsStats.submit.set((it.data as DubbingDetailsState).audios)

            dubberDetailsStats.footSubmit.set((it.data as DubbingDetailsState).templates)

        }

        // The query is sent only after both observers are registered.
        dubberDetailsRequest.queryDetails(bean.id, )

    }


    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_dubber_details, BR.dubberDetailsStats, dubberDetailsStats)
            .addBindinParam(BR.dubberDetailsClick, ClickProxy())
            .addBindinParam(BR.moodAdapter,
                MoodAdapter(this).also {
                    // A mood item with no audioUrl shows a toast and changes nothing.
                    it.setOnItemClickListener { _, bean, position ->

                        if (bean.audioUrl.isNullOrEmpty()) {

                            showToast(this, "当前配音没有案列可播放")

                            return@setOnItemClickListener

                        }

                        // Tapping the item that is already playing is ignored, so its playback
                        // does not restart.
                        if (bean.isPlayer) return@setOnItemClickListener

                        // Exactly one item ends up marked. For example, tapping position 2 in a
                        // list of 4 sets isPlayer true only at index 2.
                        dubberDetailsStats.submit.notN.forEachIndexed { index, dubberDetailsAudiosState ->

                            dubberDetailsAudiosState.isPlayer = position == index

                        }

                        mediaMusicPlayerManager.setMusicPlay(bean.audioUrl)

                        dubberDetailsStats.notifyRecycler.set(true)

                        // The foot list is cleared because the shared player now plays a mood
                        // audio.
                        resetFootAdapter()

                    }
                }
            )
            .addBindinParam(BR.dubbingDetailsFootAdapter,
                DubbingDetailsFootAdapter(this).also {
                    // Only taps on the play button inside a template row reach the handling below.
                    it.addChildClickViewIds(R.id.dubberDetailsFootItemPlay)
                    it.setOnItemClidListener { _, view, bean, position ->

                        if (view.id == R.id.dubberDetailsFootItemPlay) {

                            if (bean.audio.isEmpty()) {

                                showToast(this, "当前暂不可播放")

                                return@setOnItemClidListener
                            }

                            // A template that is already playing is ignored.
                            if (bean.play) return@setOnItemClidListener

                            dubberDetailsStats.footSubmit.notN.forEachIndexed { index, dubbingDetailsFootState ->
                                dubbingDetailsFootState.play = index == position
                            }

                            dubberDetailsStats.notifyFootRecycler.set(true)

                            // Starting this audio replaces any mood audio on the shared player, so
                            // resetMoodAdapter clears that list's flags next.
                            mediaMusicPlayerManager.setMusicPlay(bean.audio)

                            resetMoodAdapter()

                        }

                    }
                }
            )
    }

}
