package app.di.invite;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SetupViewModel on every get() call.
 */
public final class InviteManagerFactory implements Factory {
    public final Provider<LockRepository> contextProvider;

    public InviteManagerFactory(Provider<LockRepository> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The repository is resolved at call time, not at construction.
        return new SetupViewModel(contextProvider.get());
    }
}
