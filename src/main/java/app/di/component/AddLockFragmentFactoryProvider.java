/*
 * Dagger provider that, on each get call, creates a new AddLockFragment subcomponent factory as an
 * inner object of the held MainActivity subcomponent.
 */
package app.di.component;

import javax.inject.Provider;

public class AddLockFragmentFactoryProvider implements Provider {
  public final AppComponentImpl.MainActivitySubcomponentImpl component;

  public AddLockFragmentFactoryProvider(AppComponentImpl.MainActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new AddLockFragmentSubcomponentFactory(null);
  }
}
