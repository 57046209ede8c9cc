package app;

import com.dallemex.smartlock.R;

/**
 * The set-up screen's view ids under the name the Java listeners use for R.id.
 */
public final class ViewIds {
  public static final int stepView = R.id.stepView;
  public static final int ivPicker0 = R.id.ivPicker0;
  public static final int ivPicker1 = R.id.ivPicker1;
  public static final int ivPickerHorizontal0 = R.id.ivPickerHorizontal0;
  public static final int ivPickerHorizontal1 = R.id.ivPickerHorizontal1;
  public static final int etInput = R.id.etInput;
}
