/*
 * Dagger factory that builds a new LoginViewModel on each get() call from a LockRepository and a
 * PreferencesStore read from its providers.
 */
package app.di.login;

import app.core.LockRepository;
import app.core.PreferencesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModelFactory implements Factory {
    public final Provider<LockRepository> repositoryProvider;
    public final Provider<PreferencesStore> settingsProvider;

    public LoginViewModelFactory(Provider<LockRepository> repositoryProvider, Provider<PreferencesStore> settingsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // The repository is passed first and the preferences store second; swapping them would not
        // compile, since the types differ.
        return new LoginViewModel(repositoryProvider.get(), settingsProvider.get());
    }
}
