package com.bellelin.cut;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids the app's code writes as numbers name the resources the code means (R$*.java). */
@RunWith(RobolectricTestRunner.class)
public class NumericResourceIdsTest {
    @Test
    public void everyIdWrittenAsANumberResolvesToItsResource() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Object[][] written = {
            {2131492997, "layout/dialog_wxchaetaccount"},       // WxChatAccountDialog
            {2131492896, "layout/activity_dubber"},             // DubberActivity
            {2131492897, "layout/activity_dubber_config"},      // DubberConfigActivity
            {2131492930, "layout/activity_task_details"},       // TaskDetailsActivity
            {2131493130, "layout/fragment_oneimage_source"},    // SoureOneImageFragment
            {2131493154, "layout/fragment_videodownload_source"}, // SourceVideoDownloadFragment
            {2131493166, "layout/include_base_title"},          // the binding Impls' includes
            {2131099967, "color/purple_200"},                   // ImagViewStroke
            {2131231810, "drawable/icon_tab_my_sel"},           // MainButtomAdapter
            {2131231791, "drawable/icon_pri_select"},           // ItemMoreImageBindingImpl
            {2131231792, "drawable/icon_pri_unselect"},
            {2131232198, "drawable/shape_video_placeholder"},   // ItemResultVideosBindingImpl
            {2131231743, "drawable/icon_collect_click_sel"},    // ActivityDubberDetailsBindingImpl
            {2131231742, "drawable/icon_collect_click_del"},
            {2131231724, "drawable/icon_a_dubbing"},
            {2131231806, "drawable/icon_super_dubbing"},
            {2131297937, "id/render_title"},                    // ActivityRenderBindingImpl
            {2131297055, "id/export_title"},
            {2131298181, "id/select_backMusic_bottom"},         // ActivitySelectBackMusicBindingImpl
        };
        for (Object[] w : written) {
            int id = (Integer) w[0];
            assertEquals(w[1], res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
        }
        // Each one loads: the drawables draw, the layouts parse.
        res.getDrawable(2131231810, null);
        res.getLayout(2131493166).close();
    }
}
