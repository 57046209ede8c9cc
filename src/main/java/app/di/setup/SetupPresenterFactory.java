package app.di.setup;

import app.core.LockRepository;
import app.data.LockManager;
import app.data.LockProtocol;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SetupPresenter on every get() call.
 */
public final class SetupPresenterFactory implements Factory {
    public final Provider<LockManager> dataSourceProvider;
    public final Provider<LockProtocol> sessionProvider;
    public final Provider<LockRepository> coreProvider;

    public SetupPresenterFactory(Provider<LockManager> dataSourceProvider, Provider<LockProtocol> sessionProvider,Provider<LockRepository> coreProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.sessionProvider = sessionProvider;
        this.coreProvider = coreProvider;
    }

    @Override
    public Object get() {
        // Argument order is LockManager, LockProtocol, LockRepository. Keep it in step with the
        // SetupPresenter constructor.
        return new SetupPresenter(dataSourceProvider.get(), sessionProvider.get(), coreProvider.get());
    }
}
