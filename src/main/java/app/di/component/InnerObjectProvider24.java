package app.di.component;

import javax.inject.Provider;

public class InnerObjectProvider24 implements Provider {
  public final AppComponentImpl.MainActivitySubcomponentImpl component;

  public InnerObjectProvider24(AppComponentImpl.MainActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    // Each call creates a new HistoryLogFragment factory inside this MainActivity subcomponent
    // instance, never reused.
    return component.new HistoryLogFragmentSubcomponentFactory(null);
  }
}
