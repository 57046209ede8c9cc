/*
 * Dagger provider that creates a new AddUserActivity subcomponent factory on every get call, as an
 * inner object of the held app component.
 */
package app.di.component;

import javax.inject.Provider;

public class AddUserActivityFactoryProvider implements Provider {
  public final AppComponentImpl component;

  public AddUserActivityFactoryProvider(AppComponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new AddUserActivitySubcomponentFactory(null);
  }
}
