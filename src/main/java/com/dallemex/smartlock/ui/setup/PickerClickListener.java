/*
 * Handles clicks on the setup screen's two lock-type images and its confirm button, sharing state
 * through the activity's step field and the presenter's lockType. A picker click writes lockType
 * and swaps the two images so only the chosen one shows its active drawable. The confirm click
 * then sets step to 1 and reads lockType to pick the flow. Because of this order, the choice has
 * to be made while step is 0, before confirming.
 */
package com.dallemex.smartlock.ui.setup;

import app.ViewIds;
import app.di.setup.SetupPresenter;

import android.view.View;
import android.widget.ImageView;

import com.dallemex.smartlock.R;
import com.dallemex.smartlock.ui.setup.SetupActivity;
import com.dallemex.smartlock.view.StepView;

import kotlin.jvm.internal.Intrinsics;

public final class PickerClickListener implements View.OnClickListener {
   /**
    * 0 selects the ivPicker0 image, 1 selects the ivPicker1 image and 2 confirms; any other value
    * throws NullPointerException on click.
    */
   public final int variant;
   /**
    * Held as Object and cast to SetupActivity on every click.
    */
   public final Object activity;

   public PickerClickListener(int variant, Object activity) {
      this.variant = variant;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Variants 0 and 1 choose the lock type by setting presenter lockType 0 or 1, and act only while
      // the activity is on step 0. Variant 2 confirms the choice.
      int variant = this.variant;
      if(variant != 0) {
         if(variant != 1) {
            if(variant != 2) {
               throw null;
            } else {
               ((SetupActivity)this.activity).step = 1;
               // Presenter lockType 0 runs the 13-step smart flow, and any other value runs the 5-step
               // flow. Both start the indicator at step 1.
               if(SetupActivity.getViewModel((SetupActivity)this.activity).lockType == 0) {
                  // Since step is now 1, later picker clicks no longer change lockType.
                  SetupActivity.showSmartStep((SetupActivity)this.activity);
                  ((StepView)((SetupActivity)this.activity).findCachedView(ViewIds.stepView)).setStepCount(13);
                  ((StepView)((SetupActivity)this.activity).findCachedView(ViewIds.stepView)).setStep(1);
               } else {
                  ((SetupActivity)this.activity).showSingleStep();
                  ((StepView)((SetupActivity)this.activity).findCachedView(ViewIds.stepView)).setStepCount(5);
                  ((StepView)((SetupActivity)this.activity).findCachedView(ViewIds.stepView)).setStep(1);
               }
            }
         } else {
            int step = ((SetupActivity)this.activity).step;
            // At step 1 a picker click only checks that the presenter is set, and at any other
            // non-zero step it does nothing.
            if(step != 0) {
               if(step == 1) {
                  SetupPresenter viewModel = ((SetupActivity)this.activity).viewModel;
                  if(viewModel == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                     throw null;
                  }
               }
            } else {
               SetupPresenter viewModel = ((SetupActivity)this.activity).viewModel;
               if(viewModel != null) {
                  // Example: with variant 1, lockType becomes 1, ivPicker1 shows the active
                  // furniture image and ivPicker0 shows the plain smart-lock image.
                  viewModel.lockType = 1;
                  ((ImageView)((SetupActivity)this.activity).findCachedView(ViewIds.ivPicker0)).setImageResource(R.drawable.ic_onlock_smartlock);
                  ((ImageView)((SetupActivity)this.activity).findCachedView(ViewIds.ivPicker1)).setImageResource(R.drawable.ic_onlock_furniture_active);
                  // Returning here skips the uninitialized-property exception below.
                  return;
               }

               // Reached only at step 0 with no presenter, where Kotlin reports the unset
               // viewModel property.
               Intrinsics.throwUninitializedPropertyAccessException("viewModel");
               throw null;
            }
         }
      } else {
         int step = ((SetupActivity)this.activity).step;
         if(step != 0) {
            if(step == 1) {
               SetupPresenter viewModel = ((SetupActivity)this.activity).viewModel;
               if(viewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                  throw null;
               }
            }
         } else {
            SetupPresenter viewModel = ((SetupActivity)this.activity).viewModel;
            if(viewModel != null) {
               // Mirrors variant 1: lockType 0 makes the smart-lock image active and the furniture
               // image plain.
               viewModel.lockType = 0;
               ((ImageView)((SetupActivity)this.activity).findCachedView(ViewIds.ivPicker0)).setImageResource(R.drawable.ic_onlock_smartlock_active);
               ((ImageView)((SetupActivity)this.activity).findCachedView(ViewIds.ivPicker1)).setImageResource(R.drawable.ic_onlock_furniture);
               return;
            }

            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
         }
      }
   }
}
