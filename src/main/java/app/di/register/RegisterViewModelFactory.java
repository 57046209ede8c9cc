/*
 * Dagger factory that builds a new RegisterViewModel on each get() call from a LockRepository and
 * a PreferencesStore read from its providers.
 */
package app.di.register;

import app.core.LockRepository;
import app.core.PreferencesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterViewModelFactory implements Factory {
    public final Provider<LockRepository> repositoryProvider;
    public final Provider<PreferencesStore> settingsProvider;

    public RegisterViewModelFactory(Provider<LockRepository> repositoryProvider, Provider<PreferencesStore> settingsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // The repository is passed first and the preferences store second, matching the order in
        // which the providers are accepted by this factory's constructor.
        return new RegisterViewModel(repositoryProvider.get(), settingsProvider.get());
    }
}
