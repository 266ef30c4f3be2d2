// Stand-in for Google's ads SDK, which is not served: the callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

  public void onAdClosed() {
  }

  public void onAdLeftApplication() {
  }
}
