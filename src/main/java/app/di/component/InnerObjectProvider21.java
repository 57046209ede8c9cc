package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider21 implements Provider {
  public final AppComponentImpl.MainActivitySubcomponentImpl component;

  public InnerObjectProvider21(AppComponentImpl.MainActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call creates a new AddLockInvitationFragment factory inside this MainActivity
    // subcomponent, never reused.
    return component.new AddLockInvitationFragmentSubcomponentFactory(null);
  }
}
