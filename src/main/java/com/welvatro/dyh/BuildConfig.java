package com.welvatro.dyh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
