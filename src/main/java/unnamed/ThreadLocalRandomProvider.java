/*
 * Returns the calling thread's ThreadLocalRandom as the Random, after a not-null check labelled
 * with the call expression.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends RandomSource {
    @Override
    public final Random getRandom() {
        // Each thread gets its own instance, so the returned Random should stay on the thread that
        // asked for it.
        ThreadLocalRandom current = ThreadLocalRandom.current();
        NullChecks.checkNotNullValue(current, "current(...)");
        return current;
    }
}
