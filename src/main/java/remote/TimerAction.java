package remote;

/** Runs one request of a poller (kind 0) outside its repeating schedule. */
public final class TimerAction implements Runnable {
    public final Poller timer;
    public final int kind;

    public TimerAction(Poller timer, int kind) {
        this.timer = timer;
        this.kind = kind;
    }

    @Override
    public void run() {
        timer.poll();
    }
}
