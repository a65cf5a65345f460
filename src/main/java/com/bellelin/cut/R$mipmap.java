/*
 * Holds one launcher-image handle under type byte 0x0e, separate from the similarly named drawable
 * in R$drawable.
 */
package com.bellelin.cut;

public final class R$mipmap {
  public static final int ic_launcher = 0x7f0e0000;

  private R$mipmap() {}
}
