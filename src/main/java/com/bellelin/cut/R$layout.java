/*
 * Supplies int handles for layout resources under type byte 0x0c. Each is what an inflate call or
 * setContentView takes to build a view hierarchy, and the R$id handles name views inside those
 * hierarchies. Values rise with names in code-point order, and as compile-time constants they are
 * copied into callers when those callers are compiled.
 */
package com.bellelin.cut;

public final class R$layout {
  /**
   * activity_ layouts run from 0x7f0c001c to 0x7f0c0055. activity_first (0x7f0c0028) sorts before
   * activity_first_image (0x7f0c0029), a prefix before its extension.
   */
  public static final int activity_about = 0x7f0c001c;

  public static final int activity_copy_writing = 0x7f0c001d;

  public static final int activity_dubber = 0x7f0c0020;

  public static final int activity_dubber_config = 0x7f0c0021;

  public static final int activity_dubber_details = 0x7f0c0022;

  public static final int activity_dubber_task_success = 0x7f0c0023;

  public static final int activity_first = 0x7f0c0028;

  public static final int activity_first_image = 0x7f0c0029;

  public static final int activity_guide_link = 0x7f0c002a;

  public static final int activity_image_to_text = 0x7f0c002b;

  public static final int activity_invitation = 0x7f0c002d;

  public static final int activity_login = 0x7f0c002f;

  public static final int activity_main = 0x7f0c0030;

  public static final int activity_money_details = 0x7f0c0031;

  public static final int activity_my_account = 0x7f0c0034;

  /**
   * activity_render and activity_render_video are separate layouts at 0x7f0c003c and 0x7f0c003d;
   * inflating one does not bring in the other.
   */
  public static final int activity_render = 0x7f0c003c;

  public static final int activity_render_video = 0x7f0c003d;

  public static final int activity_select_back_music = 0x7f0c003e;

  public static final int activity_setting = 0x7f0c0040;

  public static final int activity_soure_material = 0x7f0c0041;

  public static final int activity_task_details = 0x7f0c0042;

  public static final int activity_user_detail = 0x7f0c004b;

  public static final int activity_video = 0x7f0c004c;

  /**
   * activity_video_cutting_result (0x7f0c004d) and activity_video_cutting_single_result
   * (0x7f0c004e) are ordered by the letter after cutting_, 'r' before 's'.
   */
  public static final int activity_video_cutting_result = 0x7f0c004d;

  public static final int activity_video_cutting_single_result = 0x7f0c004e;

  public static final int activity_video_generation = 0x7f0c004f;

  public static final int activity_vip = 0x7f0c0052;

  public static final int activity_web_view = 0x7f0c0053;

  public static final int activity_withdrawal_record = 0x7f0c0054;

  public static final int activity_wx_money = 0x7f0c0055;

  /**
   * Names ending in _activity sort by their first word, so these two land among the c names at
   * 0x7f0c0063 and 0x7f0c0064.
   */
  public static final int commission_level_activity = 0x7f0c0063;

  public static final int commission_rank_activity = 0x7f0c0064;

  /**
   * dialog_ layouts span 0x7f0c0076 to 0x7f0c0086. dialogdoublefunction then takes 0x7f0c0087
   * because '_' (0x5F) is below 'd' (0x64).
   */
  public static final int dialog_cdk = 0x7f0c0076;

  public static final int dialog_invitation = 0x7f0c0079;

  public static final int dialog_invite_friends = 0x7f0c007a;

  public static final int dialog_privacy = 0x7f0c007c;

  public static final int dialog_pro_loading = 0x7f0c007d;

  public static final int dialog_vip = 0x7f0c0082;

  public static final int dialog_vip_times = 0x7f0c0083;

  public static final int dialog_voice_setting = 0x7f0c0084;

  public static final int dialog_wxchaetaccount = 0x7f0c0085;

  public static final int dialog_wxchaetgroup = 0x7f0c0086;

  public static final int dialogdoublefunction = 0x7f0c0087;

