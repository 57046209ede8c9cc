package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider13 implements Provider {
  public final AppComponentImpl.MainActivitySubcomponentImpl component;

  public InnerObjectProvider13(AppComponentImpl.MainActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call creates a new SettingsFragment factory inside this MainActivity subcomponent
    // instance, never reused.
    return component.new SettingsFragmentSubcomponentFactory(null);
  }
}
