/*
 * Handles the forward buttons of the setup screens. Most variants store a new value in the
 * activity's step field and then call showSmartStep. The others validate the lock name, swap the
 * key-orientation images or send the presenter a create-lock event. State is shared through
 * SetupActivity.step and the presenter's lockName, which variant 8 writes before it may advance.
 */
package com.dallemex.smartlock.ui.setup;

import app.di.setup.SetupPresenter;
import app.di.setup.SetupEvent;

import app.ViewIds;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputEditText;
import com.dallemex.smartlock.R;
import com.dallemex.smartlock.ui.setup.SetupActivity;

import kotlin.jvm.internal.Intrinsics;

// The variant selects which button of the setup flow this listener serves.
public final class SetupClickListener implements View.OnClickListener {
   /**
    * Valid values run from 0 to 13, and any other throws NullPointerException on click.
    */
   public final int variant;
   /**
    * Cast to SetupActivity on each click.
    */
   public final Object activity;

   public SetupClickListener(int variant, Object activity) {
      this.variant = variant;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Steps set by variant: 5 to 2, 6 to 3, 7 to 4, 8 to 5, 9 to 6, 10 to 7, 13 to 8, 0 to 9, 1
      // to 10, 2 to 12 and 3 to 13; none sets step 11.
      int variant = this.variant;
      if(variant != 0) {
         if(variant != 1) {
            if(variant != 2) {
               if(variant != 3) {
                  if(variant != 4) {
                     if(variant != 5) {
                        if(variant != 6) {
                           if(variant != 7) {
                              if(variant != 8) {
                                 if(variant != 9) {
                                    if(variant != 10) {
                                       if(variant != 11) {
                                          if(variant != 12) {
                                             if(variant != 13) {
                                                // Reached for variants outside 0 to 13, leaving step
                                                // unchanged.
                                                throw null;
                                             } else {
                                                ((SetupActivity)this.activity).step = 8;
                                                // As in every step-changing branch, step is stored
                                                // first, so it already holds 8 when showSmartStep
                                                // runs.
                                                SetupActivity.showSmartStep((SetupActivity)this.activity);
                                             }
                                          } else {
                                             // Variant 12 makes the horizontal key image active
                                             // and the vertical one plain. The presenter is only
                                             // checked for null, and none of its fields is
                                             // written.
                                             SetupPresenter viewModel = SetupActivity.getViewModel((SetupActivity)this.activity);
                                             if(viewModel == null) {
                                                // A missing presenter throws NullPointerException
                                                // before either image changes.
                                                throw null;
                                             } else {
                                                ((ImageView)((SetupActivity)this.activity).findCachedView(ViewIds.ivPickerHorizontal0)).setImageResource(R.drawable.ic_key_vertical);
                                                ((ImageView)((SetupActivity)this.activity).findCachedView(ViewIds.ivPickerHorizontal1)).setImageResource(R.drawable.ic_key_horizontal_active);
                                             }
                                          }
                                       } else {
                                          // Variant 11 is the mirror: the vertical key image is
                                          // active and the horizontal one plain.
                                          SetupPresenter viewModel = SetupActivity.getViewModel((SetupActivity)this.activity);
                                          if(viewModel == null) {
                                             throw null;
                                          } else {
                                             ((ImageView)((SetupActivity)this.activity).findCachedView(ViewIds.ivPickerHorizontal0)).setImageResource(R.drawable.ic_key_vertical_active);
                                             ((ImageView)((SetupActivity)this.activity).findCachedView(ViewIds.ivPickerHorizontal1)).setImageResource(R.drawable.ic_key_horizontal);
                                          }
                                       }
                                    } else {
                                       ((SetupActivity)this.activity).step = 7;
                                       SetupActivity.showSmartStep((SetupActivity)this.activity);
                                    }
                                 } else {
                                    ((SetupActivity)this.activity).step = 6;
                                    SetupActivity.showSmartStep((SetupActivity)this.activity);
                                 }
                              } else {
                                 // Variant 8 copies the typed text into the presenter's lockName
                                 // first and validates it afterwards, so the stored name is
                                 // updated even when the check fails.
                                 SetupPresenter viewModel = SetupActivity.getViewModel((SetupActivity)this.activity);
                                 // checkNotNullExpressionValue throws if the etInput view cannot
                                 // be found, before the name is read.
                                 TextInputEditText input = (TextInputEditText)((SetupActivity)this.activity).findCachedView(ViewIds.etInput);
                                 Intrinsics.checkNotNullExpressionValue(input, "etInput");
                                 viewModel.lockName = String.valueOf(input.getText());
                                 // Names under three characters stay on the current step: "ab"
                                 // shows the toast, while "abc" moves on to step 5.
                                 if(SetupActivity.getViewModel((SetupActivity)this.activity).lockName.length() < 3) {
                                    app.util.ExtensionsKt.showToast((SetupActivity)this.activity, R.string.error_lock_name_min_3_character);
                                 } else {
                                    ((SetupActivity)this.activity).step = 5;
                                    SetupActivity.showSmartStep((SetupActivity)this.activity);
                                 }
                              }
                           } else {
                              ((SetupActivity)this.activity).step = 4;
                              // Each plain step branch, like this one for variant 7, changes only
                              // step before calling showSmartStep, and no presenter field is
                              // touched.
                              SetupActivity.showSmartStep((SetupActivity)this.activity);
                           }
                        } else {
                           ((SetupActivity)this.activity).step = 3;
                           SetupActivity.showSmartStep((SetupActivity)this.activity);
                        }
                     } else {
                        ((SetupActivity)this.activity).step = 2;
                        SetupActivity.showSmartStep((SetupActivity)this.activity);
                     }
                  } else {
                     SetupPresenter viewModel = SetupActivity.getViewModel((SetupActivity)this.activity);
                     // Variant 4 leaves the step unchanged and only sends the CreateLock event to the
                     // presenter.
                     viewModel.handleEvent(SetupEvent.CreateLock.INSTANCE);
                  }
               } else {
                  ((SetupActivity)this.activity).step = 13;
                  // Step 13 is the highest value set here and equals the 13-step count that the
                  // confirm click in PickerClickListener gives the step indicator.
                  SetupActivity.showSmartStep((SetupActivity)this.activity);
               }
            } else {
               ((SetupActivity)this.activity).step = 12;
               SetupActivity.showSmartStep((SetupActivity)this.activity);
            }
         } else {
            ((SetupActivity)this.activity).step = 10;
            SetupActivity.showSmartStep((SetupActivity)this.activity);
         }
      } else {
         ((SetupActivity)this.activity).step = 9;
         SetupActivity.showSmartStep((SetupActivity)this.activity);
      }
   }
}
