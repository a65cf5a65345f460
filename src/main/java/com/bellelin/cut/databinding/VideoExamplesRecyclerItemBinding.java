/*
 * Base of the example-video row binding. It holds the bound bean, exposed to data binding through
 * @Bindable, and leaves setting it to the generated subclass.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.bellelin.cut.base.GoodsVideoExamplesBean;

/**
 * Binding of video_examples_recycler_item, one example video of a product.
 */
public abstract class VideoExamplesRecyclerItemBinding extends ViewDataBinding {
    @Bindable
    protected GoodsVideoExamplesBean mGoodsVideoExamplesBean;

    protected VideoExamplesRecyclerItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The subclass stores the bean, raises its dirty bit and requests a rebind.
     */
    public abstract void setGoodsVideoExamplesBean(@Nullable GoodsVideoExamplesBean goodsVideoExamplesBean);

    @Nullable
    public GoodsVideoExamplesBean getGoodsVideoExamplesBean() {
        return mGoodsVideoExamplesBean;
    }
}
