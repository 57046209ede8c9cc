package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider8 implements Provider {
  public final AppComponentImpl.AuthActivitySubcomponentImpl component;

  public InnerObjectProvider8(AppComponentImpl.AuthActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call creates a new ConfirmationFragment factory inside this AuthActivity subcomponent
    // instance, never reused.
    return component.new ConfirmationFragmentSubcomponentFactory(null);
  }
}
