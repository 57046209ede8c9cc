package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider12 implements Provider {
  public final AppComponentImpl.AuthActivitySubcomponentImpl component;

  public InnerObjectProvider12(AppComponentImpl.AuthActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call creates a new ResetPasswordFragment factory inside this AuthActivity subcomponent
    // instance, never reused.
    return component.new ResetPasswordFragmentSubcomponentFactory(null);
  }
}
