/*
 * Stand-in for the ads SDK: only the members the app calls. It never fills: no ad ever loads.
 */
package com.google.android.gms.ads;

public class AdError {
}
