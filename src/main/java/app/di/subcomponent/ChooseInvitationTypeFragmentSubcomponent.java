/*
 * Dagger injector interface for ChooseInvitationTypeFragment; its nested Builder is the matching
 * AndroidInjector.Factory.
 */
package app.di.subcomponent;

import com.dallemex.smartlock.ui.invitation.ChooseInvitationTypeFragment;

import dagger.android.AndroidInjector;

public interface ChooseInvitationTypeFragmentSubcomponent extends AndroidInjector<ChooseInvitationTypeFragment> {
  public interface Builder extends AndroidInjector.Factory<ChooseInvitationTypeFragment> {}
}
