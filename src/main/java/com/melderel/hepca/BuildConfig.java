package com.melderel.hepca;

/**
 * Build settings, written by hand here since no Android build generates it.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
