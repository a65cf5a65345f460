/*
 * Declares the binding for a background music choice item: a cover image, title, artist and
 * duration texts, and a BackMusicState variable. The views are set once in the constructor.
 * getBackMusicState returns the field as last stored, which is null before any store.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.bellelin.cut.base.BackMusicState;

public abstract class ItemSelectbackMusicBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ShapeableImageView coverImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView artistText;
    @NonNull
    public final TextView durationText;

    // variables
    @Bindable
    public BackMusicState mBackMusicState;

    public ItemSelectbackMusicBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ShapeableImageView coverImage, TextView titleText, TextView artistText, TextView durationText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.artistText = artistText;
        this.durationText = durationText;
    }
    /**
     * Nullable, and the implementation chooses how the four views reflect it.
     */
    public abstract void setBackMusicState(@Nullable BackMusicState backMusicState);

    @Nullable
    public BackMusicState getBackMusicState() {
        return mBackMusicState;
    }
}
