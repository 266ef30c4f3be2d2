// Stand-in for Google's ads SDK, which is not served: a load makes the ad ready, and showing a
// ready ad uses it up; its blank ad closes at once, so the listener hears onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

  private AdListener listener;
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  /**
   * The stub ignores the ID; the SDK keeps it and requires it before loadAd.
   */
  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public AdListener getAdListener() {
    return listener;
  }

  public void loadAd(AdRequest request) {
    loaded = true;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    if (loaded) {
      loaded = false;
      if (listener != null) {
        listener.onAdClosed();
      }
    }
  }
}
