/*
 * A Runnable that looks up a p_2 for workSpecId in the given WorkDatabase and, if it exists and
 * its b() is true, records it on the tracker. The recording happens while holding the tracker's f
 * monitor: the p_2 goes into i under the id, is added to j, and j is passed to k.b.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import d2.p_2;
import d2.q_2;
import d2.r_2;

public final class ForegroundWorkTask implements Runnable {
    public final androidx.work.impl.foreground.a_2 foregroundTracker;
    public final WorkDatabase workDatabase;
    public final String workSpecId;

    public ForegroundWorkTask(androidx.work.impl.foreground.a_2 tracker, WorkDatabase db, String id) {
        this.foregroundTracker = tracker;
        this.workDatabase = db;
        this.workSpecId = id;
    }

    @Override
    public final void run() {
        q_2 dao = this.workDatabase.p();
        String id = this.workSpecId;
        p_2 workSpec = ((r_2) dao).i(id);
        if (workSpec != null && workSpec.b()) {
            // All three updates happen under one monitor, so the map, the collection and the call
            // to k.b stay in step.
            synchronized (this.foregroundTracker.f) {
                this.foregroundTracker.i.put(this.workSpecId, workSpec);
                this.foregroundTracker.j.add(workSpec);
                androidx.work.impl.foreground.a_2 tracker = this.foregroundTracker;
                tracker.k.b(tracker.j);
            }
        }
    }
}
