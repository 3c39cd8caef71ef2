/*
 * Named type that also reports an integer count.
 */
package unnamed;

public interface CountProvider extends Named {
    int getCount();
}
