package unnamed;

import a.a.b.l.a_2;

import android.widget.TextView;

import q.f;
import q.j.b.b;
import q.j.c.i;
import q.j.c.j;

public final class ViewModeSelector extends j implements b<TextView, f> {
   public final int variant;
   public final Object controller;

   public ViewModeSelector(int variant, Object controller) {
      super(1);
      this.variant = variant;
      this.controller = controller;
   }

   @Override
   public final Object a(Object view) {
      // Variant 0 switches the controller to YEAR_LIST and variant 1 to CALENDAR. A null view or
      // any other variant throws before the mode changes.
      switch(this.variant) {
      case 0:
         if(view == null) {
            i.a("it");
            throw null;
         }

         ((a_2)this.controller).a(a_2.a_3.YEAR_LIST);
         return f.a;
      case 1:
         if(view == null) {
            i.a("it");
            throw null;
         }

         ((a_2)this.controller).a(a_2.a_3.CALENDAR);
         return f.a;
      default:
         throw null;
      }
   }
}
