package app.di.home;

import app.core.LockRepository;
import app.data.LockManager;
import app.data.LockProtocol;
import app.data.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new HomeViewModel on every get() call. Go by the provider types, not the field names.
 */
public final class HomeViewModelFactory implements Factory {
    public final Provider<LockManager> sessionProvider;
    public final Provider<LockRepository> coreProvider;
    public final Provider<Preferences> dataSourceProvider;
    public final Provider<LockProtocol> preferencesProvider;

    public HomeViewModelFactory(Provider<LockManager> sessionProvider, Provider<LockRepository> coreProvider, Provider<Preferences> dataSourceProvider,Provider<LockProtocol> preferencesProvider) {
        this.sessionProvider = sessionProvider;
        this.coreProvider = coreProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        // Argument order is LockManager, LockRepository, Preferences, LockProtocol. Keep it in
        // step with the HomeViewModel constructor.
        return new HomeViewModel(sessionProvider.get(), coreProvider.get(), dataSourceProvider.get(), preferencesProvider.get());
    }
}
