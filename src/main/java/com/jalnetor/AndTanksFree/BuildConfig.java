package com.jalnetor.AndTanksFree;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
