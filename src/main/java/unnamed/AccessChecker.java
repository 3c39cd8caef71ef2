/*
 * Decides once, when the class loads, how reflective access is tested. On Java 9 or later it looks
 * up AccessibleObject.canAccess and wraps it in a reflective checker. On older runtimes, or if
 * that lookup throws NoSuchMethodException, it uses the legacy checker.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;

public abstract class AccessChecker {
  public abstract boolean canAccess(Object instance, AccessibleObject object);

  public static final AccessChecker accessor = createAccessor();

  private static AccessChecker createAccessor() {
    if (JavaVersion.MAJOR >= 9) {
      return createCanAccessChecker();
    }

    return new LegacyAccessChecker();
  }

  private static AccessChecker createCanAccessChecker() {
    AccessChecker accessor = null;
    try {
      Method canAccess = java.lang.reflect.AccessibleObject.class.getDeclaredMethod("canAccess", new Class[] {Object.class});
      accessor = new ReflectiveAccessChecker(canAccess);
    } catch (NoSuchMethodException e) {
      // falls back to the legacy checker below
    }
    return accessor == null ? new LegacyAccessChecker() : accessor;
  }
}
