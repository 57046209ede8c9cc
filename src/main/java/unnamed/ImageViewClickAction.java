package unnamed;

import android.widget.ImageView;

import q.f;
import q.j.b.a_2;
import q.j.b.b;
import q.j.c.i;
import q.j.c.j;

public final class ImageViewClickAction extends j implements b<ImageView, f> {
   public final int variant;
   public final Object action;

   public ImageViewClickAction(int variant, Object action) {
      super(1);
      this.variant = variant;
      this.action = action;
   }

   @Override
   public final Object a(Object view) {
      // Both variants run the stored action once per non-null view and return f.a. A null view or
      // an unknown variant throws before the action runs.
      switch(this.variant) {
      case 0:
         if(view == null) {
            i.a("it");
            throw null;
         }

         ((a_2)this.action).invoke();
         return f.a;
      case 1:
         if(view == null) {
            i.a("it");
            throw null;
         }

         ((a_2)this.action).invoke();
         return f.a;
      default:
         throw null;
      }
   }
}
