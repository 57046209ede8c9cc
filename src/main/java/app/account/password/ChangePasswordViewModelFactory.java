/*
 * Dagger factory for ChangePasswordViewModel: each get() asks the repository provider again and
 * wraps the result in a new view model.
 */
package app.account.password;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePasswordViewModelFactory implements Factory {
    public final Provider<LockRepository> repositoryProvider;

    public ChangePasswordViewModelFactory(Provider<LockRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        // The return type is Object because Factory is implemented as a raw type.
        return new ChangePasswordViewModel(repositoryProvider.get());
    }
}
