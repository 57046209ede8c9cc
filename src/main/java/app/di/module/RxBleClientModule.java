/*
 * Dagger factory that returns the process-wide LockManager kept in the static LockManager.instance
 * field. The first call that finds the field empty creates the manager around an RxBleClient built
 * from the injected context.
 */
package app.di.module;

import android.content.Context;

import app.data.LockManager;

import com.polidea.rxandroidble2.RxBleClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RxBleClientModule implements Factory {

  public final AppModule module;
  public final Provider<Context> contextProvider;

  public RxBleClientModule(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    // The client is created before the instance check, so every call builds one. Only the call
    // that finds the field null passes its client to the new LockManager.
    RxBleClient client = RxBleClient.create(context);
    // The shared LockManager is created on first use only.
    if (LockManager.instance == null) {
      LockManager.instance = new LockManager(client);
    }
    // All later calls return this same manager, whatever context they were given.
    LockManager manager = LockManager.instance;
    dagger.internal.Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }
}
