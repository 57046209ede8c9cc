/*
 * Dagger provider that, on each get call, creates a new AddLockInvitationFragment subcomponent
 * factory as an inner object of the held MainActivity subcomponent.
 */
package app.di.component;

import javax.inject.Provider;

public class AddLockInvitationFragmentFactoryProvider implements Provider {
  public final AppComponentImpl.MainActivitySubcomponentImpl component;

  public AddLockInvitationFragmentFactoryProvider(AppComponentImpl.MainActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new AddLockInvitationFragmentSubcomponentFactory(null);
  }
}
