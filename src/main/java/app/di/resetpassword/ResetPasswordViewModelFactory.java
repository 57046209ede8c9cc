/*
 * Dagger factory wrapping one LockRepository provider; get() reads that provider and constructs a
 * ResetPasswordViewModel with the result.
 */
package app.di.resetpassword;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ResetPasswordViewModel on every get() call.
 */
public final class ResetPasswordViewModelFactory implements Factory {
    public final Provider<LockRepository> repositoryProvider;

    public ResetPasswordViewModelFactory(Provider<LockRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new ResetPasswordViewModel(repositoryProvider.get());
    }
}
