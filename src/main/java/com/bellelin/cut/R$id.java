/*
 * Supplies int handles, all with type byte 0x09, that identify views in layouts. Code passes them
 * to lookups such as findViewById, which search only the hierarchy they are called on and return
 * null when the id is absent there. One id may be assigned in several layouts, so a handle names a
 * slot rather than a single view. Values rise with names in code-point order, which puts digits
 * and capitals ahead of the underscore. The fields are compile-time constants, so they work as
 * switch case labels and are inlined into callers.
 */
package com.bellelin.cut;

public final class R$id {
  /**
   * Decoded example of the handle layout: 0x7f090021 is package 0x7f, type 0x09 and entry 0x0021.
   * Only the entry part changes from one id to the next.
   */
  public static final int about_app_image = 0x7f090021;

  public static final int appbar_layout = 0x7f090076;

  /**
   * cb_welcome_desc (0x7f09022c, entry 556) and tv_welcome_desc (0x7f090987) are distinct ids; a
   * lookup with one never finds a view tagged with the other.
   */
  public static final int cb_welcome_desc = 0x7f09022c;

  /**
   * The cl_ ids form a block of fifteen consecutive values, 0x7f09023e through 0x7f09024c, in
   * code-point name order.
   */
  public static final int cl_auto_cut = 0x7f09023e;

  public static final int cl_clip_test = 0x7f09023f;

  /**
   * cl_goods_info sorts before cl_goods_info_dialog because a name that is a prefix of another
   * comes first, giving 0x7f090240 and 0x7f090241.
   */
  public static final int cl_goods_info = 0x7f090240;

  public static final int cl_goods_info_dialog = 0x7f090241;

  public static final int cl_goods_money = 0x7f090242;

  public static final int cl_home_balance = 0x7f090243;

  public static final int cl_home_commerce = 0x7f090244;

  public static final int cl_home_team = 0x7f090245;

  public static final int cl_item_parent = 0x7f090246;

  public static final int cl_parent_layout = 0x7f090247;

  public static final int cl_select_local_video = 0x7f090248;

  public static final int cl_task_info_copy = 0x7f090249;

  public static final int cl_team_friends = 0x7f09024a;

  public static final int cl_title = 0x7f09024b;

  public static final int cl_video_zhuanqian1 = 0x7f09024c;

  /**
   * copyWritingLink and copyWritingMagic (0x7f090264, 0x7f090265) come before copyWriting_botton
   * (0x7f090266) because 'L' and 'M' have lower code points than '_'. The eight copyWriting ids
   * are consecutive.
   */
  public static final int copyWritingLink = 0x7f090264;

  public static final int copyWritingMagic = 0x7f090265;

  public static final int copyWriting_botton = 0x7f090266;

  public static final int copyWriting_copy_button = 0x7f090267;

  public static final int copyWriting_copy_local_button = 0x7f090268;

  public static final int copyWriting_local_add = 0x7f090269;

  public static final int copyWriting_local_const = 0x7f09026a;

  public static final int copyWriting_local_title = 0x7f09026b;

  public static final int course_fragment_title = 0x7f09026f;

  /**
   * createBmp (0x7f090272) precedes create_MP3_download (0x7f090273) for the same reason: 'B'
   * sorts before '_'.
   */
  public static final int createBmp = 0x7f090272;

  public static final int create_MP3_download = 0x7f090273;

  public static final int create_MP4_download = 0x7f090274;

  public static final int create_wav_download = 0x7f090275;

  /**
   * details_dubbing_ ids run from 0x7f090295 to 0x7f09029a and are distinct values from the
   * dubbingDetails_ and dubbing_details_ ids further down, despite the similar words.
   */
  public static final int details_dubbing_nickname = 0x7f090295;

  public static final int details_dubbing_play = 0x7f090296;

  public static final int details_dubbing_select_background = 0x7f090297;

  public static final int details_dubbing_select_header = 0x7f090298;

  public static final int details_dubbing_select_intro = 0x7f090299;

  public static final int details_dubbing_select_use = 0x7f09029a;

  /**
   * dialog_ ids cover 0x7f09029c to 0x7f0902a7; dialog_vip_title and dialog_vip_title2 sit one
   * apart at 0x7f0902a2 and 0x7f0902a3.
   */
  public static final int dialog_double_end = 0x7f09029c;

  public static final int dialog_double_sure = 0x7f09029d;

