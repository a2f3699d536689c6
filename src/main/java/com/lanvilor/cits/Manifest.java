/*
 * Holds the name string of the app's custom JPush message permission.
 */
package com.lanvilor.cits;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.lanvilor.cits.permission.JPUSH_MESSAGE";
  }
}
