package unnamed;

/**
 * Receives the pixel size a target settles on.
 */
public interface SizeReadyCallback {
  /**
   * Called when the size has been determined.
   *
   * @param width the width in pixels
   *
   * @param height the height in pixels
   */
  void setSize(int width, int height);
}
