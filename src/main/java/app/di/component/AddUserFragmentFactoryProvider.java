/*
 * Dagger provider that, on each get call, creates a new AddUserFragment subcomponent factory as an
 * inner object of the held MainActivity subcomponent.
 */
package app.di.component;

import javax.inject.Provider;

public class AddUserFragmentFactoryProvider implements Provider {
  public final AppComponentImpl.MainActivitySubcomponentImpl component;

  public AddUserFragmentFactoryProvider(AppComponentImpl.MainActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new AddUserFragmentSubcomponentFactory(null);
  }
}
