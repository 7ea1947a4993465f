package com.renronix.shqwggl.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
