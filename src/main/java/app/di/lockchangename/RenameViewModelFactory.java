/*
 * Dagger factory that creates a new RenameViewModel per get() call, passing it the LockRepository
 * fetched from the stored provider during that same call.
 */
package app.di.lockchangename;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RenameViewModelFactory implements Factory {
    public final Provider<LockRepository> repositoryProvider;

    public RenameViewModelFactory(Provider<LockRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new RenameViewModel(repositoryProvider.get());
    }
}
