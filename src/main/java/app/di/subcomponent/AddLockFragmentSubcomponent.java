/*
 * Dagger injector interface for AddLockFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.addlock.AddLockFragment;

import dagger.android.AndroidInjector;

public interface AddLockFragmentSubcomponent extends AndroidInjector<AddLockFragment> {
  public interface Builder extends AndroidInjector.Factory<AddLockFragment> {}
}