  public static final int dialog_vip_bottom = 0x7f09029f;

  public static final int dialog_vip_img = 0x7f0902a0;

  public static final int dialog_vip_tehui = 0x7f0902a1;

  public static final int dialog_vip_title = 0x7f0902a2;

  public static final int dialog_vip_title2 = 0x7f0902a3;

  public static final int dialog_voice_defualt = 0x7f0902a4;

  public static final int dialog_voice_linear = 0x7f0902a5;

  public static final int dialog_voice_save = 0x7f0902a6;

  public static final int dialog_voice_title = 0x7f0902a7;

  /**
   * distribution_ ids span six consecutive values, 0x7f0902ae to 0x7f0902b3, each a separate
   * lookup key.
   */
  public static final int distribution_header_create = 0x7f0902ae;

  public static final int distribution_header_image = 0x7f0902af;

  public static final int distribution_header_name = 0x7f0902b0;

  public static final int distribution_img = 0x7f0902b1;

  public static final int distribution_linear = 0x7f0902b2;

  public static final int distribution_textview = 0x7f0902b3;

  /**
   * dubber_config_ names mix capitals into their suffixes, e.g. body_backGround at 0x7f0902cf.
   * Java identifiers are case-sensitive, so each must be written exactly as declared.
   */
  public static final int dubber_config_body_backGround = 0x7f0902cf;

  public static final int dubber_config_body_clear = 0x7f0902d0;

  public static final int dubber_config_body_dubberList = 0x7f0902d1;

  public static final int dubber_config_body_edit = 0x7f0902d2;

  public static final int dubber_config_body_leg = 0x7f0902d3;

  public static final int dubber_config_body_setting = 0x7f0902d4;

  /**
   * headerConstrain through headerName sit at 0x7f0902d5 to 0x7f0902d9, followed by moodRecycler
   * (0x7f0902da) and moodSize (0x7f0902db).
   */
  public static final int dubber_config_headerConstrain = 0x7f0902d5;

  public static final int dubber_config_headerImage = 0x7f0902d6;

  public static final int dubber_config_headerIntro = 0x7f0902d7;

  public static final int dubber_config_headerLevel = 0x7f0902d8;

  public static final int dubber_config_headerName = 0x7f0902d9;

  public static final int dubber_config_moodRecycler = 0x7f0902da;

  public static final int dubber_config_moodSize = 0x7f0902db;

  /**
   * dubbingDetails_ (from 0x7f0902dc) sorts before dubbing_details_ (from 0x7f0902e0) because 'D'
   * is below '_'.
   */
  public static final int dubbingDetails_header = 0x7f0902dc;

  public static final int dubbingDetails_intro = 0x7f0902dd;

  public static final int dubbingDetails_nikename = 0x7f0902de;

  public static final int dubbing_details_body_constraint = 0x7f0902e0;

  public static final int dubbing_details_body_content = 0x7f0902e1;

  public static final int dubbing_details_constraint_header = 0x7f0902e2;

  public static final int dubbing_details_level = 0x7f0902e3;

  public static final int dubbing_detals_foot_title = 0x7f0902e4;

  public static final int dubbing_dubber_top_recycler = 0x7f0902e5;

  /**
   * et_ ids span 0x7f090310 to 0x7f090319; et_video_subtitle sorts before et_video_title because
   * 's' precedes 't'.
   */
  public static final int et_dialog_content = 0x7f090310;

  public static final int et_phone_number = 0x7f090312;

  public static final int et_verify = 0x7f090316;

  public static final int et_video_path = 0x7f090317;

  public static final int et_video_subtitle = 0x7f090318;

  public static final int et_video_title = 0x7f090319;

  public static final int export_progress = 0x7f09031e;

  public static final int export_title = 0x7f09031f;

  /**
   * fg_copyText (0x7f090327) precedes fg_copyText_title (0x7f090328), a prefix sorting before its
   * extension.
   */
  public static final int fg_copyText = 0x7f090327;

  public static final int fg_copyText_title = 0x7f090328;

  public static final int fg_more_down = 0x7f090329;

  public static final int fg_one_down = 0x7f09032a;

  public static final int fg_one_img = 0x7f09032b;

  /**
   * fg_video_ ids run from 0x7f09032c to 0x7f090330, bottom through title in letter order.
   */
  public static final int fg_video_bottom = 0x7f09032c;

