/*
 * Maps drawable resource names to int handles under package byte 0x7f and type byte 0x08, which
 * the platform resolves to images, selectors or shapes on request. The constants are independent
 * of one another: names that share a prefix or a paired suffix are not linked in code, and their
 * values simply rise with the names in code-point order. Each field is a static final int with a
 * constant initializer, so the Java compiler copies the number into every class that reads it. A
 * changed value reaches those callers only once they are recompiled.
 */
package com.bellelin.cut;

/**
 * Final with a private constructor, so it is never instantiated or subclassed and serves only as a
 * namespace for the constants.
 */
public final class R$drawable {
  /**
   * Worked decode of the handle layout: 0x7f08005b splits into package 0x7f, type 0x08 and entry
   * 0x005b (91). Only the package and type bytes are shared across this class.
   */
  public static final int animated = 0x7f08005b;

  public static final int bd_only_top = 0x7f080060;

  /**
   * Field names are bound to resource names, so renaming the resource renames this constant and
   * breaks every caller that refers to it by the old name.
   */
  public static final int erweima = 0x7f08012e;

  /**
   * Has type byte 0x08, while R$mipmap.ic_launcher has 0x0e, so the two are separate resources
   * despite the overlapping names.
   */
  public static final int ic_launcher_foreground = 0x7f08028a;

  public static final int ic_white_back = 0x7f0803eb;

  /**
   * Start of the icon_ run at 0x7f0803ec. From here the values mostly climb by one per name, e.g.
   * icon_about_us is 0x7f0803ed and icon_add_friends is 0x7f0803ee.
   */
  public static final int icon_a_dubbing = 0x7f0803ec;

  public static final int icon_about_us = 0x7f0803ed;

  public static final int icon_add_friends = 0x7f0803ee;

  public static final int icon_alipay = 0x7f0803ef;

  public static final int icon_arrows_right = 0x7f0803f0;

  public static final int icon_arrows_right_orange = 0x7f0803f1;

  public static final int icon_audio_playback = 0x7f0803f2;

  public static final int icon_auto = 0x7f0803f3;

  public static final int icon_back = 0x7f0803f4;

  public static final int icon_balance_detail = 0x7f0803f5;

  public static final int icon_black_back = 0x7f0803f6;

  public static final int icon_cache = 0x7f0803f7;

  public static final int icon_cdk = 0x7f0803f8;

  /**
   * icon_checkbox_def (0x7f0803f9) and icon_checkbox_sel (0x7f0803fa) are two separate handles.
   * Any state-based switch between them has to name both constants, since nothing here ties them
   * together.
   */
  public static final int icon_checkbox_def = 0x7f0803f9;

  public static final int icon_checkbox_sel = 0x7f0803fa;

  public static final int icon_cleartext = 0x7f0803fb;

  public static final int icon_clip_test = 0x7f0803fc;

  public static final int icon_code_copy = 0x7f0803fd;

  public static final int icon_collect_click_del = 0x7f0803fe;

  public static final int icon_collect_click_sel = 0x7f0803ff;

  public static final int icon_copy_link = 0x7f080400;

  public static final int icon_copy_text = 0x7f080401;

  public static final int icon_course = 0x7f080402;

  public static final int icon_create_taskimg = 0x7f080403;

  public static final int icon_detail = 0x7f080404;

  public static final int icon_dh = 0x7f080405;

  public static final int icon_dialog_cancel = 0x7f080406;

  public static final int icon_dialog_invite_four = 0x7f080407;

  public static final int icon_dialog_invite_one = 0x7f080408;

  public static final int icon_dialog_invite_three = 0x7f080409;

  public static final int icon_dialog_invite_two = 0x7f08040a;

  public static final int icon_dy = 0x7f08040b;

  public static final int icon_dyfans = 0x7f08040c;

  public static final int icon_glide_defualt_img = 0x7f08040d;

