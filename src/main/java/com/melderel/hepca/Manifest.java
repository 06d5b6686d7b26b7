/*
 * Holds the custom cloud-to-device message permission name as a compile-time constant.
 */
package com.melderel.hepca;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.melderel.hepca.permission.C2D_MESSAGE";
  }
}
