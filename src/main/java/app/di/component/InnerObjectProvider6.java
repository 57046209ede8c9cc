package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider6 implements Provider {
  public final AppComponentImpl.AuthActivitySubcomponentImpl component;

  public InnerObjectProvider6(AppComponentImpl.AuthActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call creates a new AuthFragment factory inside this AuthActivity subcomponent instance.
    return component.new AuthFragmentSubcomponentFactory(null);
  }
}
