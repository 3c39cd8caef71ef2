package unnamed;

/**
 * Transforms an input object into an output object.
 */
public interface Transformer {
  /**
   * Transforms the given input.
   */
  Object apply(Object input);
}
