/*
 * Dagger factory that creates a new AuthoritiesViewModel per get() call, passing it the
 * LockRepository fetched from the stored provider during that same call.
 */
package app.di.history;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthoritiesViewModelFactory implements Factory {
    public final Provider<LockRepository> repositoryProvider;

    public AuthoritiesViewModelFactory(Provider<LockRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new AuthoritiesViewModel(repositoryProvider.get());
    }
}
