// Stand-in for the ads library's LoadAdError: the error every load of the stand-in ends with.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
