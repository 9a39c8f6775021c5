/*
 * Stand-in for the ads SDK: only the members the app calls. It never fills: no ad ever loads.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
