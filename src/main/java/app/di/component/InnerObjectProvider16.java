package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider16 implements Provider {
  public final AppComponentImpl.MainActivitySubcomponentImpl component;

  public InnerObjectProvider16(AppComponentImpl.MainActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call creates a new HomeFragment factory inside this MainActivity subcomponent instance.
    return component.new HomeFragmentSubcomponentFactory(null);
  }
}
