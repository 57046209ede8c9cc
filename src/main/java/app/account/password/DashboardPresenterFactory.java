package app.account.password;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ChangePasswordViewModel on every get() call.
 */
public final class DashboardPresenterFactory implements Factory {
    public final Provider<LockRepository> contextProvider;

    public DashboardPresenterFactory(Provider<LockRepository> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The repository is resolved at call time, not at construction.
        return new ChangePasswordViewModel(contextProvider.get());
    }
}
