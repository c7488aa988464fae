/*
 * Stand-in for AdMob's AdSize: the banner size the app asks for. No ad service is reached here;
 * see README.md.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
