/*
 * Dagger factory that gives each get() call a new LockViewModelFactory holding the map read from
 * its provider; the map keys ViewModel subclasses to Providers that supply instances of them.
 */
package app.di.viewmodel;

import java.util.Map;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewModelFactoryProvider implements Factory {
    public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;

    public ViewModelFactoryProvider(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider) {
        this.viewModelMapProvider = viewModelMapProvider;
    }

    @Override
    public Object get() {
        return new LockViewModelFactory(viewModelMapProvider.get());
    }
}
