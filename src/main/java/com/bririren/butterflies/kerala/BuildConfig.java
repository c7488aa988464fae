package com.bririren.butterflies.kerala;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
