/*
 * Exposes the scale_with_alpha animator resource id as a static constant, set once when the class
 * initializes.
 */
package app.resource;

import com.dallemex.smartlock.R;

public final class ResourceIds {
  public static final int scale_with_alpha;

  static {
    scale_with_alpha = R.animator.scale_with_alpha;
  }
}
