package app.account.link;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new LinkAccountViewModel on every get() call.
 */
public final class EventBusFactory implements Factory {
    public final Provider<LockRepository> contextProvider;

    public EventBusFactory(Provider<LockRepository> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The repository is resolved at call time, not at construction.
        return new LinkAccountViewModel(contextProvider.get());
    }
}
