package app.ui.util;

import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ImageViewClickAction extends Lambda<Unit> implements Function1<ImageView, Unit> {
   public final int variant;
   public final Object action;

   public ImageViewClickAction(int variant, Object action) {
      super(1);
      this.variant = variant;
      this.action = action;
   }

   @Override
   public final Unit invoke(ImageView view) {
      // Both variants run the stored action once per non-null view and return Unit.INSTANCE. A null view or
      // an unknown variant throws before the action runs.
      switch(this.variant) {
      case 0:
         if(view == null) {
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
         }

         ((Function0)this.action).invoke();
         return Unit.INSTANCE;
      case 1:
         if(view == null) {
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
         }

         ((Function0)this.action).invoke();
         return Unit.INSTANCE;
      default:
         throw null;
      }
   }
}
