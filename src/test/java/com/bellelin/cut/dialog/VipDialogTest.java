/*
 * Shows the VIP dialog in a Robolectric activity and checks its countdown fields after one second
 * of main-looper time. It then taps close and checks that the refuse callback ran once and that
 * the dialog left its fragment manager.
 */
package com.bellelin.cut.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.bellelin.cut.R;
import com.bellelin.cut.databinding.DialogVipBindingImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The VIP offer dialog as its callers show it: a countdown to midnight, and its close button. */
@RunWith(RobolectricTestRunner.class)
public class VipDialogTest {
    @Test
    public void countsDownToMidnightAndCloseRefusesAndDismisses() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<VipDialog> refused = new ArrayList<>();
        // The first callback does nothing; the second records each dialog it is called with, so
        // the list's size counts refusals.
        VipDialog dialog = new VipDialog(d -> Unit.INSTANCE, d -> { refused.add(d); return Unit.INSTANCE; });
        dialog.show(activity.getSupportFragmentManager());
        // Runs the queued fragment transaction, so the dialog's binding exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        DialogVipBindingImpl binding = (DialogVipBindingImpl) dialog.binding;
        assertEquals("00", binding.mboundView6.getText().toString());
        // Advances the paused main-looper clock by one second, running anything the dialog posted
        // for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pushes pending bound values into the views now instead of on a later frame.
        binding.executePendingBindings();
        String shown = binding.mboundView6.getText() + ":" + binding.mboundView7.getText() + ":" + binding.mboundView8.getText();
        assertTrue(shown, shown.matches("\\d\\d:\\d\\d:\\d\\d"));
        // All zeros would mean the fields never left their starting values. Any moment other than
        // exactly midnight leaves a nonzero remainder.
        assertNotEquals("00:00:00", shown);

        binding.closeButton.performClick();
        // Dismissal goes through the looper, so isAdded() turns false only after it runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refused.size());
        assertFalse(dialog.isAdded());
    }
}
