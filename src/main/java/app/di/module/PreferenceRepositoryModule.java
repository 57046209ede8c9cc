/*
 * Dagger factory for PreferencesStore. The get method resolves a Context from its provider and
 * hands it, together with the module, to the static providePreferenceRepository method, which
 * builds the store.
 */
package app.di.module;

import android.content.Context;

import app.core.PreferencesStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PreferenceRepositoryModule implements Factory {

  public final AppModule module;

  public final Provider<Context> contextProvider;

  public PreferenceRepositoryModule(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return providePreferenceRepository(module, contextProvider.get());
  }

  /**
   * Builds a new PreferencesStore from the given context on every call; the module parameter takes
   * no part in it, so a caller that already holds a context can use this without a factory
   * instance.
   */
  public static PreferencesStore providePreferenceRepository(AppModule module, Context context) {
    PreferencesStore preferenceRepository = new PreferencesStore(context);
    dagger.internal.Preconditions.checkNotNull(preferenceRepository, "Cannot return null from a non-@Nullable @Provides method");
    return preferenceRepository;
  }
}
