package com.rendalio.tickers;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
