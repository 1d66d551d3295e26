package app.work;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

/**
 * Starts tracking one work spec's foreground state; does nothing if the spec is missing or has no
 * constraints.
 */
public final class ForegroundWorkTask implements Runnable {
    public final SystemForegroundDispatcher foregroundTracker;
    public final WorkDatabase workDatabase;
    public final String workSpecId;

    public ForegroundWorkTask(SystemForegroundDispatcher tracker, WorkDatabase db, String id) {
        this.foregroundTracker = tracker;
        this.workDatabase = db;
        this.workSpecId = id;
    }

    @Override
    public final void run() {
        WorkSpecDao dao = this.workDatabase.workSpecDao();
        String id = this.workSpecId;
        WorkSpec workSpec = dao.getWorkSpec(id);
        if (workSpec != null && workSpec.hasConstraints()) {
            // The map, the set and the tracker change under one lock, so replace always receives
            // the set including this spec.
            synchronized (this.foregroundTracker.mLock) {
                this.foregroundTracker.mWorkSpecById.put(this.workSpecId, workSpec);
                this.foregroundTracker.mTrackedWorkSpecs.add(workSpec);
                SystemForegroundDispatcher tracker = this.foregroundTracker;
                tracker.mConstraintsTracker.replace(tracker.mTrackedWorkSpecs);
            }
        }
    }
}
