/*
 * Keeps three providers and resolves none of them until get(), which pulls one value from each, in
 * field order, to build the SettingsViewModel.
 */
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
    /**
     * Public and final, so each provider is fixed at construction and readable from outside.
     */
    public final Provider<LockRepository> repositoryProvider;
    public final Provider<LockManager> managerProvider;
    public final Provider<LockProtocol> protocolProvider;

    /**
     * Nothing is checked here, so a null provider fails only when get() calls it.
     */
    public SettingsViewModelFactory(Provider<LockRepository> repositoryProvider, Provider<LockManager> managerProvider,Provider<LockProtocol> protocolProvider) {
        this.repositoryProvider = repositoryProvider;
        this.managerProvider = managerProvider;
        this.protocolProvider = protocolProvider;
    }

    @Override
    public Object get() {
        // Argument order is LockRepository, LockManager, LockProtocol, which differs from
        // SetupPresenterFactory's order.
        return new SettingsViewModel(repositoryProvider.get(), managerProvider.get(), protocolProvider.get());
    }
}
