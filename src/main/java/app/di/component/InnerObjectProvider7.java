package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider7 implements Provider {
  public final AppComponentImpl.AuthActivitySubcomponentImpl component;

  public InnerObjectProvider7(AppComponentImpl.AuthActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call creates a new RegisterFragment factory inside this AuthActivity subcomponent
    // instance.
    return component.new RegisterFragmentSubcomponentFactory(null);
  }
}
