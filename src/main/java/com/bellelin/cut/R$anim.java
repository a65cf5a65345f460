/*
 * Maps each animation resource name to the int handle Android resolves at run time. Every value
 * here carries package byte 0x7f and type byte 0x01, so none can equal a handle in the sibling
 * resource classes.
 */
package com.bellelin.cut;

public final class R$anim {
  public static final int flow_scale_in = 0x7f010021;

  public static final int flow_scale_out = 0x7f010022;

  public static final int h_fragment_enter_x = 0x7f010024;

  public static final int h_fragment_enter_y = 0x7f010025;

  public static final int h_fragment_exit_x = 0x7f010026;

  public static final int h_fragment_exit_y = 0x7f010027;

  public static final int h_fragment_pop_enter_x = 0x7f010028;

  public static final int h_fragment_pop_enter_y = 0x7f010029;

  public static final int h_fragment_pop_exit_x = 0x7f01002a;

  public static final int h_fragment_pop_exit_y = 0x7f01002b;

  public static final int scale_in = 0x7f010036;

  public static final int scale_out = 0x7f010037;

  private R$anim() {}
}
