/*
 * Lists the int handles of custom view attributes, all under type byte 0x04. R$styleable repeats
 * these exact values inside its arrays, and that shared value is what ties an attribute here to a
 * position in those arrays.
 */
package com.bellelin.cut;

public final class R$attr {
  /**
   * Same value as element 0 of R$styleable.ImageStore, so ImageStore_progressColor (0) and this
   * handle refer to one attribute.
   */
  public static final int progressColor = 0x7f040300;

  public static final int progressDefaultColor = 0x7f040301;

  public static final int progressSize = 0x7f040302;

  /**
   * The sb_ values from 0x7f040326 upward reappear in R$styleable.SwitchButton in the same
   * ascending order.
   */
  public static final int sb_background = 0x7f040326;

  public static final int sb_border_width = 0x7f040327;

  public static final int sb_button_color = 0x7f040328;

  public static final int sb_checked = 0x7f040329;

  public static final int sb_checked_color = 0x7f04032a;

  public static final int sb_checkline_color = 0x7f04032c;

  public static final int sb_checkline_width = 0x7f04032d;

  public static final int sb_effect_duration = 0x7f04032e;

  public static final int sb_enable_effect = 0x7f04032f;

  public static final int sb_shadow_color = 0x7f040330;

  public static final int sb_shadow_effect = 0x7f040331;

  public static final int sb_shadow_offset = 0x7f040332;

  public static final int sb_shadow_radius = 0x7f040333;

  public static final int sb_show_indicator = 0x7f040334;

  public static final int sb_uncheck_color = 0x7f040335;

  public static final int sb_uncheckcircle_color = 0x7f040337;

  public static final int sb_uncheckcircle_radius = 0x7f040338;

  public static final int sb_uncheckcircle_width = 0x7f040339;

  public static final int textColor = 0x7f0403fe;

  public static final int textSize = 0x7f040405;

  private R$attr() {}
}
