package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider11 implements Provider {
  public final AppComponentImpl.AuthActivitySubcomponentImpl component;

  public InnerObjectProvider11(AppComponentImpl.AuthActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call creates a new ChooseInvitationTypeFragment factory inside this AuthActivity
    // subcomponent, never reused.
    return component.new ChooseInvitationTypeFragmentSubcomponentFactory(null);
  }
}
