/*
 * Dagger injector interface for InvitationFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.invitation.InvitationFragment;

import dagger.android.AndroidInjector;

public interface InvitationFragmentSubcomponent extends AndroidInjector<InvitationFragment> {
  public interface Builder extends AndroidInjector.Factory<InvitationFragment> {}
}
