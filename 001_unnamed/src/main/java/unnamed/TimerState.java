/*
 * Holds start, lap and total nanosecond counters, all zero after construction; the owner is only
 * null-checked and not kept.
 */
package unnamed;

import java.util.Objects;

public final class TimerState {

    private long startNanos;
    long lapNanos;
    long totalNanos;

    public TimerState(TimerOwner o) {
        Objects.requireNonNull(o);
        this.startNanos= 0L;
        this.totalNanos = 0L;
        this.lapNanos = 0L;

    }


}
