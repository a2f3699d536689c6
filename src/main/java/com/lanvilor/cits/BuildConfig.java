package com.lanvilor.cits;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
