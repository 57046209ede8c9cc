package app.data;

import dagger.internal.Factory;

public final class InstanceProviderB implements Factory {
  /**
   * Single shared factory instance; each get() call returns a new LockProtocol object.
   */
  public static final InstanceProviderB INSTANCE = new InstanceProviderB();

  @Override
  public Object get() {
    return new LockProtocol();
  }
}
