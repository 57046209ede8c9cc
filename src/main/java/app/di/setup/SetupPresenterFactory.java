/*
 * Dagger factory that creates a new SetupPresenter on each get() call from a LockManager, a
 * LockProtocol and a LockRepository, each read from its own provider during that call.
 */
package app.di.setup;

import app.core.LockRepository;
import app.data.LockManager;
import app.data.LockProtocol;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetupPresenterFactory implements Factory {
    public final Provider<LockManager> managerProvider;
    public final Provider<LockProtocol> protocolProvider;
    public final Provider<LockRepository> repositoryProvider;

    public SetupPresenterFactory(Provider<LockManager> managerProvider, Provider<LockProtocol> protocolProvider,Provider<LockRepository> repositoryProvider) {
        this.managerProvider = managerProvider;
        this.protocolProvider = protocolProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        // Arguments go manager, protocol, repository, the same order the providers arrive in this
        // factory's constructor.
        return new SetupPresenter(managerProvider.get(), protocolProvider.get(), repositoryProvider.get());
    }
}
