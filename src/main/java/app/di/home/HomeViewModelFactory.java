/*
 * Dagger factory holding four providers; each get() asks all four for an instance and passes the
 * results to a new HomeViewModel. Shared instances are possible only where a provider itself
 * returns the same object.
 */
package app.di.home;

import app.core.LockRepository;
import app.data.LockManager;
import app.data.LockProtocol;
import app.data.SmartLockCharacteristics;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new HomeViewModel on every get() call.
 */
public final class HomeViewModelFactory implements Factory {
    public final Provider<LockManager> managerProvider;
    public final Provider<LockRepository> repositoryProvider;
    /**
     * Despite its name, this provider supplies the SmartLockCharacteristics object, which becomes
     * the third constructor argument, not a preferences store.
     */
    public final Provider<SmartLockCharacteristics> preferencesProvider;
    public final Provider<LockProtocol> protocolProvider;

    public HomeViewModelFactory(Provider<LockManager> managerProvider, Provider<LockRepository> repositoryProvider, Provider<SmartLockCharacteristics> preferencesProvider,Provider<LockProtocol> protocolProvider) {
        this.managerProvider = managerProvider;
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.protocolProvider = protocolProvider;
    }

    @Override
    public Object get() {
        // Argument order is LockManager, LockRepository, SmartLockCharacteristics, LockProtocol. Keep it in
        // step with the HomeViewModel constructor.
        return new HomeViewModel(managerProvider.get(), repositoryProvider.get(), preferencesProvider.get(), protocolProvider.get());
    }
}
