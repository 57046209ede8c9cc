package app.di.locksettings;

import app.core.LockRepository;
import app.data.LockManager;
import app.data.LockProtocol;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SettingsViewModel on every get() call.
 */
public final class SettingsViewModelFactory implements Factory {
    public final Provider<LockRepository> coreProvider;
    public final Provider<LockManager> dataSourceProvider;
    public final Provider<LockProtocol> sessionProvider;

    public SettingsViewModelFactory(Provider<LockRepository> coreProvider, Provider<LockManager> dataSourceProvider,Provider<LockProtocol> sessionProvider) {
        this.coreProvider = coreProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public Object get() {
        // Argument order is LockRepository, LockManager, LockProtocol, which differs from
        // SetupPresenterFactory's order.
        return new SettingsViewModel(coreProvider.get(), dataSourceProvider.get(), sessionProvider.get());
    }
}
