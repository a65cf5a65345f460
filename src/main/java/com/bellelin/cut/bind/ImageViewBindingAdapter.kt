/*
 * Data binding adapters that load images into ImageViews with Glide from plain, GIF or header
 * URLs, with optional placeholder and rounded corners, or set a background colour or image
 * directly. Each Glide request targets the view itself, so a new load replaces the earlier request
 * on that view.
 */
package com.bellelin.cut.bind

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bellelin.cut.R
import com.alvaza.base.lib.utils.CoreUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ImageViewBindingAdapter {
    companion object {

        @JvmStatic
        @BindingAdapter("glideGifUrl")
        fun glideGifUrls(imageView: ImageView, url: String?) {
            // asGif decodes the source as an animated GIF; the url is passed to Glide unchanged,
            // null included.
            Glide.with(imageView.context)
                .asGif()
                .load(url)
                .into(imageView)
        }

        @JvmStatic
        @BindingAdapter("glideUrl")
        fun glideUrls(imageView: ImageView, url: String?) {
            // A null url gets a request with no placeholder or error image, while a real url shows
            // test_head both while loading and on failure.
            if(url == null){
                Glide.with(imageView.context).load("").centerCrop().into(imageView)
            } else{
                Glide.with(imageView.context)
                    .load(url)
                    .centerCrop()
                    .placeholder(R.drawable.test_head)
                    .error(R.drawable.test_head)
                    .into(imageView)
            }
        }

        //url - url, placeholder - 默认背景, radius为非必填属性(大于0为圆角)
        @JvmStatic
        @BindingAdapter(value = ["glideUrls","glideUrlPlace","glideRadius"],requireAll = false)
        fun glideUrls(imageView: ImageView, url: String?, placeholder: Drawable?, radius: Float = 0f) {
            // Only a positive radius adds corners, passed through CoreUtils.dip2px with the view's
            // context; CenterCrop runs before RoundedCorners, so the corners are cut from the
            // cropped image. This branch sets no error drawable.
            if(radius > 0){
                Glide.with(imageView.context).load(url).placeholder(placeholder).apply(
                    RequestOptions().transform(CenterCrop(), RoundedCorners(
                        CoreUtils.dip2px(imageView.context, radius)))
                ).into(imageView)
            } else {
                // With no radius, the placeholder also serves as the error image.
                Glide.with(imageView.context).load(url).placeholder(placeholder).error(placeholder).into(imageView)
            }
        }

        @JvmStatic
        @BindingAdapter("glideHeaderUrl")
        fun glideheaderUrls(imageView: ImageView, url: String?) {
            // main_header_bg is shown both while the image loads and when the load fails.
            Glide.with(imageView.context).load(url).placeholder(R.drawable.main_header_bg).error(R.drawable.main_header_bg).into(imageView)
        }

        @JvmStatic
        @BindingAdapter("imageBackColor")
        fun setImgViewColor(imageView: ImageView, color: Int) {
            // color is a colour resource id resolved through the context, not a packed ARGB value.
            imageView.setBackgroundColor(imageView.context.getColor(color))
        }

        @JvmStatic
        @BindingAdapter("bindSrc")
        fun setImgViewImg(imageView: ImageView, src: Int) {
            // src must be a drawable resource id.
            imageView.setImageResource(src)
        }
        /**
         * Shares its name with the bindSrc method but is bound through its own bindDra attribute
         * and takes a Drawable directly.
         */
        @JvmStatic
        @BindingAdapter("bindDra")
        fun setImgViewImg(imageView: ImageView, src: Drawable) {
            imageView.setImageDrawable(src)
        }

    }
}
