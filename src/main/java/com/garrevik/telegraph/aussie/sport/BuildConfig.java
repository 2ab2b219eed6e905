package com.garrevik.telegraph.aussie.sport;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
