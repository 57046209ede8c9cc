/*
 * Provider that, on each get(), creates a new SplashActivitySubcomponentFactory as an inner
 * instance of the given AppComponentImpl.
 */
package app.di.component;

import javax.inject.Provider;

public class SplashActivityFactoryProvider implements Provider {
  public final AppComponentImpl component;

  public SplashActivityFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new SplashActivitySubcomponentFactory(null);
  }
}
