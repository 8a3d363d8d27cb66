package app.queue;

import androidx.lifecycle.J_2;

import java.util.LinkedList;

// Hands values on one at a time: the next queued value is only passed on once the previous one has arrived.
public class QueuedLiveData extends J_2 {
    public final LinkedList queue = new LinkedList();

    @Override // androidx.lifecycle.J_2
    public void j(Object value) {
        super.j(value);
        // After super.j, the head is dropped and the next value forwarded; the shared lock keeps
        // this atomic with k.
        synchronized (this.queue) {
            this.queue.pollFirst();
            Object next = this.queue.peekFirst();
            if (next != null) {
                super.k(next);
            }
        }
    }

    @Override // androidx.lifecycle.J_2
    public void k(Object value) {
        synchronized (this.queue) {
            this.queue.add(value);
            // Only a value that becomes head is forwarded at once.
            if (this.queue.size() == 1) {
                super.k(value);
            }
        }
    }
}
