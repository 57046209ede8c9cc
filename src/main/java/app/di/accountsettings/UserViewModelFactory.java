package app.di.accountsettings;

import app.core.LockRepository;
import app.core.PreferencesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new UserViewModel on every get() call.
 */
public final class UserViewModelFactory implements Factory {
    public final Provider<LockRepository> contextProvider;
    public final Provider<PreferencesStore> receiverProvider;

    public UserViewModelFactory(Provider<LockRepository> contextProvider, Provider<PreferencesStore> receiverProvider) {
        this.contextProvider = contextProvider;
        this.receiverProvider = receiverProvider;
    }

    @Override
    public Object get() {
        // The repository goes first and the store second, matching the UserViewModel constructor.
        return new UserViewModel(contextProvider.get(), receiverProvider.get());
    }
}
