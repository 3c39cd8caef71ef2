/*
 * Mutable holder of an x, y position plus enabled and visible flags.
 */
package unnamed;

public final class Bounds {
    public boolean enabled;
    public boolean visible;
    public int x;
    public int y;
}