  public static final int icon_goto = 0x7f08040e;

  public static final int icon_gzh = 0x7f08040f;

  public static final int icon_header_dufalut = 0x7f080410;

  public static final int icon_home_arrows_right = 0x7f080411;

  public static final int icon_home_bgm = 0x7f080412;

  public static final int icon_home_dabber = 0x7f080413;

  public static final int icon_home_toning = 0x7f080414;

  public static final int icon_label_vip = 0x7f080415;

  public static final int icon_level_def = 0x7f080416;

  public static final int icon_level_light = 0x7f080417;

  public static final int icon_login_top = 0x7f080418;

  public static final int icon_logout = 0x7f080419;

  public static final int icon_member_def = 0x7f08041a;

  public static final int icon_member_sel = 0x7f08041b;

  public static final int icon_money_check = 0x7f08041c;

  public static final int icon_mp3 = 0x7f08041d;

  public static final int icon_mp4_link = 0x7f08041e;

  public static final int icon_music_sq = 0x7f08041f;

  public static final int icon_my_arrows_right = 0x7f080420;

  public static final int icon_my_team = 0x7f080421;

  public static final int icon_myservice = 0x7f080422;

  public static final int icon_mysetting = 0x7f080423;

  public static final int icon_myvip = 0x7f080424;

  public static final int icon_num_add = 0x7f080425;

  public static final int icon_num_subtract = 0x7f080426;

  /**
   * icon_pause (0x7f080427) comes one below icon_pause_pink (0x7f080428) because a name sorts
   * before its extension; icon_play and icon_play_pink follow the same rule at 0x7f08042b and
   * 0x7f08042c.
   */
  public static final int icon_pause = 0x7f080427;

  public static final int icon_pause_pink = 0x7f080428;

  public static final int icon_phone = 0x7f080429;

  public static final int icon_phone_number = 0x7f08042a;

  public static final int icon_play = 0x7f08042b;

  public static final int icon_play_pink = 0x7f08042c;

  public static final int icon_popup_cancel = 0x7f08042d;

  public static final int icon_popup_vip = 0x7f08042e;

  public static final int icon_pri_select = 0x7f08042f;

  public static final int icon_pri_unselect = 0x7f080430;

  public static final int icon_privacy_agreement = 0x7f080431;

  public static final int icon_quan_s = 0x7f080432;

  public static final int icon_qywxq = 0x7f080433;

  public static final int icon_right = 0x7f080434;

  public static final int icon_right_arrow_green = 0x7f080435;

  /**
   * The scale_ names sort by the letters of their suffixes, so icon_scale_three (0x7f080437) comes
   * before icon_scale_two (0x7f080438).
   */
  public static final int icon_scale_one = 0x7f080436;

  public static final int icon_scale_three = 0x7f080437;

  public static final int icon_scale_two = 0x7f080438;

  public static final int icon_select_video = 0x7f080439;

  public static final int icon_service = 0x7f08043a;

  public static final int icon_setting = 0x7f08043b;

  public static final int icon_share = 0x7f08043c;

  public static final int icon_sqqz = 0x7f08043d;

  public static final int icon_super_dubbing = 0x7f08043e;

  /**
   * Five tab pairs follow, each _def value one below its _sel partner, e.g. icon_tab_home_def
   * 0x7f08043f and icon_tab_home_sel 0x7f080440.
   */
  public static final int icon_tab_home_def = 0x7f08043f;

  public static final int icon_tab_home_sel = 0x7f080440;

  public static final int icon_tab_my_def = 0x7f080441;

  public static final int icon_tab_my_sel = 0x7f080442;

  public static final int icon_tab_team_def = 0x7f080443;

  public static final int icon_tab_team_sel = 0x7f080444;

  public static final int icon_tab_tool_def = 0x7f080445;

  public static final int icon_tab_tool_sel = 0x7f080446;

  public static final int icon_tab_tutorial_def = 0x7f080447;

