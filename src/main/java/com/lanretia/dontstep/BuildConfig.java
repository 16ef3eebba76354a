package com.lanretia.dontstep;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