  public static final int empty_control_video = 0x7f0c008e;

  public static final int first_video_ijk = 0x7f0c0092;

  /**
   * fragment_ layouts start at 0x7f0c0097 but are not contiguous: fragment_distribution is
   * 0x7f0c009c and fragment_home is 0x7f0c00f9.
   */
  public static final int fragment_copytext_source = 0x7f0c0097;

  public static final int fragment_course = 0x7f0c0098;

  public static final int fragment_details_friends = 0x7f0c0099;

  public static final int fragment_details_money = 0x7f0c009a;

  public static final int fragment_distr_data = 0x7f0c009b;

  public static final int fragment_distribution = 0x7f0c009c;

  public static final int fragment_home = 0x7f0c00f9;

  public static final int fragment_home_data = 0x7f0c00fa;

  public static final int fragment_moreimage_source = 0x7f0c0107;

  public static final int fragment_my = 0x7f0c0109;

  public static final int fragment_oneimage_source = 0x7f0c010a;

  public static final int fragment_select_music = 0x7f0c0117;

  public static final int fragment_team = 0x7f0c0119;

  public static final int fragment_tool = 0x7f0c011f;

  public static final int fragment_video_generation = 0x7f0c0121;

  public static final int fragment_videodownload_source = 0x7f0c0122;

  public static final int friend_details_activity = 0x7f0c0126;

  public static final int goods_video_examples_activity = 0x7f0c0129;

  public static final int help_center_activity = 0x7f0c012b;

  /**
   * The include_ prefix has no effect on the value; include_base_title is 0x7f0c012e and
   * include_image is 0x7f0c012f, like any other layout here.
   */
  public static final int include_base_title = 0x7f0c012e;

  public static final int include_image = 0x7f0c012f;

  public static final int item_config_mood = 0x7f0c0136;

  public static final int item_copy_wiriting = 0x7f0c0137;

  public static final int item_course2 = 0x7f0c0138;

  public static final int item_distr_viewdata = 0x7f0c013a;

  public static final int item_dubber = 0x7f0c013c;

  public static final int item_dubbing_details_select = 0x7f0c013d;

  public static final int item_dubbing_dubber_list = 0x7f0c013e;

  public static final int item_fiends = 0x7f0c0142;

  public static final int item_home = 0x7f0c014a;

  public static final int item_money_details = 0x7f0c0155;

  public static final int item_mood = 0x7f0c0156;

  public static final int item_more_image = 0x7f0c0157;

  /**
   * item_my (0x7f0c015a) precedes item_my_creation_video and item_my_friends, a prefix before its
   * extensions.
   */
  public static final int item_my = 0x7f0c015a;

  public static final int item_my_creation_video = 0x7f0c015b;

  public static final int item_my_friends = 0x7f0c015c;

  public static final int item_record = 0x7f0c0167;

  public static final int item_result_videos = 0x7f0c0169;

  public static final int item_selectback_music = 0x7f0c016c;

  public static final int item_task_detals_image = 0x7f0c0175;

  public static final int item_vip_package = 0x7f0c0181;

  public static final int item_wx_money_select = 0x7f0c0182;

  /**
   * my_inviter_activity and my_task_list_activity follow the same first-word ordering, at
   * 0x7f0c01c0 and 0x7f0c01c1.
   */
  public static final int my_inviter_activity = 0x7f0c01c0;

  public static final int my_task_list_activity = 0x7f0c01c1;

  public static final int phone_login_activity = 0x7f0c01e6;

  /**
   * simple_pager_title_layout (0x7f0c01f7) is a layout handle, not a view id, so it is inflated
   * rather than looked up with findViewById.
   */
  public static final int simple_pager_title_layout = 0x7f0c01f7;

  public static final int video_examples_recycler_item = 0x7f0c0222;

  /**
   * video_tuning_activity, at 0x7f0c022b, is the highest layout value listed.
   */
  public static final int video_tuning_activity = 0x7f0c022b;

  private R$layout() {}
}
