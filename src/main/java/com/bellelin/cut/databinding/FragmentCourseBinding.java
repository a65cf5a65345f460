/*
 * Declares the bindable CourseRequest and CourseAdapter fields and the emptyImage view, which the
 * constructor stores. The root layout and RecyclerView references are kept in
 * FragmentCourseBindingImpl, not here.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.adapter.CourseAdapter;
import com.bellelin.cut.ui.fragment.CourseRequest;

public abstract class FragmentCourseBinding extends ViewDataBinding {
  @Bindable
  public CourseRequest mRequest;

  @Bindable
  public CourseAdapter mAdapter;

  @NonNull
  public final ImageView emptyImage;

  public FragmentCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView emptyImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyImage = emptyImage;
  }
}
