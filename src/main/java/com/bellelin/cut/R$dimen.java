/*
 * Holds the single dimension handle, type byte 0x07, which the resource API resolves to a size.
 */
package com.bellelin.cut;

public final class R$dimen {
  public static final int fab_margin = 0x7f0700b9;

  private R$dimen() {}
}