  public static final int fg_video_ijk = 0x7f09032d;

  public static final int fg_video_nowaterlink = 0x7f09032e;

  public static final int fg_video_save = 0x7f09032f;

  public static final int fg_video_title = 0x7f090330;

  public static final int guide_clear_link = 0x7f09035d;

  public static final int guide_clear_mark = 0x7f09035e;

  public static final int home_magic = 0x7f090368;

  public static final int homoedata_notData_img = 0x7f090369;

  /**
   * Same names as R$drawable.icon_wm_mt_1 to _3, but with type byte 0x09 instead of 0x08, e.g.
   * 0x7f09037b here against 0x7f08046d there. Passing one where the other type is expected cannot
   * resolve to the intended resource.
   */
  public static final int icon_wm_mt_1 = 0x7f09037b;

  public static final int icon_wm_mt_2 = 0x7f09037c;

  public static final int icon_wm_mt_3 = 0x7f09037d;

  /**
   * ijkVideo (0x7f090381) and fg_video_ijk (0x7f09032d) are separate ids; a lookup must use the
   * one the layout actually assigns.
   */
  public static final int ijkVideo = 0x7f090381;

  public static final int image_first_view = 0x7f090386;

  public static final int image_toText = 0x7f090387;

  /**
   * img_step_arrows1 and img_step_arrows2 are view ids, distinct from the drawable handle
   * R$drawable.img_step_arrows (0x7f08048d).
   */
  public static final int img_step_arrows1 = 0x7f090389;

  public static final int img_step_arrows2 = 0x7f09038a;

  public static final int include_back = 0x7f09038e;

  public static final int include_view = 0x7f09038f;

  /**
   * inviation_name (0x7f090393), invitaion_img, invitaion_title and invitation_save are four
   * separate identifiers with differing spellings, and each must be referenced exactly as
   * declared.
   */
  public static final int inviation_name = 0x7f090393;

  public static final int invitaion_img = 0x7f090395;

  public static final int invitaion_title = 0x7f090396;

  public static final int invitation_save = 0x7f090397;

  /**
   * item_ ids fill 0x7f0903a0 to 0x7f0903c9. One id can be set on a view in many inflated rows at
   * once, and each lookup returns the match inside the view it is called on.
   */
  public static final int item_copy_wirting_content = 0x7f0903a0;

  public static final int item_course_difficulty_title = 0x7f0903a1;

  public static final int item_course_image = 0x7f0903a2;

  public static final int item_course_shouru_title = 0x7f0903a3;

  public static final int item_course_startNumber = 0x7f0903a4;

  public static final int item_course_title = 0x7f0903a5;

  public static final int item_distriContent = 0x7f0903a6;

  public static final int item_distriData = 0x7f0903a7;

  public static final int item_distriImage = 0x7f0903a8;

  public static final int item_dubbing_dubber_header = 0x7f0903a9;

  public static final int item_dubbing_dubber_intro = 0x7f0903aa;

  public static final int item_dubbing_dubber_lever = 0x7f0903ab;

  public static final int item_dubbing_dubber_moodSize = 0x7f0903ac;

  public static final int item_dubbing_dubber_nickname = 0x7f0903ad;

  public static final int item_dubbing_dubber_player = 0x7f0903ae;

  public static final int item_dubbing_dubber_use = 0x7f0903af;

  public static final int item_firends_detail = 0x7f0903b1;

  public static final int item_firends_image = 0x7f0903b2;

  /**
   * item_home_zhuan, item_home_zhuan1 and item_home_zhuan2 take 0x7f0903b8, 0x7f0903b9 and
   * 0x7f0903ba, with the bare name first.
   */
  public static final int item_home_image = 0x7f0903b3;

  public static final int item_home_qian = 0x7f0903b4;

  public static final int item_home_sellingPrice = 0x7f0903b5;

  public static final int item_home_soldVolume = 0x7f0903b6;

  public static final int item_home_video = 0x7f0903b7;

  public static final int item_home_zhuan = 0x7f0903b8;

  public static final int item_home_zhuan1 = 0x7f0903b9;

  public static final int item_home_zhuan2 = 0x7f0903ba;

  public static final int item_money_acmount = 0x7f0903bb;

  public static final int item_money_image = 0x7f0903bc;

  public static final int item_more_image = 0x7f0903bd;

  public static final int item_myAdapter_arrows = 0x7f0903be;

