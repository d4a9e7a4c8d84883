/*
 * Declares a base worker holding a WorkerCounters reference and an argument of any type. Twelve
 * package-private final subclasses, one per slot from zero to eleven, only pass both values to it.
 * None adds behaviour or state, so an instance's class is the only thing that tells the slots
 * apart.
 */
package app.workers;

/** A worker bound to one set of counters; WorkerCounters makes one per slot. */
public class CounterWorker {

    /**
     * Only a reference is held; workers built on the same counters share them.
     */
    public final WorkerCounters counters;
    /**
     * Stored exactly as given, possibly null; nothing here reads or checks it.
     */
    public final Object arg;

    public CounterWorker(WorkerCounters counters, Object arg) {
        this.counters = counters;
        this.arg = arg;
    }
}

/**
 * The subclass constructors are package-private, so slot workers can only be created from inside
 * app.workers.
 */
final class SlotZeroWorker extends CounterWorker {
    SlotZeroWorker(WorkerCounters counters, Object arg) {
        super(counters, arg);
    }
}

final class SlotOneWorker extends CounterWorker {
    SlotOneWorker(WorkerCounters counters, Object arg) {
        super(counters, arg);
    }
}

final class SlotTwoWorker extends CounterWorker {
    SlotTwoWorker(WorkerCounters counters, Object arg) {
        super(counters, arg);
    }
}

final class SlotThreeWorker extends CounterWorker {
    SlotThreeWorker(WorkerCounters counters, Object arg) {
        super(counters, arg);
    }
}

final class SlotFourWorker extends CounterWorker {
    SlotFourWorker(WorkerCounters counters, Object arg) {
        super(counters, arg);
    }
}

final class SlotFiveWorker extends CounterWorker {
    SlotFiveWorker(WorkerCounters counters, Object arg) {
        super(counters, arg);
    }
}

final class SlotSixWorker extends CounterWorker {
    SlotSixWorker(WorkerCounters counters, Object arg) {
        super(counters, arg);
    }
}

final class SlotSevenWorker extends CounterWorker {
    SlotSevenWorker(WorkerCounters counters, Object arg) {
        super(counters, arg);
    }
}

final class SlotEightWorker extends CounterWorker {
    SlotEightWorker(WorkerCounters counters, Object arg) {
        super(counters, arg);
    }
}

final class SlotNineWorker extends CounterWorker {
    SlotNineWorker(WorkerCounters counters, Object arg) {
        super(counters, arg);
    }
}

final class SlotTenWorker extends CounterWorker {
    SlotTenWorker(WorkerCounters counters, Object arg) {
        super(counters, arg);
    }
}

final class SlotElevenWorker extends CounterWorker {
    SlotElevenWorker(WorkerCounters counters, Object arg) {
        super(counters, arg);
    }
}
