/*
 * Dagger factory that creates a new SplashPresenter per get() call, using the LockRepository its
 * provider returns during that call.
 */
package app.di.splash;

import app.core.LockRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenterFactory implements Factory {
    public final Provider<LockRepository> repositoryProvider;

    public SplashPresenterFactory(Provider<LockRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new SplashPresenter(repositoryProvider.get());
    }
}
