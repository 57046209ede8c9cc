/*
 * Dagger provider that, on each get call, creates a new LockUsersFragment subcomponent factory as
 * an inner object of the held MainActivity subcomponent.
 */
package app.di.component;

import javax.inject.Provider;

public class LockUsersFragmentFactoryProvider implements Provider {
  public final AppComponentImpl.MainActivitySubcomponentImpl component;

  public LockUsersFragmentFactoryProvider(AppComponentImpl.MainActivitySubcomponentImpl component) {
    this.component = component;
  }

  @Override
  public Object get() {
    return component.new LockUsersFragmentSubcomponentFactory(null);
  }
}
