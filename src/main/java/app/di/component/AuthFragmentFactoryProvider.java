/*
 * Dagger provider that, on each get call, creates a new AuthFragment subcomponent factory as an
 * inner object of the held AuthActivity subcomponent.
 */
package app.di.component;

import javax.inject.Provider;

public class AuthFragmentFactoryProvider implements Provider {
  public final AppComponentImpl.AuthActivitySubcomponentImpl component;

  public AuthFragmentFactoryProvider(AppComponentImpl.AuthActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new AuthFragmentSubcomponentFactory(null);
  }
}
