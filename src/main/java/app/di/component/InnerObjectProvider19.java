package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider19 implements Provider {
  public final AppComponentImpl.MainActivitySubcomponentImpl component;

  public InnerObjectProvider19(AppComponentImpl.MainActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call creates a new LockChangeNameFragment factory inside this MainActivity subcomponent
    // instance, never reused.
    return component.new LockChangeNameFragmentSubcomponentFactory(null);
  }
}
