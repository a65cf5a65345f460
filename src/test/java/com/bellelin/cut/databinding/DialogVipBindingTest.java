/*
 * Inflates the VIP offer dialog layout into DialogVipBindingImpl, sets VipStates and the dialog's
 * ClickProxy as variables, and checks two things. The countdown fields show in the bound texts,
 * and tapping priceContainer calls the dialog's first callback with the dialog itself. A change to
 * the states shows in the views only after executePendingBindings.
 */
package com.bellelin.cut.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import com.bellelin.cut.R;
import com.bellelin.cut.dialog.VipDialog;
import com.bellelin.cut.dialog.VipStates;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VIP offer dialog's binding, built from its layout as the mapper builds it. */
@RunWith(RobolectricTestRunner.class)
public class DialogVipBindingTest {
    @Test
    public void countdownStatesShowInTheirTextsAndTheBuyButtonReachesTheClickProxy() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.dialog_vip, null, false);
        DialogVipBindingImpl binding = new DialogVipBindingImpl(null, root);

        List<VipDialog> agreed = new ArrayList<>();
        // The first lambda records the dialog it receives and the second does nothing; both return
        // Unit.INSTANCE, as Kotlin function types require.
        VipDialog dialog = new VipDialog(d -> { agreed.add(d); return Unit.INSTANCE; }, d -> Unit.INSTANCE);
        VipStates states = new VipStates();
        binding.setVariable(com.bellelin.cut.BR.vipDialogViewModel, states);
        binding.setVariable(com.bellelin.cut.BR.vipDialogClick, dialog.new ClickProxy());
        binding.executePendingBindings();
        // The hour text reads 00 before any tick has set it.
        assertEquals("00", binding.mboundView6.getText().toString());

        // A tick of the countdown sets the States; the binding follows them.
        states.getHourTime().set("05");
        states.getSecondTime().set("42");
        binding.executePendingBindings();
        assertEquals("05", binding.mboundView6.getText().toString());
        // mboundView7 was not set by this tick, so it keeps 00.
        assertEquals("00", binding.mboundView7.getText().toString());
        assertEquals("42", binding.mboundView8.getText().toString());

        // performClick runs the listener at once, so agreed can be checked on the next line.
        binding.priceContainer.performClick();
        assertEquals(1, agreed.size());
        assertSame(dialog, agreed.get(0));
    }
}
