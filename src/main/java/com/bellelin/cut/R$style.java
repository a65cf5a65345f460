/*
 * Lists int handles, type byte 0x12, for themes and styles resolved through the resource system.
 */
package com.bellelin.cut;

public final class R$style {
  /**
   * Capitalised names sort ahead of lower-case ones, so AppTheme through
   * Theme_SimpleClip_PopupOverlay precede dialog_anim at 0x7f1202e7.
   */
  public static final int AppTheme = 0x7f120008;

  public static final int CircleStyle50 = 0x7f1200e8;

  public static final int CircleStyle8 = 0x7f1200e9;

  public static final int CircleStyleRTLT10 = 0x7f1200ea;

  public static final int CircleStyleRTLT13 = 0x7f1200eb;

  public static final int ContentLoadingAppColorProgress = 0x7f1200ec;

  public static final int ContentLoadingWhiteColorProgress = 0x7f1200ed;

  public static final int RoundStyleLTRT8 = 0x7f120108;

  /**
   * Theme_SimpleClip and its three extensions take the consecutive values 0x7f1201e2 to
   * 0x7f1201e5.
   */
  public static final int Theme_SimpleClip = 0x7f1201e2;

  public static final int Theme_SimpleClip_AppBarOverlay = 0x7f1201e3;

  public static final int Theme_SimpleClip_NoActionBar = 0x7f1201e4;

  public static final int Theme_SimpleClip_PopupOverlay = 0x7f1201e5;

  public static final int dialog_anim = 0x7f1202e7;

  public static final int dialog_style = 0x7f1202e8;

  public static final int vemultitrack_rename_anim = 0x7f120313;

  private R$style() {}
}
