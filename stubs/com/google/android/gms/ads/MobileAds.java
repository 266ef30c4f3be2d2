// Stand-in for Google's ads SDK, which is not served: it keeps the request configuration it is
// given and starts nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

  private static RequestConfiguration configuration = new RequestConfiguration.Builder().build();

  public static void initialize(Context context, String appId) {
  }

  public static RequestConfiguration getRequestConfiguration() {
    return configuration;
  }

  public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    configuration = requestConfiguration;
  }
}
