package ru.rallevio.Game_Slots;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
