/*
 * Inflates the invitation dialog layout, wraps it in DialogInvitationBindingImpl with no
 * DataBindingComponent, and checks two-way binding. After InvitationStates is set under
 * BR.codeViewModel and the bindings run, the input starts empty, and text typed into codeInput
 * reaches the states' codeEditText value.
 */
package com.bellelin.cut.databinding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import com.bellelin.cut.R;
import com.bellelin.cut.dialog.InvitationStates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The invitation-code dialog's binding, built from its layout as the mapper builds it. */
@RunWith(RobolectricTestRunner.class)
public class DialogInvitationBindingTest {
    @Test
    public void typedCodeReachesTheStatesThatConfirmReads() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.dialog_invitation, null, false);
        DialogInvitationBindingImpl binding = new DialogInvitationBindingImpl(null, root);
        InvitationStates states = new InvitationStates();
        binding.setVariable(com.bellelin.cut.BR.codeViewModel, states);
        // Runs the bindings now rather than on a later frame, so the empty text and the listener
        // on the input are in place before the checks.
        binding.executePendingBindings();
        assertEquals("", binding.codeInput.getText().toString());

        binding.codeInput.setText("K7Q2");
        // The value updates as soon as the text is set, with no further executePendingBindings.
        assertEquals("K7Q2", states.getCodeEditText().getValue());
    }
}
