/*
 * Declares an annotation type with no members; its default CLASS retention hides it from runtime
 * reflection.
 */
package unnamed;

public @interface MarkerAnnotation {}
