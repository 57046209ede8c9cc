/*
 * Dagger factory for the application context. Each get call pulls the Application from its
 * provider and returns that object's getApplicationContext result, not the Application itself.
 */
package app.di.module;

import android.app.Application;
import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AppContextModule implements Factory {

  public final AppModule module;

  public final Provider<Application> applicationProvider;

  public AppContextModule(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    Context applicationContext = application.getApplicationContext();
    // Throws a NullPointerException with this message if the platform gives back no context,
    // because the binding must be non-null.
    dagger.internal.Preconditions.checkNotNull(applicationContext, "Cannot return null from a non-@Nullable @Provides method");
    return applicationContext;
  }
}
