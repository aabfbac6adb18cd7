package com.torlavan.bel.belediye.bolu;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
