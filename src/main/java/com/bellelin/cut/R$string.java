/*
 * Gives int handles, type byte 0x11, for string resources; the text is fetched through the
 * resource API with these keys.
 */
package com.bellelin.cut;

public final class R$string {
  public static final int app_name_main = 0x7f110032;

  public static final int hello_blank_fragment = 0x7f110179;

  public static final int save_title_bottom = 0x7f110261;

  public static final int save_url_bottom = 0x7f110262;

  public static final int task_details_content = 0x7f1102b4;

  private R$string() {}
}
