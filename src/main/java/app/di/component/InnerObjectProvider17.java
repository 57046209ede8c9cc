package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider17 implements Provider {
  public final AppComponentImpl.MainActivitySubcomponentImpl component;

  public InnerObjectProvider17(AppComponentImpl.MainActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call creates a new LockSettingsFragment factory inside this MainActivity subcomponent
    // instance, never reused.
    return component.new LockSettingsFragmentSubcomponentFactory(null);
  }
}
