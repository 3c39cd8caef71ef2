/*
 * Cancels a batch of work by id as a CancelWorkTask, with mode choosing the batch. Mode 0 takes
 * the ids from workDatabase.n().g() and reschedules afterwards. Any other mode takes them from
 * n().f() and does not reschedule.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.Iterator;

public final class WorkSpecDeleter extends CancelWorkTask
{
    public final int mode;

    public final WorkManagerCore workManagerImpl;

    public WorkSpecDeleter(WorkManagerCore workManagerImpl, int mode)
    {
        this.mode = mode;
        this.workManagerImpl = workManagerImpl;
    }

    @Override
    public final void runInternal()
    {
        Iterator iterator;
        switch (this.mode)
        {
            case 0:
                WorkManagerCore workManagerImpl = this.workManagerImpl;
                WorkDatabase workDatabase = workManagerImpl.workDatabase;
                // c is called before the cancels, h only after every cancel returns, and f in the
                // finally block, so f runs even when a cancel throws and h is then skipped.
                workDatabase.c();
                try
                {
                    iterator = ((ArrayList<String>) workDatabase.n().g()).iterator();
                    while (iterator.hasNext())
                    {
                        cancel(workManagerImpl, (String)iterator.next());
                    }
                    workDatabase.h();
                }
                finally
                {
                    workDatabase.f();
                }
                // Runs after f, outside the try, with the config, database and schedulers of the
                // same WorkManagerCore.
                SchedulerRunner.schedule(workManagerImpl.config, workDatabase, workManagerImpl.schedulers);
                return;
            default:
                WorkManagerCore workManagerImpl2 = this.workManagerImpl;
                WorkDatabase workDatabase2 = workManagerImpl2.workDatabase;
                workDatabase2.c();
                try
                {
                    iterator = ((ArrayList<String>) workDatabase2.n().f()).iterator();
                    while (iterator.hasNext())
                    {
                        cancel(workManagerImpl2, (String)iterator.next());
                    }
                    workDatabase2.h();
                }
                finally
                {
                    workDatabase2.f();
                }
        }
    }
}
