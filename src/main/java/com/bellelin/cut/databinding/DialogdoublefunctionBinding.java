/*
 * Carries no view references, only two bindable fields: a DialogFunctionViewModel and the dialog's
 * ClickProxy. The constructor just forwards the binding component, root and local field count.
 */
package com.bellelin.cut.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.dialog.DialogFunctionViewModel;
import com.bellelin.cut.dialog.DoubleFunctionDialog;

public abstract class DialogdoublefunctionBinding extends ViewDataBinding {
  @Bindable
  public DialogFunctionViewModel mViewModel;

  @Bindable
  public DoubleFunctionDialog.ClickProxy mClickProxy;

  public DialogdoublefunctionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
