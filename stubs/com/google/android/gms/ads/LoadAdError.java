// Stand-in for Google Mobile Ads' LoadAdError: the error handed to AdLoadCallback.onAdFailedToLoad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /**
     * Lacks the real class's cause and ResponseInfo.
     */
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The answer of every load in this stand-in: no ad to serve. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad to show (ads SDK stand-in).", "com.google.android.gms.ads");
    }
}
