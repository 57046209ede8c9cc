package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider18 implements Provider {
  public final AppComponentImpl.MainActivitySubcomponentImpl component;

  public InnerObjectProvider18(AppComponentImpl.MainActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call creates a new LockUsersFragment factory inside this MainActivity subcomponent
    // instance, never reused.
    return component.new LockUsersFragmentSubcomponentFactory(null);
  }
}