  public static final int icon_tab_tutorial_sel = 0x7f080448;

  public static final int icon_task_notice = 0x7f080449;

  public static final int icon_team_arrows_right = 0x7f08044a;

  public static final int icon_team_arrows_right_red = 0x7f08044b;

  public static final int icon_team_txt_money = 0x7f08044c;

  public static final int icon_tips_arrows_right = 0x7f08044d;

  /**
   * icon_tool_main_0 through icon_tool_main_6 occupy seven consecutive values, 0x7f08044e to
   * 0x7f080454. Computing one from another by adding an offset relies on that layout, which a
   * rebuild with added resources can shift; the named constants stay correct.
   */
  public static final int icon_tool_main_0 = 0x7f08044e;

  public static final int icon_tool_main_1 = 0x7f08044f;

  public static final int icon_tool_main_2 = 0x7f080450;

  public static final int icon_tool_main_3 = 0x7f080451;

  public static final int icon_tool_main_4 = 0x7f080452;

  public static final int icon_tool_main_5 = 0x7f080453;

  public static final int icon_tool_main_6 = 0x7f080454;

  public static final int icon_txt_label_left = 0x7f080455;

  public static final int icon_txt_label_right = 0x7f080456;

  public static final int icon_upgrade = 0x7f080457;

  public static final int icon_user_agreement = 0x7f080458;

  public static final int icon_verify = 0x7f080459;

  public static final int icon_video_buy = 0x7f08045a;

  public static final int icon_video_music = 0x7f08045b;

  public static final int icon_video_pause = 0x7f08045c;

  public static final int icon_video_play = 0x7f08045d;

  public static final int icon_video_vertical = 0x7f08045e;

  public static final int icon_vip_ali = 0x7f08045f;

  public static final int icon_vip_arrows_right = 0x7f080460;

  public static final int icon_vip_back = 0x7f080461;

  public static final int icon_vip_group = 0x7f080462;

  public static final int icon_vip_in = 0x7f080463;

  public static final int icon_vip_menu_one = 0x7f080464;

  public static final int icon_vip_menu_three = 0x7f080465;

  public static final int icon_vip_menu_two = 0x7f080466;

  public static final int icon_vip_un = 0x7f080467;

  public static final int icon_vip_wx = 0x7f080468;

  public static final int icon_wechat = 0x7f08046a;

  public static final int icon_wechat_pay = 0x7f08046b;

  public static final int icon_wechat_white = 0x7f08046c;

  /**
   * icon_wm_mt_1 to _3 share their names with R$id.icon_wm_mt_1 to _3, but the type bytes differ
   * (0x08 here, 0x09 there). The values never clash, and each must go to the API for its own
   * resource type.
   */
  public static final int icon_wm_mt_1 = 0x7f08046d;

  public static final int icon_wm_mt_2 = 0x7f08046e;

  public static final int icon_wm_mt_3 = 0x7f08046f;

  /**
   * The spelled-out suffixes sort alphabetically after the digit ones, so four, one, three and two
   * take 0x7f080470 to 0x7f080473 in that order.
   */
  public static final int icon_wm_mt_four = 0x7f080470;

  public static final int icon_wm_mt_one = 0x7f080471;

  public static final int icon_wm_mt_three = 0x7f080472;

  public static final int icon_wm_mt_two = 0x7f080473;

  public static final int icon_wx_history_img = 0x7f080474;

  public static final int icon_yqm = 0x7f080475;

  /**
   * Start of the img_ run at 0x7f080476, directly after the last icon_ entry at 0x7f080475.
   */
  public static final int img = 0x7f080476;

  public static final int img_appicon_group = 0x7f080477;

  public static final int img_control_ele = 0x7f080478;

  public static final int img_course_text = 0x7f080479;

  public static final int img_dhlc = 0x7f08047a;

  public static final int img_giveup_title = 0x7f08047b;

