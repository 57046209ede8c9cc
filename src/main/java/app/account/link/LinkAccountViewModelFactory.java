/*
 * Dagger factory that builds a new LinkAccountViewModel on each get(), passing it whatever
 * LockRepository the provider returns at that moment.
 */
package app.account.link;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LinkAccountViewModelFactory implements Factory {
    public final Provider<LockRepository> repositoryProvider;

    public LinkAccountViewModelFactory(Provider<LockRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        // Nothing is cached, so each call asks the provider again.
        return new LinkAccountViewModel(repositoryProvider.get());
    }
}