  public static final int item_my_img1 = 0x7f0903bf;

  public static final int item_record_header = 0x7f0903c0;

  public static final int item_record_state = 0x7f0903c1;

  public static final int item_record_time = 0x7f0903c2;

  public static final int item_select_music_image = 0x7f0903c3;

  public static final int item_select_music_time = 0x7f0903c4;

  public static final int item_select_music_title = 0x7f0903c5;

  public static final int item_select_music_use = 0x7f0903c6;

  /**
   * The two item_wx_selecy_money entries, 0x7f0903c8 and 0x7f0903c9, end the item_ run; the next
   * prefix, iv_, resumes at 0x7f0903f8.
   */
  public static final int item_wx_selecy_money1 = 0x7f0903c8;

  public static final int item_wx_selecy_money2 = 0x7f0903c9;

  /**
   * iv_ ids span 0x7f0903f8 to 0x7f09044c in letter order, e.g. iv_item (0x7f090426) then
   * iv_item_avatar (0x7f090427).
   */
  public static final int iv_add_count = 0x7f0903f8;

  public static final int iv_app_logo = 0x7f090401;

  public static final int iv_auto = 0x7f090403;

  public static final int iv_avatar = 0x7f090404;

  public static final int iv_back = 0x7f090405;

  public static final int iv_banner = 0x7f090406;

  public static final int iv_bind_back = 0x7f090408;

  public static final int iv_cancel = 0x7f09040b;

  public static final int iv_canvas = 0x7f09040c;

  public static final int iv_dialog_dismiss = 0x7f090412;

  public static final int iv_dialog_hand = 0x7f090413;

  public static final int iv_dialog_top = 0x7f090414;

  public static final int iv_goods_cover = 0x7f09041d;

  public static final int iv_help = 0x7f090422;

  public static final int iv_item = 0x7f090426;

  public static final int iv_item_avatar = 0x7f090427;

  public static final int iv_item_cover = 0x7f090428;

  public static final int iv_item_loading = 0x7f090429;

  public static final int iv_item_play = 0x7f09042a;

  public static final int iv_item_vip_label = 0x7f09042b;

  public static final int iv_layout_cancel = 0x7f09042c;

  public static final int iv_qrcode = 0x7f090437;

  public static final int iv_subtract_count = 0x7f090444;

  public static final int iv_tool_vip = 0x7f090448;

  public static final int iv_video_cover = 0x7f09044b;

  public static final int iv_video_info_image = 0x7f09044c;

  /**
   * ll_ ids are ascending but not contiguous, running from 0x7f090480 to 0x7f0904fc.
   */
  public static final int ll_account_money_verify = 0x7f090480;

  public static final int ll_empty = 0x7f09049f;

  public static final int ll_gzh = 0x7f0904ac;

  public static final int ll_link_title = 0x7f0904b2;

  public static final int ll_phone = 0x7f0904e0;

  public static final int ll_team_menu = 0x7f0904f0;

  public static final int ll_verify = 0x7f0904f8;

  public static final int ll_video_zhuanqina2 = 0x7f0904f9;

  public static final int ll_wx = 0x7f0904fc;

  /**
   * loading (0x7f090501) has no prefix, but it carries the same type byte 0x09 and is looked up
   * like every other id here.
   */
  public static final int loading = 0x7f090501;

  public static final int login_img = 0x7f090505;

  public static final int login_logo = 0x7f090506;

  public static final int login_text = 0x7f090507;

  /**
   * The digit '2' (0x32) is below '_', so magic_viewpager2 takes 0x7f09051b and
   * magic_viewpager_distr2 takes 0x7f09051c.
   */
  public static final int magic_viewpager2 = 0x7f09051b;

  public static final int magic_viewpager_distr2 = 0x7f09051c;

  public static final int main_magic = 0x7f09051f;

  public static final int main_viewpager = 0x7f090520;

  public static final int money_details_magic = 0x7f090581;

  /**
   * myAccount_ ids (0x7f0905ac to 0x7f0905b0) come before my_account_ ids (from 0x7f0905b1)
   * because 'A' sorts before '_'. The two groups are separate handles.
   */
  public static final int myAccount_title = 0x7f0905ac;

  public static final int myAccount_title_conteng = 0x7f0905ad;

  public static final int myAccount_title_img = 0x7f0905ae;

  public static final int myAccount_title_img_1 = 0x7f0905af;

