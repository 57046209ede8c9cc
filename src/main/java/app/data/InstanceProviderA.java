package app.data;

import dagger.internal.Factory;

public final class InstanceProviderA implements Factory {
  /**
   * Single shared factory instance; each get() call returns a new Preferences object.
   */
  public static final InstanceProviderA INSTANCE = new InstanceProviderA();

  @Override
  public Object get() {
    return new Preferences();
  }
}
