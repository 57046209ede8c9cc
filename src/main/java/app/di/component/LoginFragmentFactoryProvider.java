/*
 * Dagger provider that, on each get call, creates a new LoginFragment subcomponent factory as an
 * inner object of the held AuthActivity subcomponent.
 */
package app.di.component;

import javax.inject.Provider;

public class LoginFragmentFactoryProvider implements Provider {
  public final AppComponentImpl.AuthActivitySubcomponentImpl component;

  public LoginFragmentFactoryProvider(AppComponentImpl.AuthActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new LoginFragmentSubcomponentFactory(null);
  }
}
