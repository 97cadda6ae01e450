package unnamed;

import com.bumptech.glide.util.Util;

/**
 * Target with dimensions fixed at construction. The size is reported on the first getSize call,
 * with no waiting.
 */
@Deprecated
public abstract class SizedTarget<Z> extends TargetBase<Z> {
  private final int width, height;

  // Integer.MIN_VALUE in both dimensions requests the original size
  public SizedTarget() {
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  public SizedTarget(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public final void getSize(SizeReadyCallback cb) {
    // Dimensions are checked here, not in the constructor, so an invalid size only fails once a
    // load asks for it.
    if (!Util.isValidDimensions(width, height)) {
      throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
          + " width: " + width + " and height: " + height
          + ", either provide dimensions in the constructor or call override()");
    }

    cb.setSize(width, height);
  }

  @Override
  public void removeSizeCallback(SizeReadyCallback cb) {
    // Do nothing, we never retain a reference to the callback.
  }
}
