/*
 * Dagger injector interface for AddUserActivity; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.adduser.AddUserActivity;

import dagger.android.AndroidInjector;

public interface AddUserActivitySubcomponent extends AndroidInjector<AddUserActivity> {
  public interface Builder extends AndroidInjector.Factory<AddUserActivity> {}
}
