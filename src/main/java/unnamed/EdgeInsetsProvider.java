/*
 * Exposes four edge values, left, top, right and bottom, as floats.
 */
package unnamed;

public interface EdgeInsetsProvider {
    float getLeft();
    float getTop();
    float getRight();
    float getBottom();
}
