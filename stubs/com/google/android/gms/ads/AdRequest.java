// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads.AdRequest): the ads SDK is not
// served here. A request carries nothing; every load made with it ends in "no ad".
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {
    }

    /**
     * Lacks the real builder's addNetworkExtrasBundle.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
