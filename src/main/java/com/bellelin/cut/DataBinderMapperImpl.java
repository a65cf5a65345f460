/*
 * Resolves Android data-binding requests for this app's layouts into concrete binding objects, and
 * translates layout tags and binding variable ids into layout ids and names. A request carrying a
 * layout resource id first goes through layoutIdToIndex, which turns the id into a dense index
 * from 1 to 88. The switch in getDataBinder then checks the root view's tag string and constructs
 * the binding class for that index, throwing when the tag disagrees. getLayoutId works the other
 * way, from a tag string through LayoutTagMap to a layout resource id, and convertBrIdToString
 * turns a numeric variable id into its name through InnerBrLookup. All tables are filled in static
 * initializers and only read afterwards, so instances carry no state of their own.
 */
package com.bellelin.cut;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellelin.cut.databinding.ActivityAboutBindingImpl;
import com.bellelin.cut.databinding.ActivityCopyWritingBindingImpl;
import com.bellelin.cut.databinding.ActivityDubberBindingImpl;
import com.bellelin.cut.databinding.ActivityDubberConfigBindingImpl;
import com.bellelin.cut.databinding.ActivityDubberDetailsBindingImpl;
import com.bellelin.cut.databinding.ActivityDubberTaskSuccessBindingImpl;
import com.bellelin.cut.databinding.ActivityFirstBindingImpl;
import com.bellelin.cut.databinding.ActivityFirstImageBindingImpl;
import com.bellelin.cut.databinding.ActivityGuideLinkBindingImpl;
import com.bellelin.cut.databinding.ActivityImageToTextBindingImpl;
import com.bellelin.cut.databinding.ActivityInvitationBindingImpl;
import com.bellelin.cut.databinding.ActivityLoginBindingImpl;
import com.bellelin.cut.databinding.ActivityMainBindingImpl;
import com.bellelin.cut.databinding.ActivityMoneyDetailsBindingImpl;
import com.bellelin.cut.databinding.ActivityMyAccountBindingImpl;
import com.bellelin.cut.databinding.ActivityRenderBindingImpl;
import com.bellelin.cut.databinding.ActivityRenderVideoBindingImpl;
import com.bellelin.cut.databinding.ActivitySelectBackMusicBindingImpl;
import com.bellelin.cut.databinding.ActivitySettingBindingImpl;
import com.bellelin.cut.databinding.ActivitySoureMaterialBindingImpl;
import com.bellelin.cut.databinding.ActivityTaskDetailsBindingImpl;
import com.bellelin.cut.databinding.ActivityUserDetailBindingImpl;
import com.bellelin.cut.databinding.ActivityVideoBindingImpl;
import com.bellelin.cut.databinding.ActivityVideoCuttingResultBindingImpl;
import com.bellelin.cut.databinding.ActivityVideoCuttingSingleResultBindingImpl;
import com.bellelin.cut.databinding.ActivityVideoGenerationBindingImpl;
import com.bellelin.cut.databinding.ActivityVipBindingImpl;
import com.bellelin.cut.databinding.ActivityWebViewBindingImpl;
import com.bellelin.cut.databinding.ActivityWithdrawalRecordBindingImpl;
import com.bellelin.cut.databinding.ActivityWxMoneyBindingImpl;
import com.bellelin.cut.databinding.CommissionLevelActivityBindingImpl;
import com.bellelin.cut.databinding.CommissionRankActivityBindingImpl;
import com.bellelin.cut.databinding.DialogCdkBindingImpl;
import com.bellelin.cut.databinding.DialogInvitationBindingImpl;
import com.bellelin.cut.databinding.DialogInviteFriendsBindingImpl;
import com.bellelin.cut.databinding.DialogPrivacyBindingImpl;
import com.bellelin.cut.databinding.DialogVipBindingImpl;
import com.bellelin.cut.databinding.DialogVipTimesBindingImpl;
import com.bellelin.cut.databinding.DialogVoiceSettingBindingImpl;
import com.bellelin.cut.databinding.DialogWxchaetaccountBindingImpl;
import com.bellelin.cut.databinding.DialogWxchaetgroupBindingImpl;
import com.bellelin.cut.databinding.DialogdoublefunctionBindingImpl;
import com.bellelin.cut.databinding.FragmentCopytextSourceBindingImpl;
import com.bellelin.cut.databinding.FragmentCourseBindingImpl;
import com.bellelin.cut.databinding.FragmentDetailsFriendsBindingImpl;
import com.bellelin.cut.databinding.FragmentDetailsMoneyBindingImpl;
import com.bellelin.cut.databinding.FragmentDistrDataBindingImpl;
import com.bellelin.cut.databinding.FragmentDistributionBindingImpl;
import com.bellelin.cut.databinding.FragmentHomeBindingImpl;
import com.bellelin.cut.databinding.FragmentHomeDataBindingImpl;
import com.bellelin.cut.databinding.FragmentMoreimageSourceBindingImpl;
import com.bellelin.cut.databinding.FragmentMyBindingImpl;
import com.bellelin.cut.databinding.FragmentOneimageSourceBindingImpl;
import com.bellelin.cut.databinding.FragmentSelectMusicBindingImpl;
import com.bellelin.cut.databinding.FragmentTeamBindingImpl;
import com.bellelin.cut.databinding.FragmentToolBindingImpl;
import com.bellelin.cut.databinding.FragmentVideoGenerationBindingImpl;
import com.bellelin.cut.databinding.FragmentVideodownloadSourceBindingImpl;
import com.bellelin.cut.databinding.FriendDetailsActivityBindingImpl;
import com.bellelin.cut.databinding.GoodsVideoExamplesActivityBindingImpl;
import com.bellelin.cut.databinding.HelpCenterActivityBindingImpl;
import com.bellelin.cut.databinding.IncludeBaseTitleBindingImpl;
import com.bellelin.cut.databinding.ItemConfigMoodBindingImpl;
import com.bellelin.cut.databinding.ItemCopyWiritingBindingImpl;
import com.bellelin.cut.databinding.ItemCourse2BindingImpl;
import com.bellelin.cut.databinding.ItemDistrViewdataBindingImpl;
import com.bellelin.cut.databinding.ItemDubberBindingImpl;
import com.bellelin.cut.databinding.ItemDubbingDetailsSelectBindingImpl;
import com.bellelin.cut.databinding.ItemDubbingDubberListBindingImpl;
import com.bellelin.cut.databinding.ItemFiendsBindingImpl;
import com.bellelin.cut.databinding.ItemHomeBindingImpl;
import com.bellelin.cut.databinding.ItemMoneyDetailsBindingImpl;
import com.bellelin.cut.databinding.ItemMoodBindingImpl;
import com.bellelin.cut.databinding.ItemMoreImageBindingImpl;
import com.bellelin.cut.databinding.ItemMyBindingImpl;
import com.bellelin.cut.databinding.ItemMyCreationVideoBindingImpl;
import com.bellelin.cut.databinding.ItemMyFriendsBindingImpl;
import com.bellelin.cut.databinding.ItemRecordBindingImpl;
import com.bellelin.cut.databinding.ItemResultVideosBindingImpl;
import com.bellelin.cut.databinding.ItemSelectbackMusicBindingImpl;
import com.bellelin.cut.databinding.ItemTaskDetalsImageBindingImpl;
import com.bellelin.cut.databinding.ItemVipPackageBindingImpl;
import com.bellelin.cut.databinding.ItemWxMoneySelectBindingImpl;
import com.bellelin.cut.databinding.MyInviterActivityBindingImpl;
import com.bellelin.cut.databinding.MyTaskListActivityBindingImpl;
import com.bellelin.cut.databinding.PhoneLoginActivityBindingImpl;
import com.bellelin.cut.databinding.VideoExamplesRecyclerItemBindingImpl;
import com.bellelin.cut.databinding.VideoTuningActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout handled here appears in three places that have to agree: a put into layoutIdToIndex,
 * a case in the single-view getDataBinder with the tag literal and binding class, and a put into
 * LayoutTagMap.layoutTags. If the index is present but no case exists, the switch falls through
 * and null is returned. If a case exists but no index points at it, that case is never reached. If
 * only the tag map is missing the entry, getLayoutId answers 0 for a tag that getDataBinder would
 * accept. Keeping the three lists in the same order makes mismatches easy to see.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps an R.layout id to the small positive index used as the switch key in both getDataBinder
     * overloads. SparseIntArray.get yields 0 for an id that was never put, and both overloads
     * treat a result that is not above 0 as an unknown layout and return null, which is why the
     * indexes start at 1 and not 0. The initial capacity of 88 equals the number of puts in the
     * static block below, so the backing arrays need not grow while it runs.
     */
    public static final SparseIntArray layoutIdToIndex = new SparseIntArray(88);

    static {
        // Indexes run from 1 to 88 in the same order as the switch cases, and a layout's index
        // must equal the number of the case that tests its tag and builds its binding. For
        // example, R.layout.activity_about gets 1, and case 1 checks for "layout/activity_about_0"
        // and builds ActivityAboutBindingImpl. If two layouts shared an index, the later put would
        // overwrite nothing (the keys differ) but both ids would reach the same case, and the
        // second layout's tag would fail that case's equals and throw IllegalArgumentException.
        layoutIdToIndex.put(R.layout.activity_about, 1);
        layoutIdToIndex.put(R.layout.activity_copy_writing, 2);
        layoutIdToIndex.put(R.layout.activity_dubber, 3);
        layoutIdToIndex.put(R.layout.activity_dubber_config, 4);
        layoutIdToIndex.put(R.layout.activity_dubber_details, 5);
        layoutIdToIndex.put(R.layout.activity_dubber_task_success, 6);
        layoutIdToIndex.put(R.layout.activity_first, 7);
        layoutIdToIndex.put(R.layout.activity_first_image, 8);
        layoutIdToIndex.put(R.layout.activity_guide_link, 9);
        layoutIdToIndex.put(R.layout.activity_image_to_text, 10);
        layoutIdToIndex.put(R.layout.activity_invitation, 11);
        layoutIdToIndex.put(R.layout.activity_login, 12);
        layoutIdToIndex.put(R.layout.activity_main, 13);
        layoutIdToIndex.put(R.layout.activity_money_details, 14);
        layoutIdToIndex.put(R.layout.activity_my_account, 15);
        layoutIdToIndex.put(R.layout.activity_render, 16);
        layoutIdToIndex.put(R.layout.activity_render_video, 17);
        layoutIdToIndex.put(R.layout.activity_select_back_music, 18);
        layoutIdToIndex.put(R.layout.activity_setting, 19);
        layoutIdToIndex.put(R.layout.activity_soure_material, 20);
        layoutIdToIndex.put(R.layout.activity_task_details, 21);
        layoutIdToIndex.put(R.layout.activity_user_detail, 22);
        layoutIdToIndex.put(R.layout.activity_video, 23);
        layoutIdToIndex.put(R.layout.activity_video_cutting_result, 24);
        layoutIdToIndex.put(R.layout.activity_video_cutting_single_result, 25);
        layoutIdToIndex.put(R.layout.activity_video_generation, 26);
        layoutIdToIndex.put(R.layout.activity_vip, 27);
        layoutIdToIndex.put(R.layout.activity_web_view, 28);
        layoutIdToIndex.put(R.layout.activity_withdrawal_record, 29);
        layoutIdToIndex.put(R.layout.activity_wx_money, 30);
        layoutIdToIndex.put(R.layout.commission_level_activity, 31);
        layoutIdToIndex.put(R.layout.commission_rank_activity, 32);
        layoutIdToIndex.put(R.layout.dialog_cdk, 33);
        layoutIdToIndex.put(R.layout.dialog_invitation, 34);
        layoutIdToIndex.put(R.layout.dialog_invite_friends, 35);
        layoutIdToIndex.put(R.layout.dialog_privacy, 36);
        layoutIdToIndex.put(R.layout.dialog_vip, 37);
        layoutIdToIndex.put(R.layout.dialog_vip_times, 38);
        layoutIdToIndex.put(R.layout.dialog_voice_setting, 39);
        layoutIdToIndex.put(R.layout.dialog_wxchaetaccount, 40);
        layoutIdToIndex.put(R.layout.dialog_wxchaetgroup, 41);
        layoutIdToIndex.put(R.layout.dialogdoublefunction, 42);
        layoutIdToIndex.put(R.layout.fragment_copytext_source, 43);
        layoutIdToIndex.put(R.layout.fragment_course, 44);
        layoutIdToIndex.put(R.layout.fragment_details_friends, 45);
        layoutIdToIndex.put(R.layout.fragment_details_money, 46);
        layoutIdToIndex.put(R.layout.fragment_distr_data, 47);
        layoutIdToIndex.put(R.layout.fragment_distribution, 48);
        layoutIdToIndex.put(R.layout.fragment_home, 49);
        layoutIdToIndex.put(R.layout.fragment_home_data, 50);
        layoutIdToIndex.put(R.layout.fragment_moreimage_source, 51);
        layoutIdToIndex.put(R.layout.fragment_my, 52);
        layoutIdToIndex.put(R.layout.fragment_oneimage_source, 53);
        layoutIdToIndex.put(R.layout.fragment_select_music, 54);
        layoutIdToIndex.put(R.layout.fragment_team, 55);
        layoutIdToIndex.put(R.layout.fragment_tool, 56);
        layoutIdToIndex.put(R.layout.fragment_video_generation, 57);
        layoutIdToIndex.put(R.layout.fragment_videodownload_source, 58);
        layoutIdToIndex.put(R.layout.friend_details_activity, 59);
        layoutIdToIndex.put(R.layout.goods_video_examples_activity, 60);
        layoutIdToIndex.put(R.layout.help_center_activity, 61);
        // include_base_title gets index 62, the only index that has a case in the View[] overload
        // of getDataBinder as well as in the single-view one.
        layoutIdToIndex.put(R.layout.include_base_title, 62);
        layoutIdToIndex.put(R.layout.item_config_mood, 63);
        layoutIdToIndex.put(R.layout.item_copy_wiriting, 64);
        layoutIdToIndex.put(R.layout.item_course2, 65);
        layoutIdToIndex.put(R.layout.item_distr_viewdata, 66);
        layoutIdToIndex.put(R.layout.item_dubber, 67);
        layoutIdToIndex.put(R.layout.item_dubbing_details_select, 68);
        layoutIdToIndex.put(R.layout.item_dubbing_dubber_list, 69);
        layoutIdToIndex.put(R.layout.item_fiends, 70);
        layoutIdToIndex.put(R.layout.item_home, 71);
        layoutIdToIndex.put(R.layout.item_money_details, 72);
        layoutIdToIndex.put(R.layout.item_mood, 73);
        layoutIdToIndex.put(R.layout.item_more_image, 74);
        layoutIdToIndex.put(R.layout.item_my, 75);
        layoutIdToIndex.put(R.layout.item_my_creation_video, 76);
        layoutIdToIndex.put(R.layout.item_my_friends, 77);
        layoutIdToIndex.put(R.layout.item_record, 78);
        layoutIdToIndex.put(R.layout.item_result_videos, 79);
        layoutIdToIndex.put(R.layout.item_selectback_music, 80);
        layoutIdToIndex.put(R.layout.item_task_detals_image, 81);
        layoutIdToIndex.put(R.layout.item_vip_package, 82);
        layoutIdToIndex.put(R.layout.item_wx_money_select, 83);
        layoutIdToIndex.put(R.layout.my_inviter_activity, 84);
        layoutIdToIndex.put(R.layout.my_task_list_activity, 85);
        layoutIdToIndex.put(R.layout.phone_login_activity, 86);
        layoutIdToIndex.put(R.layout.video_examples_recycler_item, 87);
        // 88 is the highest index in use. The table relies on every index from 1 to 88 having
        // exactly one layout, and on each of those indexes having a case in the single-view switch
        // below.
        layoutIdToIndex.put(R.layout.video_tuning_activity, 88);
    }

    /**
     * Returns a new binding for a layout inflated with a single root view. The layout id is first
     * turned into an index. An id this mapper does not know gives index 0, and the method returns
     * null without reading the view. For a known id, the root view's tag must be present and must
     * equal that layout's exact tag string. Otherwise an exception is thrown, so a known layout
     * with a wrong or missing tag never quietly yields null. A fresh binding object is constructed
     * on every successful call; nothing is cached here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Worked lookup: R.layout.fragment_home yields 49, and case 49 then expects
        // "layout/fragment_home_0". An id absent from the table, such as a layout id belonging to
        // a library, yields SparseIntArray's default of 0.
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        // Only positive indexes are handled. The 0 from a missed lookup skips the tag read
        // entirely and goes straight to the null return at the end, so a view without a tag is
        // acceptable when the layout is unknown.
        if(localizedLayoutId > 0) {
            // The tag is read once and then compared inside the chosen case. Each case expects the
            // string "layout/" plus the layout name plus "_0", the same literal that LayoutTagMap
            // uses as the key for that layout.
            final Object tag = view.getTag();
            // For a known layout, a missing tag means the view cannot be matched against its
            // expected layout. This is treated as an error rather than as an unknown layout: a
            // RuntimeException is thrown before any case runs, whatever the index.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case follows one pattern. It compares the tag with its layout's literal using
            // String.equals, so a tag that is not a String, or is the tag of another layout,
            // compares unequal. On a match it constructs the binding from the component and the
            // view. Otherwise it throws IllegalArgumentException naming the expected layout and
            // echoing the received tag. Every case ends in a return or a throw, so none falls
            // through into the next, and all indexes from 1 to 88 have a case.
            switch(localizedLayoutId) {
                // Worked path for index 1: layoutId R.layout.activity_about leads to index 1. A
                // tag equal to "layout/activity_about_0" returns a new ActivityAboutBindingImpl. A
                // tag such as "layout/activity_main_0", or an Integer tag, fails equals and
                // reaches the throw below.
                case  1:{
                    if ("layout/activity_about_0".equals(tag)) {
                        return new ActivityAboutBindingImpl(component, view);
                    }
                    // The message carries the received tag through string concatenation, which
                    // calls toString on whatever object the view holds. This shows which layout's
                    // tag actually arrived when a view is bound with the wrong layout id.
                    throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
                }
                case  2:{
                    if ("layout/activity_copy_writing_0".equals(tag)) {
                        return new ActivityCopyWritingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_copy_writing is invalid. Received: " + tag);
                }
                case  3:{
                    if ("layout/activity_dubber_0".equals(tag)) {
                        return new ActivityDubberBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dubber is invalid. Received: " + tag);
                }
                case  4:{
                    if ("layout/activity_dubber_config_0".equals(tag)) {
                        return new ActivityDubberConfigBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dubber_config is invalid. Received: " + tag);
                }
                case  5:{
                    if ("layout/activity_dubber_details_0".equals(tag)) {
                        return new ActivityDubberDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dubber_details is invalid. Received: " + tag);
                }
                case  6:{
                    if ("layout/activity_dubber_task_success_0".equals(tag)) {
                        return new ActivityDubberTaskSuccessBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dubber_task_success is invalid. Received: " + tag);
                }
                case  7:{
                    if ("layout/activity_first_0".equals(tag)) {
                        return new ActivityFirstBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_first is invalid. Received: " + tag);
                }
                case  8:{
                    if ("layout/activity_first_image_0".equals(tag)) {
                        return new ActivityFirstImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_first_image is invalid. Received: " + tag);
                }
                case  9:{
                    if ("layout/activity_guide_link_0".equals(tag)) {
                        return new ActivityGuideLinkBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_guide_link is invalid. Received: " + tag);
                }
                case  10:{
                    if ("layout/activity_image_to_text_0".equals(tag)) {
                        return new ActivityImageToTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_image_to_text is invalid. Received: " + tag);
                }
                case  11:{
                    if ("layout/activity_invitation_0".equals(tag)) {
                        return new ActivityInvitationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_invitation is invalid. Received: " + tag);
                }
                case  12:{
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                // Index 13 follows the same pattern. The tag literal and the binding class must
                // both name activity_main, in line with the puts at index 13 and in LayoutTagMap.
                case  13:{
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  14:{
                    if ("layout/activity_money_details_0".equals(tag)) {
                        return new ActivityMoneyDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_money_details is invalid. Received: " + tag);
                }
                case  15:{
                    if ("layout/activity_my_account_0".equals(tag)) {
                        return new ActivityMyAccountBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_my_account is invalid. Received: " + tag);
                }
                case  16:{
                    if ("layout/activity_render_0".equals(tag)) {
                        return new ActivityRenderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_render is invalid. Received: " + tag);
                }
                case  17:{
                    if ("layout/activity_render_video_0".equals(tag)) {
                        return new ActivityRenderVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_render_video is invalid. Received: " + tag);
                }
                case  18:{
                    if ("layout/activity_select_back_music_0".equals(tag)) {
                        return new ActivitySelectBackMusicBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_select_back_music is invalid. Received: " + tag);
                }
                case  19:{
                    if ("layout/activity_setting_0".equals(tag)) {
                        return new ActivitySettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
                }
                case  20:{
                    if ("layout/activity_soure_material_0".equals(tag)) {
                        return new ActivitySoureMaterialBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_soure_material is invalid. Received: " + tag);
                }
                case  21:{
                    if ("layout/activity_task_details_0".equals(tag)) {
                        return new ActivityTaskDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_task_details is invalid. Received: " + tag);
                }
                case  22:{
                    if ("layout/activity_user_detail_0".equals(tag)) {
                        return new ActivityUserDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_user_detail is invalid. Received: " + tag);
                }
                case  23:{
                    if ("layout/activity_video_0".equals(tag)) {
                        return new ActivityVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
                }
                case  24:{
                    if ("layout/activity_video_cutting_result_0".equals(tag)) {
                        return new ActivityVideoCuttingResultBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_video_cutting_result is invalid. Received: " + tag);
                }
                case  25:{
                    if ("layout/activity_video_cutting_single_result_0".equals(tag)) {
                        return new ActivityVideoCuttingSingleResultBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_video_cutting_single_result is invalid. Received: " + tag);
                }
                case  26:{
                    if ("layout/activity_video_generation_0".equals(tag)) {
                        return new ActivityVideoGenerationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_video_generation is invalid. Received: " + tag);
                }
                case  27:{
                    if ("layout/activity_vip_0".equals(tag)) {
                        return new ActivityVipBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_vip is invalid. Received: " + tag);
                }
                case  28:{
                    if ("layout/activity_web_view_0".equals(tag)) {
                        return new ActivityWebViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
                }
                case  29:{
                    if ("layout/activity_withdrawal_record_0".equals(tag)) {
                        return new ActivityWithdrawalRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_withdrawal_record is invalid. Received: " + tag);
                }
                case  30:{
                    if ("layout/activity_wx_money_0".equals(tag)) {
                        return new ActivityWxMoneyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_wx_money is invalid. Received: " + tag);
                }
                case  31:{
                    if ("layout/commission_level_activity_0".equals(tag)) {
                        return new CommissionLevelActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for commission_level_activity is invalid. Received: " + tag);
                }
                case  32:{
                    if ("layout/commission_rank_activity_0".equals(tag)) {
                        return new CommissionRankActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for commission_rank_activity is invalid. Received: " + tag);
                }
                case  33:{
                    if ("layout/dialog_cdk_0".equals(tag)) {
                        return new DialogCdkBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_cdk is invalid. Received: " + tag);
                }
                case  34:{
                    if ("layout/dialog_invitation_0".equals(tag)) {
                        return new DialogInvitationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_invitation is invalid. Received: " + tag);
                }
                case  35:{
                    if ("layout/dialog_invite_friends_0".equals(tag)) {
                        return new DialogInviteFriendsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_invite_friends is invalid. Received: " + tag);
                }
                case  36:{
                    if ("layout/dialog_privacy_0".equals(tag)) {
                        return new DialogPrivacyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_privacy is invalid. Received: " + tag);
                }
                case  37:{
                    if ("layout/dialog_vip_0".equals(tag)) {
                        return new DialogVipBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_vip is invalid. Received: " + tag);
                }
                case  38:{
                    if ("layout/dialog_vip_times_0".equals(tag)) {
                        return new DialogVipTimesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_vip_times is invalid. Received: " + tag);
                }
                case  39:{
                    if ("layout/dialog_voice_setting_0".equals(tag)) {
                        return new DialogVoiceSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_voice_setting is invalid. Received: " + tag);
                }
                case  40:{
                    if ("layout/dialog_wxchaetaccount_0".equals(tag)) {
                        return new DialogWxchaetaccountBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_wxchaetaccount is invalid. Received: " + tag);
                }
                case  41:{
                    if ("layout/dialog_wxchaetgroup_0".equals(tag)) {
                        return new DialogWxchaetgroupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_wxchaetgroup is invalid. Received: " + tag);
                }
                // Index 42 uses the layout name dialogdoublefunction exactly as it stands, without
                // separators, in the tag literal, the message and the binding class name. The
                // literal must match that spelling character for character for equals to succeed.
                case  42:{
                    if ("layout/dialogdoublefunction_0".equals(tag)) {
                        return new DialogdoublefunctionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialogdoublefunction is invalid. Received: " + tag);
                }
                case  43:{
                    if ("layout/fragment_copytext_source_0".equals(tag)) {
                        return new FragmentCopytextSourceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_copytext_source is invalid. Received: " + tag);
                }
                case  44:{
                    if ("layout/fragment_course_0".equals(tag)) {
                        return new FragmentCourseBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_course is invalid. Received: " + tag);
                }
                case  45:{
                    if ("layout/fragment_details_friends_0".equals(tag)) {
                        return new FragmentDetailsFriendsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_details_friends is invalid. Received: " + tag);
                }
                case  46:{
                    if ("layout/fragment_details_money_0".equals(tag)) {
                        return new FragmentDetailsMoneyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_details_money is invalid. Received: " + tag);
                }
                case  47:{
                    if ("layout/fragment_distr_data_0".equals(tag)) {
                        return new FragmentDistrDataBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_distr_data is invalid. Received: " + tag);
                }
                case  48:{
                    if ("layout/fragment_distribution_0".equals(tag)) {
                        return new FragmentDistributionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_distribution is invalid. Received: " + tag);
                }
                // Case 49 is the target of the fragment_home lookup traced above. Only the literal
                // "layout/fragment_home_0" leads to FragmentHomeBindingImpl.
                case  49:{
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case  50:{
                    if ("layout/fragment_home_data_0".equals(tag)) {
                        return new FragmentHomeDataBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home_data is invalid. Received: " + tag);
                }
                case  51:{
                    if ("layout/fragment_moreimage_source_0".equals(tag)) {
                        return new FragmentMoreimageSourceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_moreimage_source is invalid. Received: " + tag);
                }
                case  52:{
                    if ("layout/fragment_my_0".equals(tag)) {
                        return new FragmentMyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
                }
                case  53:{
                    if ("layout/fragment_oneimage_source_0".equals(tag)) {
                        return new FragmentOneimageSourceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_oneimage_source is invalid. Received: " + tag);
                }
                case  54:{
                    if ("layout/fragment_select_music_0".equals(tag)) {
                        return new FragmentSelectMusicBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_select_music is invalid. Received: " + tag);
                }
                case  55:{
                    if ("layout/fragment_team_0".equals(tag)) {
                        return new FragmentTeamBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_team is invalid. Received: " + tag);
                }
                case  56:{
                    if ("layout/fragment_tool_0".equals(tag)) {
                        return new FragmentToolBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tool is invalid. Received: " + tag);
                }
                case  57:{
                    if ("layout/fragment_video_generation_0".equals(tag)) {
                        return new FragmentVideoGenerationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_video_generation is invalid. Received: " + tag);
                }
                case  58:{
                    if ("layout/fragment_videodownload_source_0".equals(tag)) {
                        return new FragmentVideodownloadSourceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_videodownload_source is invalid. Received: " + tag);
                }
                case  59:{
                    if ("layout/friend_details_activity_0".equals(tag)) {
                        return new FriendDetailsActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for friend_details_activity is invalid. Received: " + tag);
                }
                case  60:{
                    if ("layout/goods_video_examples_activity_0".equals(tag)) {
                        return new GoodsVideoExamplesActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for goods_video_examples_activity is invalid. Received: " + tag);
                }
                case  61:{
                    if ("layout/help_center_activity_0".equals(tag)) {
                        return new HelpCenterActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for help_center_activity is invalid. Received: " + tag);
                }
                // include_base_title is the only layout whose binding constructor here takes a
                // View array. The single root view is wrapped in a one-element array, so the same
                // constructor serves this path and the multi-view overload below. The tag check is
                // the same as in every other case.
                case  62:{
                    if ("layout/include_base_title_0".equals(tag)) {
                        return new IncludeBaseTitleBindingImpl(component, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for include_base_title is invalid. Received: " + tag);
                }
                case  63:{
                    if ("layout/item_config_mood_0".equals(tag)) {
                        return new ItemConfigMoodBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_config_mood is invalid. Received: " + tag);
                }
                case  64:{
                    if ("layout/item_copy_wiriting_0".equals(tag)) {
                        return new ItemCopyWiritingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_copy_wiriting is invalid. Received: " + tag);
                }
                case  65:{
                    if ("layout/item_course2_0".equals(tag)) {
                        return new ItemCourse2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_course2 is invalid. Received: " + tag);
                }
                case  66:{
                    if ("layout/item_distr_viewdata_0".equals(tag)) {
                        return new ItemDistrViewdataBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_distr_viewdata is invalid. Received: " + tag);
                }
                case  67:{
                    if ("layout/item_dubber_0".equals(tag)) {
                        return new ItemDubberBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_dubber is invalid. Received: " + tag);
                }
                case  68:{
                    if ("layout/item_dubbing_details_select_0".equals(tag)) {
                        return new ItemDubbingDetailsSelectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_dubbing_details_select is invalid. Received: " + tag);
                }
                case  69:{
                    if ("layout/item_dubbing_dubber_list_0".equals(tag)) {
                        return new ItemDubbingDubberListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_dubbing_dubber_list is invalid. Received: " + tag);
                }
                case  70:{
                    if ("layout/item_fiends_0".equals(tag)) {
                        return new ItemFiendsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_fiends is invalid. Received: " + tag);
                }
                case  71:{
                    if ("layout/item_home_0".equals(tag)) {
                        return new ItemHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_home is invalid. Received: " + tag);
                }
                case  72:{
                    if ("layout/item_money_details_0".equals(tag)) {
                        return new ItemMoneyDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_money_details is invalid. Received: " + tag);
                }
                case  73:{
                    if ("layout/item_mood_0".equals(tag)) {
                        return new ItemMoodBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_mood is invalid. Received: " + tag);
                }
                case  74:{
                    if ("layout/item_more_image_0".equals(tag)) {
                        return new ItemMoreImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_more_image is invalid. Received: " + tag);
                }
                case  75:{
                    if ("layout/item_my_0".equals(tag)) {
                        return new ItemMyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_my is invalid. Received: " + tag);
                }
                case  76:{
                    if ("layout/item_my_creation_video_0".equals(tag)) {
                        return new ItemMyCreationVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_my_creation_video is invalid. Received: " + tag);
                }
                case  77:{
                    if ("layout/item_my_friends_0".equals(tag)) {
                        return new ItemMyFriendsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_my_friends is invalid. Received: " + tag);
                }
                case  78:{
                    if ("layout/item_record_0".equals(tag)) {
                        return new ItemRecordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_record is invalid. Received: " + tag);
                }
                case  79:{
                    if ("layout/item_result_videos_0".equals(tag)) {
                        return new ItemResultVideosBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_result_videos is invalid. Received: " + tag);
                }
                case  80:{
                    if ("layout/item_selectback_music_0".equals(tag)) {
                        return new ItemSelectbackMusicBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_selectback_music is invalid. Received: " + tag);
                }
                case  81:{
                    if ("layout/item_task_detals_image_0".equals(tag)) {
                        return new ItemTaskDetalsImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_task_detals_image is invalid. Received: " + tag);
                }
                case  82:{
                    if ("layout/item_vip_package_0".equals(tag)) {
                        return new ItemVipPackageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_vip_package is invalid. Received: " + tag);
                }
                case  83:{
                    if ("layout/item_wx_money_select_0".equals(tag)) {
                        return new ItemWxMoneySelectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_wx_money_select is invalid. Received: " + tag);
                }
                case  84:{
                    if ("layout/my_inviter_activity_0".equals(tag)) {
                        return new MyInviterActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for my_inviter_activity is invalid. Received: " + tag);
                }
                case  85:{
                    if ("layout/my_task_list_activity_0".equals(tag)) {
                        return new MyTaskListActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for my_task_list_activity is invalid. Received: " + tag);
                }
                case  86:{
                    if ("layout/phone_login_activity_0".equals(tag)) {
                        return new PhoneLoginActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for phone_login_activity is invalid. Received: " + tag);
                }
                case  87:{
                    if ("layout/video_examples_recycler_item_0".equals(tag)) {
                        return new VideoExamplesRecyclerItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for video_examples_recycler_item is invalid. Received: " + tag);
                }
                // Index 88 is the last case and pairs with the last put into layoutIdToIndex. A
                // layout added with index 89 would need its own case here, because without one the
                // switch exits and the method returns null for a layout the table claims to know.
                case  88:{
                    if ("layout/video_tuning_activity_0".equals(tag)) {
                        return new VideoTuningActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for video_tuning_activity is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is missing from layoutIdToIndex (index 0). Every
        // positive index in the table returns or throws inside the switch.
        return null;
    }

    /**
     * Builds a binding for a layout whose content is a set of root views rather than one. A null
     * or empty array returns null before any lookup, which also guards the views[0] read below.
     * Among known layouts only include_base_title, index 62, is accepted. Any other known id with
     * a tagged first view passes the index check, matches no case and returns null, as does an
     * unknown id.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        // This uses the same table as the single-view overload, so a known layout id always yields
        // its positive index here too. Only 62 leads into a case.
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read and checked. The tags of any further views in the
            // array are not examined by this method, though the whole array is handed to the
            // binding.
            final Object tag = views[0].getTag();
            // As in the single-view overload, a missing tag on a known layout throws. The null
            // check comes before the switch, so a null first-view tag throws even for known
            // layouts that have no case here and would otherwise return null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  62:{
                    if ("layout/include_base_title_0".equals(tag)) {
                        // The whole array is passed on, so the binding receives every root view
                        // and not only the first one whose tag was checked.
                        return new IncludeBaseTitleBindingImpl(component, views);
                    }
                    throw new IllegalArgumentException("The tag for include_base_title is invalid. Received: " + tag);
                }
            }
        }
        // Reached for an unknown layout id, or for a known one other than include_base_title whose
        // first view carries a non-null tag.
        return null;
    }

    /**
     * Reverse lookup from a tag string to an R.layout id through LayoutTagMap. A null tag, or any
     * string not in the map, yields 0, which is never a valid Android resource id, so callers can
     * tell an unknown tag from a real layout. For example, "layout/fragment_my_0" returns
     * R.layout.fragment_my. "layout/fragment_my" without the "_0" suffix returns 0, because keys
     * must match exactly.
     */
    @Override
    public int getLayoutId(String tag) {
        // The early return makes the null case explicit and avoids touching LayoutTagMap, so a
        // null tag never triggers that nested class's static initialization.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagMap.layoutTags.get(tag);
        // Auto-unboxing a null Integer would throw NullPointerException, so the missing-key case
        // is turned into 0 before the value is returned as an int.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * The tag table lives in a nested class, so it is filled by that class's own static
     * initializer on first access to layoutTags, here the first getLayoutId call with a non-null
     * tag, rather than when the outer mapper class is loaded.
     */
    public static class LayoutTagMap {
        /**
         * Keys are the same tag literals that the getDataBinder cases compare against, and values
         * are the layout ids that layoutIdToIndex is keyed by. A tag read from a view therefore
         * turns into the id that getDataBinder accepts. For example, "layout/item_home_0" gives
         * R.layout.item_home, which maps to index 71, whose case tests the same literal.
         */
        public static final HashMap<String, Integer> layoutTags;
        static {
            // HashMap rounds the requested capacity of 88 up to a power of two, 128. Its 0.75
            // load-factor threshold of 96 is above the 88 entries put below, so filling the map
            // causes no rehash.
            layoutTags = new HashMap<String, Integer>(88);
            // Each key is "layout/" plus the layout name plus "_0", identical to the literal
            // tested in that layout's getDataBinder case. If a key here and that literal drift
            // apart, getLayoutId and getDataBinder disagree about the same layout.
            layoutTags.put("layout/activity_about_0", R.layout.activity_about);
            layoutTags.put("layout/activity_copy_writing_0", R.layout.activity_copy_writing);
            layoutTags.put("layout/activity_dubber_0", R.layout.activity_dubber);
            layoutTags.put("layout/activity_dubber_config_0", R.layout.activity_dubber_config);
            layoutTags.put("layout/activity_dubber_details_0", R.layout.activity_dubber_details);
            layoutTags.put("layout/activity_dubber_task_success_0", R.layout.activity_dubber_task_success);
            layoutTags.put("layout/activity_first_0", R.layout.activity_first);
            layoutTags.put("layout/activity_first_image_0", R.layout.activity_first_image);
            layoutTags.put("layout/activity_guide_link_0", R.layout.activity_guide_link);
            layoutTags.put("layout/activity_image_to_text_0", R.layout.activity_image_to_text);
            layoutTags.put("layout/activity_invitation_0", R.layout.activity_invitation);
            layoutTags.put("layout/activity_login_0", R.layout.activity_login);
            layoutTags.put("layout/activity_main_0", R.layout.activity_main);
            layoutTags.put("layout/activity_money_details_0", R.layout.activity_money_details);
            layoutTags.put("layout/activity_my_account_0", R.layout.activity_my_account);
            layoutTags.put("layout/activity_render_0", R.layout.activity_render);
            layoutTags.put("layout/activity_render_video_0", R.layout.activity_render_video);
            layoutTags.put("layout/activity_select_back_music_0", R.layout.activity_select_back_music);
            layoutTags.put("layout/activity_setting_0", R.layout.activity_setting);
            layoutTags.put("layout/activity_soure_material_0", R.layout.activity_soure_material);
            layoutTags.put("layout/activity_task_details_0", R.layout.activity_task_details);
            layoutTags.put("layout/activity_user_detail_0", R.layout.activity_user_detail);
            layoutTags.put("layout/activity_video_0", R.layout.activity_video);
            layoutTags.put("layout/activity_video_cutting_result_0", R.layout.activity_video_cutting_result);
            layoutTags.put("layout/activity_video_cutting_single_result_0", R.layout.activity_video_cutting_single_result);
            layoutTags.put("layout/activity_video_generation_0", R.layout.activity_video_generation);
            layoutTags.put("layout/activity_vip_0", R.layout.activity_vip);
            layoutTags.put("layout/activity_web_view_0", R.layout.activity_web_view);
            layoutTags.put("layout/activity_withdrawal_record_0", R.layout.activity_withdrawal_record);
            layoutTags.put("layout/activity_wx_money_0", R.layout.activity_wx_money);
            layoutTags.put("layout/commission_level_activity_0", R.layout.commission_level_activity);
            layoutTags.put("layout/commission_rank_activity_0", R.layout.commission_rank_activity);
            layoutTags.put("layout/dialog_cdk_0", R.layout.dialog_cdk);
            layoutTags.put("layout/dialog_invitation_0", R.layout.dialog_invitation);
            layoutTags.put("layout/dialog_invite_friends_0", R.layout.dialog_invite_friends);
            layoutTags.put("layout/dialog_privacy_0", R.layout.dialog_privacy);
            layoutTags.put("layout/dialog_vip_0", R.layout.dialog_vip);
            layoutTags.put("layout/dialog_vip_times_0", R.layout.dialog_vip_times);
            layoutTags.put("layout/dialog_voice_setting_0", R.layout.dialog_voice_setting);
            layoutTags.put("layout/dialog_wxchaetaccount_0", R.layout.dialog_wxchaetaccount);
            layoutTags.put("layout/dialog_wxchaetgroup_0", R.layout.dialog_wxchaetgroup);
            layoutTags.put("layout/dialogdoublefunction_0", R.layout.dialogdoublefunction);
            layoutTags.put("layout/fragment_copytext_source_0", R.layout.fragment_copytext_source);
            layoutTags.put("layout/fragment_course_0", R.layout.fragment_course);
            layoutTags.put("layout/fragment_details_friends_0", R.layout.fragment_details_friends);
            layoutTags.put("layout/fragment_details_money_0", R.layout.fragment_details_money);
            layoutTags.put("layout/fragment_distr_data_0", R.layout.fragment_distr_data);
            layoutTags.put("layout/fragment_distribution_0", R.layout.fragment_distribution);
            layoutTags.put("layout/fragment_home_0", R.layout.fragment_home);
            layoutTags.put("layout/fragment_home_data_0", R.layout.fragment_home_data);
            layoutTags.put("layout/fragment_moreimage_source_0", R.layout.fragment_moreimage_source);
            layoutTags.put("layout/fragment_my_0", R.layout.fragment_my);
            layoutTags.put("layout/fragment_oneimage_source_0", R.layout.fragment_oneimage_source);
            layoutTags.put("layout/fragment_select_music_0", R.layout.fragment_select_music);
            layoutTags.put("layout/fragment_team_0", R.layout.fragment_team);
            layoutTags.put("layout/fragment_tool_0", R.layout.fragment_tool);
            layoutTags.put("layout/fragment_video_generation_0", R.layout.fragment_video_generation);
            layoutTags.put("layout/fragment_videodownload_source_0", R.layout.fragment_videodownload_source);
            layoutTags.put("layout/friend_details_activity_0", R.layout.friend_details_activity);
            layoutTags.put("layout/goods_video_examples_activity_0", R.layout.goods_video_examples_activity);
            layoutTags.put("layout/help_center_activity_0", R.layout.help_center_activity);
            // include_base_title's tag resolves here like any other. Its layout id leads to index
            // 62, the one index both getDataBinder overloads handle.
            layoutTags.put("layout/include_base_title_0", R.layout.include_base_title);
            layoutTags.put("layout/item_config_mood_0", R.layout.item_config_mood);
            layoutTags.put("layout/item_copy_wiriting_0", R.layout.item_copy_wiriting);
            layoutTags.put("layout/item_course2_0", R.layout.item_course2);
            layoutTags.put("layout/item_distr_viewdata_0", R.layout.item_distr_viewdata);
            layoutTags.put("layout/item_dubber_0", R.layout.item_dubber);
            layoutTags.put("layout/item_dubbing_details_select_0", R.layout.item_dubbing_details_select);
            layoutTags.put("layout/item_dubbing_dubber_list_0", R.layout.item_dubbing_dubber_list);
            layoutTags.put("layout/item_fiends_0", R.layout.item_fiends);
            layoutTags.put("layout/item_home_0", R.layout.item_home);
            layoutTags.put("layout/item_money_details_0", R.layout.item_money_details);
            layoutTags.put("layout/item_mood_0", R.layout.item_mood);
            layoutTags.put("layout/item_more_image_0", R.layout.item_more_image);
            layoutTags.put("layout/item_my_0", R.layout.item_my);
            layoutTags.put("layout/item_my_creation_video_0", R.layout.item_my_creation_video);
            layoutTags.put("layout/item_my_friends_0", R.layout.item_my_friends);
            layoutTags.put("layout/item_record_0", R.layout.item_record);
            layoutTags.put("layout/item_result_videos_0", R.layout.item_result_videos);
            layoutTags.put("layout/item_selectback_music_0", R.layout.item_selectback_music);
            layoutTags.put("layout/item_task_detals_image_0", R.layout.item_task_detals_image);
            layoutTags.put("layout/item_vip_package_0", R.layout.item_vip_package);
            layoutTags.put("layout/item_wx_money_select_0", R.layout.item_wx_money_select);
            layoutTags.put("layout/my_inviter_activity_0", R.layout.my_inviter_activity);
            layoutTags.put("layout/my_task_list_activity_0", R.layout.my_task_list_activity);
            layoutTags.put("layout/phone_login_activity_0", R.layout.phone_login_activity);
            layoutTags.put("layout/video_examples_recycler_item_0", R.layout.video_examples_recycler_item);
            // The last entry pairs with index 88. The map holds one entry per index in
            // layoutIdToIndex, 88 in all, with no tag key repeated, so no put below overwrites an
            // earlier one.
            layoutTags.put("layout/video_tuning_activity_0", R.layout.video_tuning_activity);
        }
    }

    /**
     * Turns a numeric binding variable id into its name using InnerBrLookup.sKeys. SparseArray.get
     * returns null for an id with no entry, and that null is returned unchanged, so a negative id
     * or one above 177 gives null rather than an exception. For example, 138 gives "title" and 0
     * gives "_all".
     */
    @Override
    public String convertBrIdToString(int id) {
        String tmpVal = InnerBrLookup.sKeys.get(id);
        return tmpVal;
    }

    /**
     * Returns a new list holding one new mapper from the androidx data-binding base-adapters
     * library. Each call allocates both the list and that mapper, and the list capacity of 1
     * matches its single element.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * The table sits in a nested class so it is only filled when convertBrIdToString first reads
     * sKeys. Keys are consecutive integers from 0 to 177, put in ascending order. SparseArray
     * keeps keys sorted and binary-searches them, so each put here lands at the end instead of
     * shifting earlier entries.
     */
    public static class InnerBrLookup {
        /**
         * The capacity of 178 equals the number of puts below, one for each id from 0 to 177, so
         * the backing arrays need no reallocation while the static block runs.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(178);
        static {
            // Id 0 holds "_all". The names for ids 0 to 177 run in ascending ASCII order, with the
            // underscore sorting before lowercase letters, so each name's id is its position in
            // that sorted list. For example, "aboutClick" is 1, "copyWritingAdapter" is 16 and
            // "copyWritingAdapter2" is 17.
            sKeys.put(0, "_all");
            sKeys.put(1, "aboutClick");
            sKeys.put(2, "aboutStates");
            sKeys.put(3, "adapter");
            sKeys.put(4, "appChannelName");
            sKeys.put(5, "backMusicFragmentDataGoodsLoadMore");
            sKeys.put(6, "backMusicFragmentDataGoodsRefresh");
            sKeys.put(7, "bean");
            sKeys.put(8, "clickBack");
            sKeys.put(9, "codeClick");
            sKeys.put(10, "codeViewModel");
            sKeys.put(11, "commissionLevelVM");
            sKeys.put(12, "commissionRankDataAdapter");
            sKeys.put(13, "commissionRankVM");
            sKeys.put(14, "copyTextClick");
            sKeys.put(15, "copyTextStates");
            sKeys.put(16, "copyWritingAdapter");
            sKeys.put(17, "copyWritingAdapter2");
            sKeys.put(18, "copyWritingClick");
            sKeys.put(19, "copyWritingMagicAdapter");
            sKeys.put(20, "copyWritingNetBean");
            sKeys.put(21, "copyWritingRequest");
            sKeys.put(22, "copyWritingStates");
            sKeys.put(23, "courseAdapter");
            sKeys.put(24, "courseBean");
            sKeys.put(25, "courseRequest");
            sKeys.put(26, "detailsFriendsAdapter");
            sKeys.put(27, "detailsFriendsLoadMore");
            sKeys.put(28, "detailsFriendsRefresh");
            sKeys.put(29, "detailsMoneyLoadMore");
            sKeys.put(30, "detailsMoneyRefresh");
            sKeys.put(31, "distrClick");
            sKeys.put(32, "distrDataViewBean");
            sKeys.put(33, "distrFragmentData");
            sKeys.put(34, "distrFragmentDataRequest");
            sKeys.put(35, "distrbutionStates");
            sKeys.put(36, "distriViewDataAdapter");
            sKeys.put(37, "doubleClick");
            sKeys.put(38, "doubleViewModel");
            sKeys.put(39, "dubberClick");
            sKeys.put(40, "dubberConfigClick");
            sKeys.put(41, "dubberConfigStates");
            sKeys.put(42, "dubberDataGoodsLoadMore");
            sKeys.put(43, "dubberDataGoodsRefresh");
            sKeys.put(44, "dubberDetailsClick");
            sKeys.put(45, "dubberDetailsStats");
            sKeys.put(46, "dubberListAdapter");
            sKeys.put(47, "dubberRequest");
            sKeys.put(48, "dubberTapAdapter");
            sKeys.put(49, "dubbingDetailsFootAdapter");
            sKeys.put(50, "editLitenerChange");
            sKeys.put(51, "examplesAdapter");
            sKeys.put(52, "examplesClick");
            sKeys.put(53, "examplesLoadMore");
            sKeys.put(54, "examplesRefresh");
            sKeys.put(55, "examplesVM");
            sKeys.put(56, "firendsBean");
            sKeys.put(57, "firstActivityStates");
            sKeys.put(58, "firstClick");
            sKeys.put(59, "firstImageState");
            sKeys.put(60, "friendDetailsAdapter");
            sKeys.put(61, "friendsAdapter");
            sKeys.put(62, "guideLinkClick");
            sKeys.put(63, "guideLinkStates");
            sKeys.put(64, "helpClick");
            sKeys.put(65, "helpVM");
            sKeys.put(66, "homeBean");
            sKeys.put(67, "homeDataRequest");
            sKeys.put(68, "homeFragmentAdapter");
            sKeys.put(69, "homeFragmentDataGoodsLoadMore");
            sKeys.put(70, "homeFragmentDataGoodsRefresh");
            sKeys.put(71, "homeRequest");
            sKeys.put(72, "ijkProgressListener");
            sKeys.put(73, "imageToTextClick");
            sKeys.put(74, "imageToTextStates");
            sKeys.put(75, "invitationClick");
            sKeys.put(76, "invitationRequest");
            sKeys.put(77, "invitationStates");
            sKeys.put(78, "inviterClick");
            sKeys.put(79, "levelClick");
            sKeys.put(80, "listBean");
            sKeys.put(81, "loginClick");
            sKeys.put(82, "loginRequest");
            sKeys.put(83, "loginStates");
            sKeys.put(84, "mainActivityStates");
            sKeys.put(85, "mainAdapter");
            sKeys.put(86, "mainBmAdapter");
            sKeys.put(87, "moneyActivityTapAdapter");
            sKeys.put(88, "moneyDetailsAdapter");
            sKeys.put(89, "moneyDetailsBean");
            sKeys.put(90, "moneyDetailsClick");
            sKeys.put(91, "moneyDetailsRequest");
            sKeys.put(92, "moneyDetailsStates");
            sKeys.put(93, "moodAdapter");
            sKeys.put(94, "moodBean");
            sKeys.put(95, "moreImageAdapter");
            sKeys.put(96, "moreImageClick");
            sKeys.put(97, "moreImageData");
            sKeys.put(98, "moreImageStates");
            sKeys.put(99, "myAccountClick");
            sKeys.put(100, "myAccountStates");
            sKeys.put(101, "myFragmentClick");
            sKeys.put(102, "myFragmentStates");
            sKeys.put(103, "myInviterVM");
            sKeys.put(104, "myTaskDataRequest");
            sKeys.put(105, "onceImg");
            sKeys.put(106, "oneImageClick");
            sKeys.put(107, "oneImageStates");
            sKeys.put(108, "phoneLoginViewModel");
            sKeys.put(109, "privacyClick");
            sKeys.put(110, "privacyTexts");
            sKeys.put(111, "privacyViewModel");
            sKeys.put(112, "renderRequest");
            sKeys.put(113, "renderStates");
            sKeys.put(114, "renderVideoClick");
            sKeys.put(115, "renderVideoState");
            sKeys.put(116, "resultClick");
            sKeys.put(117, "selctMusicFragmentItemAdapter");
            sKeys.put(118, "selectBackMusicClick");
            sKeys.put(119, "selectBackMusicStates");
            sKeys.put(120, "selectMusicBean");
            sKeys.put(121, "selectMusicFragmentRequest");
            sKeys.put(122, "settingClick");
            sKeys.put(123, "settingViewModel");
            sKeys.put(124, "singleStates");
            sKeys.put(125, "singleVideoRequest");
            sKeys.put(126, "sourceTabAdapter");
            sKeys.put(127, "soureMaterialClick");
            sKeys.put(128, "soureMaterialStates");
            sKeys.put(129, "taskClick");
            sKeys.put(130, "taskDetailsAdapter");
            sKeys.put(131, "taskDetailsClick");
            sKeys.put(132, "taskDetailsStates");
            sKeys.put(133, "taskDetalsBean");
            sKeys.put(134, "taskGoodsLoadMore");
            sKeys.put(135, "taskGoodsRefresh");
            sKeys.put(136, "taskStates");
            sKeys.put(137, "teamFragmentVM");
            // Id 138 maps to "title", the value used in the convertBrIdToString example.
            sKeys.put(138, "title");
            sKeys.put(139, "toolClick");
            sKeys.put(140, "toolStates");
            sKeys.put(141, "userDetailClick");
            sKeys.put(142, "userDetailStates");
            sKeys.put(143, "userDetailsFriendsRequest");
            sKeys.put(144, "videoClick");
            sKeys.put(145, "videoCuttingResultVM");
            sKeys.put(146, "videoGenerationFragmentVM");
            sKeys.put(147, "videoGenerationVM");
            sKeys.put(148, "videoStates");
            sKeys.put(149, "videoTuningClick");
            sKeys.put(150, "videoTuningStates");
            sKeys.put(151, "viewpager2ChangeListener");
            sKeys.put(152, "vipClick");
            sKeys.put(153, "vipDialogClick");
            sKeys.put(154, "vipDialogViewModel");
            sKeys.put(155, "vipStates");
            sKeys.put(156, "voiceSettingClick");
            sKeys.put(157, "voiceSettingViewModel");
            sKeys.put(158, "webClick");
            sKeys.put(159, "webVM");
            sKeys.put(160, "wxChatAccountViewModel");
            sKeys.put(161, "wxChatClick");
            sKeys.put(162, "wxChatGroupClick");
            sKeys.put(163, "wxChatGroupViewModel");
            // The name for id 164 is kept exactly as spelled. Lookups go by numeric id, so the
            // spelling only matters to code that compares the returned string.
            sKeys.put(164, "wxMonexySelectBean");
            sKeys.put(165, "wxMoneyClick");
            sKeys.put(166, "wxMoneySelectAdapter");
            sKeys.put(167, "wxMoneyViewModel");
            sKeys.put(168, "wxRecordAdapter");
            sKeys.put(169, "wxRecordBean");
            sKeys.put(170, "wxRecordLoadMore");
            sKeys.put(171, "wxRecordRefresh");
            sKeys.put(172, "wxSubmitRecordClick");
            sKeys.put(173, "wxSubmitRecordRequest");
            sKeys.put(174, "yinliang");
            sKeys.put(175, "yinyue");
            sKeys.put(176, "yudiao");
            // 177 is the highest id with an entry. convertBrIdToString returns null for any id
            // from 178 upward, because SparseArray has no key there.
            sKeys.put(177, "yusu");
        }
    }
}
