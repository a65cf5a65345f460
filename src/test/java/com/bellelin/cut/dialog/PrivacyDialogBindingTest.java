/*
 * Inflates the privacy dialog layout into DialogPrivacyBindingImpl, binds a policy text carrying
 * two clickable spans and an app name, and checks what the bound views show. The views must show
 * the name, the same text with both spans kept, and LinkMovementMethod so the spans answer taps.
 * Both the agree and disagree buttons must have listeners.
 */
package com.bellelin.cut.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.bellelin.cut.BR;
import com.bellelin.cut.R;
import com.bellelin.cut.databinding.DialogPrivacyBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy dialog's binding, built from its layout as the mapper builds it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogBindingTest {
    @Test
    public void showsTheAppNameAndThePolicyWithItsTwoTappableLinks() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.dialog_privacy, null, false);
        DialogPrivacyBindingImpl binding = new DialogPrivacyBindingImpl(null, root);
        SpannableString policy = new SpannableString("请您审读《用户协议》与《隐私协议》");
        // Each span covers one bracketed part of the 17-character text, brackets included: indexes
        // 4 to 10 and 11 to 17, end exclusive.
        policy.setSpan(new PrivacyDialog.UserAgreementSpan(RuntimeEnvironment.getApplication(), "http://127.0.0.1/user"), 4, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        policy.setSpan(new PrivacyDialog.PrivacyAgreementSpan(RuntimeEnvironment.getApplication(), "http://127.0.0.1/privacy"), 11, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        binding.setVariable(BR.privacyTexts, policy);
        binding.setVariable(BR.appChannelName, "剪同款");
        // Both variables are set first, and then a single executePendingBindings applies them
        // together.
        binding.executePendingBindings();

        assertEquals("剪同款", binding.mboundView4.getText().toString());
        assertEquals(policy.toString(), binding.policyText.getText().toString());
        Spanned shown = (Spanned) binding.policyText.getText();
        // Finding both ClickableSpans shows that the text reaches the view with its spans, not as
        // a plain string.
        assertEquals(2, shown.getSpans(0, shown.length(), ClickableSpan.class).length);
        // Without LinkMovementMethod the spans would show but would not react to taps.
        assertTrue(binding.policyText.getMovementMethod() instanceof LinkMovementMethod);
        // Only the presence of listeners is checked; neither button is clicked.
        assertTrue(binding.agreeButton.hasOnClickListeners());
        assertTrue(binding.disagreeButton.hasOnClickListeners());
    }
}
