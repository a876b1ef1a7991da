// Stand-in for the ads library's MobileAds: there is no ad service to start.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context) {
        Log.d("MobileAds", "ads stand-in: no ad service");
    }
}
