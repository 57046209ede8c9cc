package app.resource;

/**
 * Set once in the static initializer below; being final, the value never changes afterwards.
 */
public final class ResourceIds {
  public static final int scale_with_alpha;

  static {
    scale_with_alpha = 2130837514;
  }
}
