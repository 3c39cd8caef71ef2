/*
 * Declares an empty abstract subclass of AbstractHolder with no members.
 */
package unnamed;

public abstract class BaseHolder extends AbstractHolder {}
