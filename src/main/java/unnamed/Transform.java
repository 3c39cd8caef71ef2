/*
 * Declares how to combine with another Transform, look up and remove entries by Input key, and
 * fold over entries from an initial value.
 */
package unnamed;

public interface Transform {

    Transform plus(Transform other);

    Result get(Input key);

    Object fold(Object initial, FoldOperation operation);

    Transform minusKey(Input key);
}
