/*
 * Lets subclasses extend Resources without supplying anything, by passing null to the superclass
 * constructor.
 */
package unnamed;

import android.content.res.Resources;

public abstract class BaseResources extends Resources {
    protected BaseResources() {
        super(null);
    }
}
