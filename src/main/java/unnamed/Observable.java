/*
 * Registers an observer together with its executor, and removes it again.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface Observable {

    void addObserver(Executor executor, DataObserver observer);
    void removeObserver(DataObserver observer);
}
