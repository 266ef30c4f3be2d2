/*
 * A toolkit with no members; its constructor keeps nothing of the parent it is given.
 */
package app.internal.base;

import com.google.android.gms.internal.base.zal;

/**
 * The toolkit zam starts with, until another one is installed.
 */
public class DefaultToolkit implements zal {

  public DefaultToolkit(zal parent) {
  }
}
