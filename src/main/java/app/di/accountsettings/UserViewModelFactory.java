/*
 * Dagger factory that fetches a LockRepository and a PreferencesStore from its two providers and
 * passes them, repository first, to the UserViewModel constructor.
 */
package app.di.accountsettings;

import app.core.LockRepository;
import app.core.PreferencesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new UserViewModel on every get() call.
 */
public final class UserViewModelFactory implements Factory {
    public final Provider<LockRepository> repositoryProvider;
    public final Provider<PreferencesStore> preferencesProvider;

    public UserViewModelFactory(Provider<LockRepository> repositoryProvider, Provider<PreferencesStore> preferencesProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        // Both providers are asked during each call, so whether instances are shared between view
        // models depends on how those providers are bound.
        return new UserViewModel(repositoryProvider.get(), preferencesProvider.get());
    }
}
