/*
 * Dagger factory that assembles a LockRepositoryImpl from a LockApi and a PreferencesStore. On
 * every get call it resolves each dependency from its provider before constructing the repository.
 */
package app.di.module;

import app.auth.firebase.LockApi;
import app.core.LockRepositoryImpl;
import app.core.PreferencesStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RepositoryModule implements Factory {

  public final AppModule module;

  public final Provider<LockApi> firebaseManagerProvider;

  public final Provider<PreferencesStore> preferenceRepositoryProvider;

  public RepositoryModule(AppModule module, Provider<LockApi> firebaseManagerProvider, Provider<PreferencesStore> preferenceRepositoryProvider) {
    this.module = module;
    this.firebaseManagerProvider = firebaseManagerProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
  }

  @Override
  public Object get() {
    LockApi firebaseManager = firebaseManagerProvider.get();
    PreferencesStore preferenceRepository = preferenceRepositoryProvider.get();
    // The constructor takes the API first and the preference store second, and a new repository is
    // built on each call.
    LockRepositoryImpl repository = new LockRepositoryImpl(firebaseManager, preferenceRepository);
    dagger.internal.Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
