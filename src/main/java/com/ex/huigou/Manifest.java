package com.ex.huigou;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE="com.ex.huigou.permission.JPUSH_MESSAGE";
  }
}
