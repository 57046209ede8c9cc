/*
 * Dagger factory that gives each get() call a new InvitationViewModel built around the
 * LockRepository its provider returns during that call.
 */
package app.di.adduser;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InvitationViewModelFactory implements Factory {
    public final Provider<LockRepository> repositoryProvider;

    public InvitationViewModelFactory(Provider<LockRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new InvitationViewModel(repositoryProvider.get());
    }
}
