/*
 * Dagger provider that, on each get call, creates a new RegisterFragment subcomponent factory as
 * an inner object of the held AuthActivity subcomponent.
 */
package app.di.component;

import javax.inject.Provider;

public class RegisterFragmentFactoryProvider implements Provider {
  public final AppComponentImpl.AuthActivitySubcomponentImpl component;

  public RegisterFragmentFactoryProvider(AppComponentImpl.AuthActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new RegisterFragmentSubcomponentFactory(null);
  }
}
