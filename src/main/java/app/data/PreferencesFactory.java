package app.data;

import dagger.internal.Factory;

public final class PreferencesFactory implements Factory {
  /**
   * Single shared factory instance; each get() call returns a new Preferences object.
   */
  public static final PreferencesFactory INSTANCE = new PreferencesFactory();

  @Override
  public Object get() {
    return new Preferences();
  }
}
