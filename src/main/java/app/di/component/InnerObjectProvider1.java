package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider1 implements Provider {
  public final AppComponentImpl component;

  public InnerObjectProvider1(AppComponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call builds a new SplashActivity subcomponent factory bound to this component.
    return component.new SplashActivitySubcomponentFactory(null);
  }
}
