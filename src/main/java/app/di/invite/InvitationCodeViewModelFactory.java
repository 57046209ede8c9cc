/*
 * Dagger factory wrapping one LockRepository provider; get() reads that provider and constructs an
 * InvitationCodeViewModel with the result.
 */
package app.di.invite;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new InvitationCodeViewModel on every get() call.
 */
public final class InvitationCodeViewModelFactory implements Factory {
    public final Provider<LockRepository> repositoryProvider;

    public InvitationCodeViewModelFactory(Provider<LockRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new InvitationCodeViewModel(repositoryProvider.get());
    }
}