  public static final int myAccount_title_money = 0x7f0905b0;

  public static final int my_account_haveMoney = 0x7f0905b1;

  public static final int my_account_paishe1 = 0x7f0905b2;

  public static final int my_account_title_all = 0x7f0905b3;

  public static final int my_account_titlecontent = 0x7f0905b4;

  public static final int my_account_withdrawal = 0x7f0905b5;

  /**
   * my_ ids continue up to my_name at 0x7f0905c4. my_lag_1, my_lag_1_1 and my_lag_1_2 show the
   * prefix-first rule at 0x7f0905ba to 0x7f0905bc.
   */
  public static final int my_code = 0x7f0905b6;

  public static final int my_fragment_top = 0x7f0905b7;

  public static final int my_gotoMoney = 0x7f0905b8;

  public static final int my_head = 0x7f0905b9;

  public static final int my_lag_1 = 0x7f0905ba;

  public static final int my_lag_1_1 = 0x7f0905bb;

  public static final int my_lag_1_2 = 0x7f0905bc;

  public static final int my_lag_2 = 0x7f0905bd;

  public static final int my_lag_2_1 = 0x7f0905be;

  public static final int my_lag_2_2 = 0x7f0905bf;

  public static final int my_money_body_all = 0x7f0905c0;

  public static final int my_money_body_haveMoney = 0x7f0905c1;

  public static final int my_money_body_user = 0x7f0905c2;

  public static final int my_money_body_user_getMoney = 0x7f0905c3;

  public static final int my_name = 0x7f0905c4;

  /**
   * rb_alipay and rb_wx are separate ids (0x7f09064d and 0x7f090682), and both differ from the
   * rg_pay_method id 0x7f09069d.
   */
  public static final int rb_alipay = 0x7f09064d;

  public static final int rb_wx = 0x7f090682;

  public static final int render_title = 0x7f090691;

  public static final int rg_pay_method = 0x7f09069d;

  /**
   * rv_ ids run from 0x7f090706 to 0x7f09072a, with rv_barrage_one and rv_barrage_two adjacent.
   */
  public static final int rv_barrage_one = 0x7f090706;

  public static final int rv_barrage_two = 0x7f090707;

  public static final int rv_details = 0x7f09070b;

  public static final int rv_friends = 0x7f090711;

  public static final int rv_goods_videos = 0x7f090712;

  public static final int rv_menu = 0x7f090717;

  public static final int rv_orders = 0x7f09071b;

  public static final int rv_rank = 0x7f09071d;

  public static final int rv_videos = 0x7f090729;

  public static final int rv_vip_package = 0x7f09072a;

  /**
   * These sb_ names are view ids with type byte 0x09. The R$attr sb_ constants share the prefix
   * but carry type byte 0x04, so the two sets never collide.
   */
  public static final int sb_video_buy = 0x7f09074d;

  public static final int sb_video_music = 0x7f09074e;

  public static final int sb_video_vertical = 0x7f09074f;

  /**
   * select_backMusic_bottom and its _cover, _title and _use extensions take four consecutive
   * values starting at 0x7f090785, with select_backMusic_magic right after at 0x7f090789.
   */
  public static final int select_backMusic_bottom = 0x7f090785;

  public static final int select_backMusic_bottom_cover = 0x7f090786;

  public static final int select_backMusic_bottom_title = 0x7f090787;

  public static final int select_backMusic_bottom_use = 0x7f090788;

  public static final int select_backMusic_magic = 0x7f090789;

  /**
   * setting_icon_ ids are six consecutive values, 0x7f090790 to 0x7f090795.
   */
  public static final int setting_icon_about = 0x7f090790;

  public static final int setting_icon_cache = 0x7f090791;

  public static final int setting_icon_exit = 0x7f090792;

  public static final int setting_icon_pri = 0x7f090793;

  public static final int setting_icon_user = 0x7f090794;

  public static final int setting_icon_version = 0x7f090795;

  public static final int share_img_background = 0x7f090796;

  public static final int source_magic = 0x7f0907aa;

  public static final int source_material_edit = 0x7f0907ab;

  /**
   * start (0x7f0907c2) is an id handle, not a number or a position; its value is only a lookup
   * key.
   */
  public static final int start = 0x7f0907c2;

