/*
 * Gives int handles for color resources under type byte 0x06. A color is fetched through the
 * resource API with one of these keys; the fields are never color values themselves.
 */
package com.bellelin.cut;

public final class R$color {
  /**
   * 0x7f06001d is a lookup handle, not a color. Passed where an ARGB int is expected, it would be
   * read as that raw number instead of the resource's value.
   */
  public static final int app_back = 0x7f06001d;

  public static final int app_color = 0x7f06001e;

  public static final int app_color_gradient = 0x7f06001f;

  public static final int black = 0x7f060036;

  public static final int colorMain = 0x7f06004d;

  public static final int color_333 = 0x7f06004e;

  public static final int color_666 = 0x7f06004f;

  public static final int color_999 = 0x7f060050;

  public static final int color_EA = 0x7f060051;

  public static final int color_background = 0x7f060052;

  public static final int dialogBg = 0x7f0600a2;

  public static final int money_def = 0x7f0600e8;

  public static final int pro_def = 0x7f060138;

  public static final int pro_sel = 0x7f060139;

  public static final int purple_200 = 0x7f06013f;

  public static final int purple_500 = 0x7f060140;

  public static final int purple_700 = 0x7f060141;

  public static final int recycerview_notData = 0x7f060147;

  public static final int seekBarColor = 0x7f060154;

  public static final int segmentation_line = 0x7f060155;

  public static final int teal_200 = 0x7f060164;

  public static final int teal_700 = 0x7f060165;

  public static final int tool_contentColor = 0x7f06016c;

  public static final int tool_textColor = 0x7f06016d;

  public static final int tool_useColor = 0x7f06016e;

  /**
   * The name does not make the value zero or transparent; like every field here it is only a
   * lookup key.
   */
  public static final int transparent = 0x7f060171;

  public static final int vipView_background = 0x7f060182;

  public static final int white = 0x7f060185;

  private R$color() {}
}