  public static final int img_gray_avator_placeholder = 0x7f08047c;

  public static final int img_home_banner = 0x7f08047d;

  /**
   * The img_home_ names sort by letters, so img_home_two (0x7f080481) lands after
   * img_home_title_text (0x7f080480).
   */
  public static final int img_home_one = 0x7f08047e;

  public static final int img_home_three = 0x7f08047f;

  public static final int img_home_title_text = 0x7f080480;

  public static final int img_home_two = 0x7f080481;

  public static final int img_logo = 0x7f080482;

  public static final int img_logo_first = 0x7f080483;

  public static final int img_my_avatar = 0x7f080484;

  public static final int img_my_card = 0x7f080485;

  public static final int img_placeholder = 0x7f080486;

  public static final int img_placeholder_order_notdata = 0x7f080487;

  public static final int img_popup_bg = 0x7f080488;

  public static final int img_popup_ele_hand = 0x7f080489;

  public static final int img_popup_invite_title = 0x7f08048a;

  public static final int img_poster_share = 0x7f08048b;

  public static final int img_splash_bg = 0x7f08048c;

  public static final int img_step_arrows = 0x7f08048d;

  public static final int img_steps = 0x7f08048e;

  public static final int img_tag_svip = 0x7f08048f;

  public static final int img_team_table = 0x7f080490;

  public static final int img_team_top = 0x7f080491;

  public static final int img_title_vip_2 = 0x7f080492;

  public static final int img_tool_title_text = 0x7f080493;

  public static final int img_tool_vip = 0x7f080494;

  public static final int img_vip_def = 0x7f080495;

  public static final int img_vip_sel = 0x7f080496;

  public static final int img_vip_title = 0x7f080497;

  public static final int img_vip_title_tehui = 0x7f080498;

  public static final int img_vip_top = 0x7f080499;

  public static final int img_vip_top_title = 0x7f08049a;

  public static final int img_wm_top_bg = 0x7f08049b;

  /**
   * Values keep rising across prefixes but are not contiguous: img_wm_top_bg is 0x7f08049b and
   * progress_video_bg is 0x7f08054c.
   */
  public static final int progress_video_bg = 0x7f08054c;

  public static final int progressbar_upload_value_horizontal = 0x7f08054d;

  /**
   * selector_ handles start at 0x7f0805a0. selector_login_red_cb and selector_login_red_cb_select
   * sit one apart because the shorter name sorts first.
   */
  public static final int selector_login_red_cb = 0x7f0805a0;

  public static final int selector_login_red_cb_select = 0x7f0805a1;

  public static final int selector_member_payment_cb = 0x7f0805a2;

  public static final int selector_phone_login = 0x7f0805a3;

  public static final int selector_video_status = 0x7f0805a5;

  public static final int selector_vip_package_img = 0x7f0805a6;

  /**
   * The shape_ handles are not contiguous either: shape_common_bg is 0x7f0805b6 and the next,
   * shape_red_txt_label, is 0x7f0805bf, so no shape can be reached by an offset from another.
   */
  public static final int shape_common_bg = 0x7f0805b6;

  public static final int shape_red_txt_label = 0x7f0805bf;

  public static final int shape_video_placeholder = 0x7f0805c6;

  public static final int shape_video_type_label = 0x7f0805c7;

  public static final int shape_vip_package_bg = 0x7f0805c8;

  public static final int shape_vip_title_label = 0x7f0805c9;

  /**
   * voice_setting_progress (0x7f08066a) and voice_setting_thumb (0x7f08066b) are separate
   * drawables; looking up one never yields the other.
   */
  public static final int voice_setting_progress = 0x7f08066a;

  public static final int voice_setting_thumb = 0x7f08066b;

  /**
   * Highest value in this class, 0x7f080672; every other drawable handle listed is below it.
   */
  public static final int wechatgroup = 0x7f080672;

  private R$drawable() {}
}
