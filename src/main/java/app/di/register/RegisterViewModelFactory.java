package app.di.register;

import app.core.LockRepository;
import app.core.PreferencesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new RegisterViewModel on every get() call.
 */
public final class RegisterViewModelFactory implements Factory {
    public final Provider<LockRepository> contextProvider;
    public final Provider<PreferencesStore> settingsProvider;

    public RegisterViewModelFactory(Provider<LockRepository> contextProvider, Provider<PreferencesStore> settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // The repository goes first and the store second, matching the RegisterViewModel
        // constructor.
        return new RegisterViewModel(contextProvider.get(), settingsProvider.get());
    }
}
