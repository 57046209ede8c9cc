package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider5 implements Provider {
  public final AppComponentImpl component;

  public InnerObjectProvider5(AppComponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call builds a new AddUserActivity subcomponent factory bound to this component.
    return component.new AddUserActivitySubcomponentFactory(null);
  }
}
