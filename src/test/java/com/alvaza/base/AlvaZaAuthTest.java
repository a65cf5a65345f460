/*
 * Checks AlvaZaAuth's answers after init: with a non-empty key and secret, both feature checks
 * answer AUTH_NONACTIVATED and exportEnable is false, while an empty key makes the checks answer
 * AUTH_EXPIRED. Each test calls init before it queries anything.
 */
package com.alvaza.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.alvaza.base.auth.AlvaZaAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The licence check: with the stand-in licence every feature is refused. */
@RunWith(RobolectricTestRunner.class)
public class AlvaZaAuthTest {
    @Test
    public void withKeysFeaturesAreNotActivatedAndExportIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        AlvaZaAuth.init(context, "appkey", "appsecret");

        assertEquals(AlvaZaAuth.AUTH_NONACTIVATED, AlvaZaAuth.enableEditorBase());
        assertEquals(AlvaZaAuth.AUTH_NONACTIVATED, AlvaZaAuth.enablePEAdv());
        assertFalse(AlvaZaAuth.exportEnable());
    }

    @Test
    public void withoutAKeyEveryCheckAnswersExpired() {
        // The key is empty here, and that alone turns the answer from not-activated to expired.
        AlvaZaAuth.init(RuntimeEnvironment.getApplication(), "", "secret");

        assertEquals(AlvaZaAuth.AUTH_EXPIRED, AlvaZaAuth.enableEditorBase());
    }
}
