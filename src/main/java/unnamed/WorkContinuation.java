/*
 * Holds a list of work requests for WorkManagerCore along with the string forms of their ids, and
 * checks a continuation against a set of ids already on the current path.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class WorkContinuation extends WorkContinuationBase
{
    public static final String TAG = WorkLog.tag("WorkContinuationImpl");

    public final WorkManagerCore workManagerImpl;

    public final List workRequests;

    public final ArrayList allIds;

    public boolean enqueued;

    public final ArrayList workIds;

    public WorkContinuation(
            WorkManagerCore workManagerImpl,
            List workRequests
            )
    {
        this.workManagerImpl = workManagerImpl;
        this.workRequests = workRequests;
        // workIds and allIds both start with each request's id string in request order; a request
        // that is not a WorkRequestEntry makes the cast throw ClassCastException.
        this.workIds = new ArrayList(workRequests.size());
        this.allIds = new ArrayList();
        for (int i = 0; i < workRequests.size(); i++)
        {
            String id = ((WorkRequestEntry)workRequests.get(i)).id.toString();
            workIds.add(id);
            allIds.add(id);
        }
    }

    /**
     * pathIds holds the ids on the current path. A cycle exists when a prerequisite id is already
     * on it.
     */
    public static boolean hasCycle(WorkContinuation workContinuation, HashSet pathIds)
    {
        // Each path id, including this continuation's own ids, is tested against the set that
        // newHashSet returns.
        pathIds.addAll(workContinuation.workIds);
        HashSet prerequisiteIds = newHashSet(workContinuation);
        Iterator it = pathIds.iterator();
        while (it.hasNext())
        {
            if (prerequisiteIds.contains((String) it.next()))
            {
                // Returns before the removal below, so this continuation's ids stay in pathIds.
                return true;
            }
        }
        pathIds.removeAll(workContinuation.workIds);
        return false;
    }

    public static HashSet newHashSet(WorkContinuation workContinuation)
    {
        // Builds a new empty set; getClass only dereferences the argument, so a null continuation
        // throws NullPointerException.
        HashSet hashSet = new HashSet();
        workContinuation.getClass();
        return hashSet;
    }
}
