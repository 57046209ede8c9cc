package app.di.lockusers;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AuthorityViewModel on every get() call.
 */
public final class AuthorityViewModelFactory implements Factory {
    public final Provider<LockRepository> contextProvider;

    public AuthorityViewModelFactory(Provider<LockRepository> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The repository is resolved at call time, not at construction.
        return new AuthorityViewModel(contextProvider.get());
    }
}
