/*
 * Dagger injector interface for AddUserFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.adduser.AddUserFragment;

import dagger.android.AndroidInjector;

public interface AddUserFragmentSubcomponent extends AndroidInjector<AddUserFragment> {
  public interface Builder extends AndroidInjector.Factory<AddUserFragment> {}
}
