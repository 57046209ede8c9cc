/*
 * Dagger provider that, on each get call, creates a new AccountSettingsFragment subcomponent
 * factory as an inner object of the held MainActivity subcomponent.
 */
package app.di.component;

import javax.inject.Provider;

public class AccountSettingsFragmentFactoryProvider implements Provider {
  public final AppComponentImpl.MainActivitySubcomponentImpl component;

  public AccountSettingsFragmentFactoryProvider(AppComponentImpl.MainActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new AccountSettingsFragmentSubcomponentFactory(null);
  }
}
