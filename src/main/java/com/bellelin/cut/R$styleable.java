/*
 * Groups attribute handles into int arrays for reading a view's custom attributes, each array
 * paired with int constants giving every attribute's position in it. To read an attribute, index
 * the array with the position constant, not the handle. For example, SwitchButton_sb_checked is 3,
 * and SwitchButton[3] is 0x7f040329, the value of R$attr.sb_checked. Each array lists its handles
 * in ascending order.
 */
package com.bellelin.cut;

public final class R$styleable {
  /**
   * Five ascending entries, the values of R$attr progressColor, progressDefaultColor,
   * progressSize, textColor and textSize, matching indices 0 to 4 below. For example,
   * ImageStore_textSize is 4 and ImageStore[4] is 0x7f040405.
   */
  public static final int[] ImageStore = { 0x7f040300, 0x7f040301, 0x7f040302, 0x7f0403fe, 0x7f040405 };

  /**
   * Twenty ascending entries from 0x7f040326 to 0x7f040339, indexed by the SwitchButton_ constants
   * 0 to 19.
   */
  public static final int[] SwitchButton = { 0x7f040326, 0x7f040327, 0x7f040328, 0x7f040329, 0x7f04032a, 0x7f04032b,
      0x7f04032c, 0x7f04032d, 0x7f04032e, 0x7f04032f, 0x7f040330, 0x7f040331, 0x7f040332, 0x7f040333, 0x7f040334,
      0x7f040335, 0x7f040336, 0x7f040337, 0x7f040338, 0x7f040339 };

  /**
   * Index constants are positions, not handles. Passing ImageStore_progressColor (0) where an
   * attribute handle is expected would ask for resource 0.
   */
  public static final int ImageStore_progressColor = 0;

  public static final int ImageStore_progressDefaultColor = 1;

  public static final int ImageStore_progressSize = 2;

  public static final int ImageStore_textColor = 3;

  public static final int ImageStore_textSize = 4;

  public static final int SwitchButton_sb_background = 0;

  public static final int SwitchButton_sb_border_width = 1;

  public static final int SwitchButton_sb_button_color = 2;

  public static final int SwitchButton_sb_checked = 3;

  public static final int SwitchButton_sb_checked_color = 4;

  /**
   * Index 5 selects 0x7f04032b in the array, the slot between sb_checked_color (4) and
   * sb_checkline_color (6).
   */
  public static final int SwitchButton_sb_checkedbutton_color = 5;

  public static final int SwitchButton_sb_checkline_color = 6;

  public static final int SwitchButton_sb_checkline_width = 7;

  public static final int SwitchButton_sb_effect_duration = 8;

  public static final int SwitchButton_sb_enable_effect = 9;

  public static final int SwitchButton_sb_shadow_color = 10;

  public static final int SwitchButton_sb_shadow_effect = 11;

  public static final int SwitchButton_sb_shadow_offset = 12;

  public static final int SwitchButton_sb_shadow_radius = 13;

  public static final int SwitchButton_sb_show_indicator = 14;

  public static final int SwitchButton_sb_uncheck_color = 15;

  public static final int SwitchButton_sb_uncheckbutton_color = 16;

  public static final int SwitchButton_sb_uncheckcircle_color = 17;

  public static final int SwitchButton_sb_uncheckcircle_radius = 18;

  /**
   * The highest index, 19, selects the array's last element 0x7f040339, which equals
   * R$attr.sb_uncheckcircle_width.
   */
  public static final int SwitchButton_sb_uncheckcircle_width = 19;

  private R$styleable() {}
}
