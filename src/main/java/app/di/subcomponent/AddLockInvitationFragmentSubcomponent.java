/*
 * Dagger injector interface for AddLockInvitationFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.addLockInvitation.AddLockInvitationFragment;

import dagger.android.AndroidInjector;

public interface AddLockInvitationFragmentSubcomponent extends AndroidInjector<AddLockInvitationFragment> {
  public interface Builder extends AndroidInjector.Factory<AddLockInvitationFragment> {}
}
