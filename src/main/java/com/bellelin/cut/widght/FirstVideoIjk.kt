/*
 * A GSYVideoPlayer view with its own layout that hides all standard controls once init runs. It
 * also discards surface touch callbacks.
 */
package com.bellelin.cut.widght

import android.content.Context
import android.util.AttributeSet

import com.bellelin.cut.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class FirstVideoIjk : StandardGSYVideoPlayer {

    constructor(context: Context, attributeSet: AttributeSet) :super(context,attributeSet)


    override fun init(context: Context?) {
        super.init(context)
        // Runs after super.init so the base player's widgets exist before they are hidden.
        hideAllWidget()
    }


    /**
     * These empty overrides keep touches on the video from reaching the base player's gesture
     * handling.
     */
    override fun touchSurfaceMove(deltaX: Float, deltaY: Float, y: Float) {}
    override fun touchSurfaceDown(x: Float, y: Float) {}
    override fun touchSurfaceUp() {}

    override fun getLayoutId(): Int {
        return R.layout.video_layout_first_ijk_player
    }
}
