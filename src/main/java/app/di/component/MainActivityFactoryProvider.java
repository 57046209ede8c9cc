/*
 * Dagger provider that creates a new MainActivity subcomponent factory on every get call, as an
 * inner object of the held app component.
 */
package app.di.component;

import javax.inject.Provider;

public class MainActivityFactoryProvider implements Provider {
  public final AppComponentImpl component;

  public MainActivityFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new MainActivitySubcomponentFactory(null);
  }
}
