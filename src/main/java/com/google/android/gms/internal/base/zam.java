/*
 * Keeps a default zal built as DefaultToolkit(null); zacv returns zarq, which starts as that
 * default and is volatile so a replacement is seen across threads.
 */
package com.google.android.gms.internal.base;

import app.internal.base.DefaultToolkit;

public final class zam {

  public static final zal zarp = new DefaultToolkit(null);
  public static volatile zal zarq = zarp;

  public static zal zacv() {
    return zarq;
  }
}
