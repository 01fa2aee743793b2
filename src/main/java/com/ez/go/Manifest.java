/*
 * Holds the permission name string used for JPush message delivery.
 */
package com.ez.go;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.ez.go.permission.JPUSH_MESSAGE";
  }
}
