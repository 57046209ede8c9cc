package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider10 implements Provider {
  public final AppComponentImpl.AuthActivitySubcomponentImpl component;

  public InnerObjectProvider10(AppComponentImpl.AuthActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call creates a new InvitationFragment factory inside this AuthActivity subcomponent
    // instance, never reused.
    return component.new InvitationFragmentSubcomponentFactory(null);
  }
}