  /**
   * The statusbarutil_ ids are two adjacent values, 0x7f0907cb and 0x7f0907cc.
   */
  public static final int statusbarutil_fake_status_bar_view = 0x7f0907cb;

  public static final int statusbarutil_translucent_view = 0x7f0907cc;

  public static final int surface_container = 0x7f0907d7;

  /**
   * taskMusic_button and taskNameTitle come before task_MusicProgress because capitals sort below
   * '_'. The task_ ids then run up to task_music_resource at 0x7f09080a.
   */
  public static final int taskMusic_button = 0x7f0907f8;

  public static final int taskNameTitle = 0x7f0907f9;

  public static final int task_MusicProgress = 0x7f0907fa;

  public static final int task_details_img = 0x7f0907fb;

  public static final int task_details_money = 0x7f0907fc;

  /**
   * task_details_progress_1 and _2 sit at 0x7f0907fd and 0x7f0907fe, just before
   * task_details_shoujia at 0x7f0907ff.
   */
  public static final int task_details_progress_1 = 0x7f0907fd;

  public static final int task_details_progress_2 = 0x7f0907fe;

  public static final int task_details_shoujia = 0x7f0907ff;

  public static final int task_details_title = 0x7f090800;

  public static final int task_details_title_daihuo = 0x7f090801;

  public static final int task_details_title_daihuo_img = 0x7f090802;

  public static final int task_details_title_more_image = 0x7f090803;

  public static final int task_details_title_progress = 0x7f090804;

  public static final int task_details_title_tips = 0x7f090805;

  public static final int task_details_yueshou = 0x7f090806;

  /**
   * task_music_1 to _3 are consecutive, 0x7f090807 to 0x7f090809, followed by task_music_resource.
   */
  public static final int task_music_1 = 0x7f090807;

  public static final int task_music_2 = 0x7f090808;

  public static final int task_music_3 = 0x7f090809;

  public static final int task_music_resource = 0x7f09080a;

  public static final int title_img = 0x7f090830;

  public static final int title_layout = 0x7f090831;

  public static final int title_text = 0x7f090834;

  /**
   * tool_body_1 to tool_body_6 take 0x7f090838 to 0x7f09083d, and tool_body_text1_1 to _6 take
   * 0x7f09083e to 0x7f090843, since every digit sorts before 't'. As listed, text1_N equals
   * tool_body_N plus 6, e.g. 0x838 + 6 = 0x83e. Only the named constants stay valid across
   * rebuilds.
   */
  public static final int tool_body_1 = 0x7f090838;

  public static final int tool_body_2 = 0x7f090839;

  public static final int tool_body_3 = 0x7f09083a;

  public static final int tool_body_4 = 0x7f09083b;

  public static final int tool_body_5 = 0x7f09083c;

  public static final int tool_body_6 = 0x7f09083d;

  public static final int tool_body_text1_1 = 0x7f09083e;

  public static final int tool_body_text1_2 = 0x7f09083f;

  public static final int tool_body_text1_3 = 0x7f090840;

  public static final int tool_body_text1_4 = 0x7f090841;

  public static final int tool_body_text1_5 = 0x7f090842;

  public static final int tool_body_text1_6 = 0x7f090843;

  public static final int tool_title = 0x7f090844;

  public static final int toolbar_layout = 0x7f090845;

  /**
   * tvProgress (0x7f090883) sorts ahead of all tv_ ids, which start at 0x7f0908a4, because 'P' is
   * below '_'.
   */
  public static final int tvProgress = 0x7f090883;

  /**
   * tv_ is the largest group here, running from 0x7f0908a4 up to tv_welcome_desc at 0x7f090987.
   */
  public static final int tv_auto_cut = 0x7f0908a4;

  public static final int tv_auto_subtitle = 0x7f0908a5;

  public static final int tv_auto_title = 0x7f0908a6;

  public static final int tv_balance_title = 0x7f0908a7;

  public static final int tv_balance_total = 0x7f0908a8;

  public static final int tv_bg_style = 0x7f0908ab;

  public static final int tv_bind_title = 0x7f0908ad;

  public static final int tv_bottom = 0x7f0908af;

  public static final int tv_clear_path = 0x7f0908b8;

  public static final int tv_clear_subtitle = 0x7f0908b9;

  public static final int tv_clear_title = 0x7f0908ba;

  public static final int tv_click_qrcode = 0x7f0908bb;

  public static final int tv_commerce_title = 0x7f0908be;

