/*
 * Dagger factory that creates a new AuthorityViewModel per get() call, passing it the
 * LockRepository fetched from the stored provider during that same call.
 */
package app.di.lockusers;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthorityViewModelFactory implements Factory {
    public final Provider<LockRepository> repositoryProvider;

    public AuthorityViewModelFactory(Provider<LockRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new AuthorityViewModel(repositoryProvider.get());
    }
}
