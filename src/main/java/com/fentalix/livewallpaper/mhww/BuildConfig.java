package com.fentalix.livewallpaper.mhww;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
