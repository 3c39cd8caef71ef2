/*
 * Always reports the same fixed maximum, whatever the instance.
 */
package unnamed;

public final class MaxValueHolder {
    public int getMaxValue() {
        return 0x3FFFFFFF;
    }
}
