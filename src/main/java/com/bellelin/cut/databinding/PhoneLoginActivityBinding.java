/*
 * Holds the views of the phone login screen as final fields, one per view with an id, so the
 * screen can reach them without looking them up. The generated subclass finds each view in the
 * inflated layout and passes it to the constructor. Each field is set once there and never changes
 * afterwards.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of phone_login_activity (PhoneLoginActivity).
 */
public abstract class PhoneLoginActivityBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox cbAgreement;

    @NonNull
    public final EditText etCode;

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llAgreement;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView tvGetCode;

    @NonNull
    public final TextView tvLogin;

    @NonNull
    public final TextView tvPhoneLogin;

    /**
     * Takes the views in the order the subclass reads them from its slot array; _localFieldCount
     * is the number of observed fields, which the subclass passes as 0.
     */
    protected PhoneLoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox cbAgreement, EditText etCode, EditText etPhone, ImageView ivBack, LinearLayout llAgreement, TextView tvAgreement, TextView tvGetCode, TextView tvLogin, TextView tvPhoneLogin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbAgreement = cbAgreement;
        this.etCode = etCode;
        this.etPhone = etPhone;
        this.ivBack = ivBack;
        this.llAgreement = llAgreement;
        this.tvAgreement = tvAgreement;
        this.tvGetCode = tvGetCode;
        this.tvLogin = tvLogin;
        this.tvPhoneLogin = tvPhoneLogin;
    }
}
