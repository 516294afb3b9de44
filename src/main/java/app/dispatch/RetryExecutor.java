package app.dispatch;

import guard.Work;

import transport.EventRecord;

public final class RetryExecutor implements Work {
    public final EventUploader owner;
    public final EventRecord key;
    public final int attempt;

    public RetryExecutor(EventUploader owner, EventRecord key, int attempt) {
        this.owner = owner;
        this.key = key;
        this.attempt = attempt;
    }

    @Override
    public final Object execute() {
        // Reschedules the event with the attempt number one higher; nothing is retried in place.
        this.owner.scheduler.schedule(this.key, this.attempt + 1, false);
        return null;
    }
}
