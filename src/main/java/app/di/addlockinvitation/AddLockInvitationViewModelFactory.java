package app.di.addlockinvitation;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AddLockInvitationViewModel on every get() call.
 */
public final class AddLockInvitationViewModelFactory implements Factory {
    public final Provider<LockRepository> contextProvider;

    public AddLockInvitationViewModelFactory(Provider<LockRepository> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The repository is resolved at call time, not at construction.
        return new AddLockInvitationViewModel(contextProvider.get());
    }
}
