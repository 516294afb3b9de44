package app.dispatch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import events.WorkQueue;

import guard.Work;

import transport.EventRecord;

/**
 * Kind 0 checks whether any stored event shares the record's context. Any other kind runs
 * StoreQuery kind 2 inside a transaction.
 */
public final class ContextEventQuery implements Work {
    public final int kind;
    public final EventUploader owner;
    public final EventRecord key;

    public ContextEventQuery(EventUploader owner, EventRecord key, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final Object execute() {
        int i = this.kind;
        switch (i) {
            case 0:
                EventRecord eventRecord = this.key;
                WorkQueue queue = (WorkQueue) this.owner.eventStore;
                SQLiteDatabase database = queue.getDatabase();
                // The lookup and the existence check share one transaction. If an exception occurs
                // before setTransactionSuccessful, endTransaction rolls back.
                database.beginTransaction();
                try {
                    Boolean bool = Boolean.FALSE;
                    Long contextId = WorkQueue.findContextId(database, eventRecord);
                    // A record with no context id yields false.
                    if (contextId == null) {
                        bool = Boolean.FALSE;
                    } else {
                        // LIMIT 1 is enough, because only existence matters.
                        Cursor cursor = queue.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
                        try {
                            bool = Boolean.valueOf(cursor.moveToNext());
                        } finally {
                            cursor.close();
                        }
                    }
                    database.setTransactionSuccessful();
                    return bool;
                } finally {
                    database.endTransaction();
                }
            default:
                WorkQueue workQueue = (WorkQueue) this.owner.eventStore;
                workQueue.getClass();
                return (Iterable) workQueue.runInTransaction(new StoreQuery(workQueue, 2, this.key));
        }
    }
}
