/*
 * Inflates the editor's layouts and reads its resource arrays and strings under Robolectric. It
 * checks the view types and layout params that the editor's classes cast to, so a layout edit that
 * changes a view's class or its parent fails here and not at run time. Each layout test inflates
 * with no parent and looks views up by id; the last test checks array lengths and formatted
 * strings.
 */
package com.pelvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor's resources (com.pelvovik.R): layouts inflate with the views their classes look up. */
@RunWith(RobolectricTestRunner.class)
public class EditorResourcesTest {
    /**
     * The application context is used both for inflation and for resource lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * With no parent the layout's root loses its own params, but each child still gets params from
     * its own parent, which is what the tests check.
     */
    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /** LevelFragment, RoleFragment and SubtitleBacthEditFragment inflate a phone or a pad form. */
    @Test
    public void phoneAndPadPanelsInflateWithTheViewsTheirFragmentsCast() {
        // The phone and pad forms are checked the same way, since the same fragment class inflates
        // either one.
        for (int layout : new int[]{R.layout.fragment_edit_level, R.layout.fragment_edit_pad_level}) {
            View root = inflate(layout);
            assertTrue(root.findViewById(R.id.rv_level) instanceof RecyclerView);
            assertTrue(root.findViewById(R.id.tvTitle) instanceof TextView);
        }
        for (int layout : new int[]{R.layout.fragment_edit_role, R.layout.fragment_edit_pad_role}) {
            assertTrue(inflate(layout).findViewById(R.id.rv_role) instanceof RecyclerView);
        }
        for (int layout : new int[]{R.layout.fragment_edit_subtitle_bacth_edit, R.layout.fragment_edit_pad_subtitle_bacth_edit}) {
            View root = inflate(layout);
            // The fragment moves the text box by casting its params to RelativeLayout's.
            View et = root.findViewById(R.id.subtitle_et);
            assertTrue(et instanceof EditText);
            assertTrue(et.getLayoutParams() instanceof RelativeLayout.LayoutParams);
            assertTrue(root.findViewById(R.id.rvData) instanceof RecyclerView);
        }
    }

    /** demo/picture EditMenuFragment spaces its buttons through LinearLayout margins. */
    @Test
    public void pictureMenuButtonsSitInALinearRow() {
        View root = inflate(R.layout.fragment_edit_menu);
        // Each listed button must be a direct child of a LinearLayout; only then are its params
        // LinearLayout.LayoutParams.
        int[] spaced = {R.id.rb_menu_crop, R.id.rb_menu_doodle, R.id.rb_reset, R.id.rb_mirror_h, R.id.rb_mirror_v,
                R.id.rb_rotate, R.id.rb_scale, R.id.rb_background, R.id.rb_doodle, R.id.rb_text, R.id.rb_sticker};
        for (int id : spaced) {
            assertTrue(root.findViewById(id).getLayoutParams() instanceof LinearLayout.LayoutParams);
        }
    }

    /** StickerAndSubtitleFragment switches its pager through the RadioGroup's two buttons. */
    @Test
    public void liveRoomTabsAreButtonsOfTheMenuGroup() {
        View root = inflate(R.layout.fragment_live_room_sticker_subtitle);
        RadioGroup group = root.findViewById(R.id.rgMenu);
        // check() by id works only if btnSubtitle is a RadioButton inside rgMenu;
        // getCheckedRadioButtonId must then return the same id.
        group.check(R.id.btnSubtitle);
        assertTrue(((RadioButton) group.findViewById(R.id.btnSubtitle)).isChecked());
        assertEquals(R.id.btnSubtitle, group.getCheckedRadioButtonId());
    }

    /** The menus index these arrays by position, and the adapters pass these format arguments. */
    @Test
    public void arraysAndFormatsMatchHowTheCodeUsesThem() {
        // Fixed lengths: a missing entry would make the last position out of range, and an extra
        // one would never be reached.
        assertEquals(14, context.getResources().getStringArray(R.array.music_filter_titles).length);
        assertEquals(6, context.getResources().getStringArray(R.array.crop_scale).length);
        assertEquals(3, context.getResources().getStringArray(R.array.reverse_menu).length);
        assertEquals(2, context.getResources().getStringArray(R.array.vemultitrack_recorder_save).length);
        // getString with arguments formats as String.format does: 255, 128 and 0 fill the three
        // placeholders in order.
        assertEquals("颜色 R:255 G:128 B:0", context.getString(R.string.cutout_color, 255, 128, 0));
        assertEquals("时长 2.5s", context.getString(R.string.vemultitrack_duration_text, 2.5f));
        // This string is formatted with String.format; its four placeholders take 3, 4, 2 and 1 in
        // that order.
        assertEquals("已上传3/4，成功2个，失败1个",
                String.format(context.getString(R.string.vemultitrack_upload_prompt), 3, 4, 2, 1));
    }
}
