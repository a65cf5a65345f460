/*
 * A GSYVideoPlayer view with its own layout whose texture view always gets the same width and
 * height.
 */
package com.bellelin.cut.widght

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.bellelin.cut.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class IjkVideo : StandardGSYVideoPlayer {
    constructor(context: Context, attributeSet: AttributeSet) :super(context,attributeSet)

    override fun getLayoutId(): Int {
        return R.layout.video_layout_ijk_player
    }

    /**
     * Replaces the base sizing. Width and height both take the inherited textureParams value, so
     * the texture view is square. Nothing happens before mTextureView exists.
     */
    override fun changeTextureViewShowType() {
        if (mTextureView != null) {
            val w = textureParams
            val params: ViewGroup.LayoutParams = mTextureView.layoutParams
            params.width = w
            params.height = w
            mTextureView.layoutParams = params
        }
    }
}
