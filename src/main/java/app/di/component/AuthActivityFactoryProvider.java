/*
 * Dagger provider that creates a new AuthActivity subcomponent factory on every get call, as an
 * inner object of the held app component.
 */
package app.di.component;

import javax.inject.Provider;

public class AuthActivityFactoryProvider implements Provider {
  public final AppComponentImpl component;

  public AuthActivityFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new AuthActivitySubcomponentFactory(null);
  }
}