  public static final int tv_commerce_total = 0x7f0908bf;

  public static final int tv_create_video = 0x7f0908d0;

  public static final int tv_dialog_confirm = 0x7f0908d7;

  public static final int tv_dialog_content = 0x7f0908d8;

  public static final int tv_dialog_title = 0x7f0908da;

  public static final int tv_get_verify = 0x7f0908ec;

  public static final int tv_goods_commission_rate = 0x7f0908ef;

  public static final int tv_goods_link = 0x7f0908f0;

  public static final int tv_goods_link_copy = 0x7f0908f1;

  public static final int tv_goods_name = 0x7f0908f2;

  public static final int tv_goods_title = 0x7f0908f3;

  public static final int tv_goods_title_copy = 0x7f0908f4;

  public static final int tv_home_title = 0x7f0908f7;

  public static final int tv_invite = 0x7f0908f8;

  public static final int tv_invite_friends = 0x7f0908f9;

  public static final int tv_inviter_team_info = 0x7f0908fa;

  public static final int tv_item_amount = 0x7f0908fb;

  public static final int tv_item_auto_clip = 0x7f0908fc;

  public static final int tv_item_auto_cutting = 0x7f0908fd;

  public static final int tv_item_copy = 0x7f0908fe;

  public static final int tv_item_copy_link = 0x7f0908ff;

  public static final int tv_item_copy_text = 0x7f090900;

  public static final int tv_item_desc = 0x7f090901;

  public static final int tv_item_home_qian = 0x7f090902;

  public static final int tv_item_home_zhuan1 = 0x7f090903;

  public static final int tv_item_home_zhuan2 = 0x7f090904;

  public static final int tv_item_nickname = 0x7f090905;

  public static final int tv_item_time = 0x7f090906;

  public static final int tv_item_title = 0x7f090907;

  public static final int tv_item_vip_desc = 0x7f090908;

  public static final int tv_item_vip_status = 0x7f090909;

  public static final int tv_item_vip_times = 0x7f09090a;

  public static final int tv_link_tips = 0x7f090910;

  public static final int tv_login = 0x7f090913;

  public static final int tv_look_more_goods = 0x7f090914;

  public static final int tv_method_content = 0x7f09091b;

  public static final int tv_method_title = 0x7f09091c;

  public static final int tv_music_style = 0x7f09091f;

  public static final int tv_no_tips = 0x7f090926;

  public static final int tv_open_member = 0x7f09092b;

  public static final int tv_phone_login = 0x7f09092d;

  /**
   * tv_scale_one, tv_scale_three and tv_scale_two follow letter order: 0x7f090940, 0x7f090941 and
   * 0x7f090942.
   */
  public static final int tv_scale_one = 0x7f090940;

  public static final int tv_scale_three = 0x7f090941;

  public static final int tv_scale_two = 0x7f090942;

  public static final int tv_select_local_video = 0x7f090944;

  public static final int tv_select_video = 0x7f090945;

  public static final int tv_start_cutting = 0x7f09094e;

  public static final int tv_sticker_style = 0x7f090950;

  public static final int tv_team_balance = 0x7f090952;

  public static final int tv_team_footer_title = 0x7f090953;

  public static final int tv_team_income = 0x7f090954;

  public static final int tv_team_income_title = 0x7f090955;

  public static final int tv_team_title = 0x7f090956;

  public static final int tv_team_total = 0x7f090957;

  public static final int tv_title_style = 0x7f09095e;

  public static final int tv_title_video = 0x7f09095f;

  public static final int tv_to_money = 0x7f090960;

  public static final int tv_top_tips = 0x7f090961;

  public static final int tv_tuning_progress = 0x7f090964;

  public static final int tv_upload = 0x7f090966;

  public static final int tv_upload_dy = 0x7f090967;

  public static final int tv_user_account_total = 0x7f090969;

  public static final int tv_user_times = 0x7f09096a;

  public static final int tv_user_vip_type = 0x7f09096b;

  public static final int tv_video_count = 0x7f09096d;

  public static final int tv_video_count_tips = 0x7f09096e;

  public static final int tv_video_count_title = 0x7f09096f;

  public static final int tv_video_duration = 0x7f090970;

  public static final int tv_video_info_sellingPrice = 0x7f090972;

  public static final int tv_video_info_soldVolume = 0x7f090973;

  public static final int tv_video_link = 0x7f090974;

