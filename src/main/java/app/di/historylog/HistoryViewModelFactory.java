/*
 * Dagger factory that creates a new HistoryViewModel per get() call, passing it the LockRepository
 * fetched from the stored provider during that same call.
 */
package app.di.historylog;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryViewModelFactory implements Factory {
    public final Provider<LockRepository> repositoryProvider;

    public HistoryViewModelFactory(Provider<LockRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new HistoryViewModel(repositoryProvider.get());
    }
}
