package com.bellelin.cut;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    /** ImagViewStroke writes its progress colour as the number 2131099967 (R$color.purple_200). */
    @Test
    public void numericIdInCodeResolvesToTheResourceItNames() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(2131099967, R.color.purple_200);
        assertEquals(0xFFBB86FC, context.getColor(2131099967));
    }
}