  public static final int tv_video_local = 0x7f090975;

  public static final int tv_video_path = 0x7f090976;

  public static final int tv_video_scale = 0x7f090977;

  public static final int tv_video_size = 0x7f090978;

  public static final int tv_video_style = 0x7f090979;

  public static final int tv_video_time = 0x7f09097a;

  public static final int tv_video_title = 0x7f09097b;

  public static final int tv_video_title_content = 0x7f09097c;

  public static final int tv_video_title_copy = 0x7f09097d;

  public static final int tv_vip_package_title = 0x7f09097e;

  public static final int tv_vip_pay_method = 0x7f09097f;

  public static final int tv_vip_privilege = 0x7f090980;

  /**
   * tv_vip_privilege (0x7f090980) precedes its four, one, three and two variants at 0x7f090981 to
   * 0x7f090984.
   */
  public static final int tv_vip_privilege_four = 0x7f090981;

  public static final int tv_vip_privilege_one = 0x7f090982;

  public static final int tv_vip_privilege_three = 0x7f090983;

  public static final int tv_vip_privilege_two = 0x7f090984;

  public static final int tv_vip_user_status = 0x7f090985;

  public static final int tv_welcome_desc = 0x7f090987;

  /**
   * user_detail_ ids span 0x7f090998 to 0x7f0909a0, const1 through log_money.
   */
  public static final int user_detail_const1 = 0x7f090998;

  public static final int user_detail_const2 = 0x7f090999;

  public static final int user_detail_const2_team_money = 0x7f09099a;

  public static final int user_detail_const2_title = 0x7f09099b;

  public static final int user_detail_const3_magic = 0x7f09099c;

  public static final int user_detail_const3_title = 0x7f09099d;

  public static final int user_detail_image = 0x7f09099e;

  public static final int user_detail_log = 0x7f09099f;

  public static final int user_detail_log_money = 0x7f0909a0;

  /**
   * video (0x7f0909a8) is a bare name, distinct from every video_ and tv_video_ id.
   */
  public static final int video = 0x7f0909a8;

  public static final int video_info_image = 0x7f0909ab;

  public static final int video_info_sellingPrice = 0x7f0909ac;

  public static final int video_info_soldVolume = 0x7f0909ad;

  public static final int video_title = 0x7f0909b7;

  /**
   * video_zhuanqian1 and video_zhuanqina2 are spelled differently and sit at 0x7f0909b8 and
   * 0x7f0909b9; each is referenced by its exact name.
   */
  public static final int video_zhuanqian1 = 0x7f0909b8;

  public static final int video_zhuanqina2 = 0x7f0909b9;

  public static final int view_cb = 0x7f0909bd;

  public static final int view_method = 0x7f0909be;

  public static final int view_team_footer = 0x7f0909c0;

  public static final int view_team_middle_bg = 0x7f0909c1;

  public static final int view_vip_footer = 0x7f0909c5;

  /**
   * viewpager_fixed, vip_weixin, vip_zhifubao and vp_type continue the ascending order from
   * 0x7f0909ca to 0x7f0909d2.
   */
  public static final int viewpager_fixed = 0x7f0909ca;

  public static final int vip_weixin = 0x7f0909cb;

  public static final int vip_zhifubao = 0x7f0909cc;

  public static final int vp_type = 0x7f0909d2;

  /**
   * wx_money_title (0x7f0909e5) is followed by wxchat_gongzhonghao_title (0x7f0909e6) because '_'
   * (0x5F) is below 'c' (0x63).
   */
  public static final int wx_money_select = 0x7f0909e3;

  public static final int wx_money_select_title = 0x7f0909e4;

  public static final int wx_money_title = 0x7f0909e5;

  public static final int wxchat_gongzhonghao_title = 0x7f0909e6;

  public static final int wxchat_gongzhonghao_title2 = 0x7f0909e7;

  public static final int wxchat_gongzhonghao_title3 = 0x7f0909e8;

  public static final int wxchat_gongzhonghao_title4 = 0x7f0909e9;

  /**
   * wxchat_group_title2, at 0x7f0909eb, is the highest id listed here.
   */
  public static final int wxchat_group_title = 0x7f0909ea;

  public static final int wxchat_group_title2 = 0x7f0909eb;

  /**
   * The private constructor keeps the class a pure holder of constants that is never instantiated.
   */
  private R$id() {}
}
