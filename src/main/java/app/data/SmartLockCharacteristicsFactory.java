package app.data;

import dagger.internal.Factory;

public final class SmartLockCharacteristicsFactory implements Factory {
  /**
   * Single shared factory instance; each get() call returns a new SmartLockCharacteristics object.
   */
  public static final SmartLockCharacteristicsFactory INSTANCE = new SmartLockCharacteristicsFactory();

  @Override
  public Object get() {
    return new SmartLockCharacteristics();
  }
}
