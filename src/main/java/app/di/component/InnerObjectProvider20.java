package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider20 implements Provider {
  public final AppComponentImpl.MainActivitySubcomponentImpl component;

  public InnerObjectProvider20(AppComponentImpl.MainActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call creates a new AddLockFragment factory inside this MainActivity subcomponent
    // instance.
    return component.new AddLockFragmentSubcomponentFactory(null);
  }
}
