/*
 * Dagger factory that builds a new LockProtocol on every get call; it caches nothing.
 */
package app.data;

import dagger.internal.Factory;

public final class LockProtocolFactory implements Factory {
  public static final LockProtocolFactory INSTANCE = new LockProtocolFactory();

  @Override
  public Object get() {
    return new LockProtocol();
  }
}
