/*
 * Dagger provider that, on each get call, creates a new ChooseInvitationTypeFragment subcomponent
 * factory as an inner object of the held AuthActivity subcomponent.
 */
package app.di.component;

import javax.inject.Provider;

public class ChooseInvitationTypeFragmentFactoryProvider implements Provider {
  public final AppComponentImpl.AuthActivitySubcomponentImpl component;

  public ChooseInvitationTypeFragmentFactoryProvider(AppComponentImpl.AuthActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new ChooseInvitationTypeFragmentSubcomponentFactory(null);
  }
}
