/*
 * Dagger injector interface for LockUsersFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.lockUsers.LockUsersFragment;

import dagger.android.AndroidInjector;

public interface LockUsersFragmentSubcomponent extends AndroidInjector<LockUsersFragment> {
  public interface Builder extends AndroidInjector.Factory<LockUsersFragment> {}
}
