/*
 * Each request method passes a field's postValue as the callback, so the repository's answer
 * reaches that field's observers on the main thread. The two empty subclasses let a screen or a
 * binding ask for the model under another class. ViewModelProvider keys instances by class, so
 * within one owner each subclass has its own instance and its own fields.
 */
package com.bellelin.cut.ui.activity

import androidx.lifecycle.MutableLiveData
import com.kunminx.architecture.domain.message.MutableResult
import com.bellelin.cut.base.BaseViewModel
import com.bellelin.cut.base.CanvasImage
import com.bellelin.cut.request.DataRepository
import com.bellelin.cut.request.RequestResult
import com.pelvovik.model.ISortApi
import com.pelvovik.model.StyleInfo
import com.pelvovik.model.WebMusicInfo
import com.pelvovik.model.flower.Flower
import java.util.ArrayList

/**
 * The material requests of the cutting pipeline (canvas, word flowers, music, stickers) and the
 * progress text. The three pipeline screens share it; VideoCuttingSingleResultViewModel and
 * VideoTuningViewModel are the same model under the names their bindings cast to.
 */
open class VideoCuttingResultViewModel : BaseViewModel() {

    /**
     * A plain LiveData, unlike the results, that holds the progress text the pipeline screens
     * show.
     */
    val tuningProgress = MutableLiveData<String>()
    val canvasResult = MutableResult<RequestResult<ArrayList<CanvasImage>>>()
    val requestFlower = MutableResult<RequestResult<ArrayList<Flower>>>()
    val musicCategoryResult = MutableResult<RequestResult<ArrayList<ISortApi>>>()
    val musicListResult = MutableResult<RequestResult<ArrayList<WebMusicInfo>>>()
    val stickerListResult = MutableResult<RequestResult<ArrayList<StyleInfo>>>()

    fun queryCanvasImages() {
        viewModelLaunch {
            // Only the canvas request runs inside viewModelLaunch; the others call the repository
            // directly.
            DataRepository.getInstance().queryCanvasImages(canvasResult::postValue)
        }
    }

    fun requestWordFlower() {
        DataRepository.getInstance().requestWordFlower(requestFlower::postValue)
    }

    fun requestMusicCategories() {
        DataRepository.getInstance().requestMusicCategories(musicCategoryResult::postValue)
    }

    fun requestMusicList(id: String) {
        // id is a category's id; the callback comes first here, and that category's songs arrive
        // on musicListResult.
        DataRepository.getInstance().requestMusicList(musicListResult::postValue, id)
    }

    /** Picks a random sticker category and delivers its stickers. */
    fun requestStickerCategories() {
        // What arrives on stickerListResult is the stickers themselves, not the category list.
        DataRepository.getInstance().requestStickerCategories(stickerListResult::postValue)
    }
}

/**
 * Same fields and methods under another class, so in the same owner its instance is separate from
 * VideoCuttingResultViewModel's.
 */
class VideoCuttingSingleResultViewModel : VideoCuttingResultViewModel()

/**
 * Likewise a separate instance, under the class the tuning screen's binding casts to.
 */
class VideoTuningViewModel : VideoCuttingResultViewModel()
