/*
 * Dagger provider that creates a new SetupActivity subcomponent factory on every get call, as an
 * inner object of the held app component.
 */
package app.di.component;

import javax.inject.Provider;

public class SetupActivityFactoryProvider implements Provider {
  public final AppComponentImpl component;

  public SetupActivityFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new SetupActivitySubcomponentFactory(null);
  }
}
