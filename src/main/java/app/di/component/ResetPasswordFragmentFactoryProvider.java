/*
 * Dagger provider that, on each get call, creates a new ResetPasswordFragment subcomponent factory
 * as an inner object of the held AuthActivity subcomponent.
 */
package app.di.component;

import javax.inject.Provider;

public class ResetPasswordFragmentFactoryProvider implements Provider {
  public final AppComponentImpl.AuthActivitySubcomponentImpl component;

  public ResetPasswordFragmentFactoryProvider(AppComponentImpl.AuthActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new ResetPasswordFragmentSubcomponentFactory(null);
  }
}
