package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK, an ad service not rebuilt here: does nothing. */
public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
