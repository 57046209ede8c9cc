/*
 * Dagger factory that takes a LockRepository from its single provider and hands it to a fresh
 * AddLockInvitationViewModel; the provider is consulted on each get(), so sharing follows that
 * provider's binding.
 */
package app.di.addlockinvitation;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AddLockInvitationViewModel on every get() call.
 */
public final class AddLockInvitationViewModelFactory implements Factory {
    public final Provider<LockRepository> repositoryProvider;

    public AddLockInvitationViewModelFactory(Provider<LockRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new AddLockInvitationViewModel(repositoryProvider.get());
    }
}
