/*
 * Tracks a running median of nonzero samples in two priority queues, plus a running mean and
 * maximum over every sample; addSample keeps lowerHalf equal in size to upperHalf or one larger,
 * which getMedian relies on to pick one head or average both.
 */
package app.tasks

import java.util.PriorityQueue

import ordering.DescendingOrder
import support.Preconditions

class MedianTracker {

    val lowerHalf = PriorityQueue<Long>(11)
    val upperHalf: PriorityQueue<Long>

    var count: Int = 0

    var mean: Double = 0.0

    var max: Long = 0L

    init {
        Preconditions.ensureReady()
        upperHalf = PriorityQueue<Long>(11, DescendingOrder.INSTANCE)
    }

    fun addSample(value: Long) {
        // Zero samples stay out of the median but still count toward count, mean and max.
        if (value != 0L) {
            if (lowerHalf.size == upperHalf.size) {
                upperHalf.offer(value)
                lowerHalf.offer(upperHalf.poll()!!)
            } else {
                lowerHalf.offer(value)
                upperHalf.offer(lowerHalf.poll()!!)
            }
        }

        count++

        mean = if (count == 1) {
            value.toDouble()
        } else {
            val lastAvg = mean
            // Rescales the old mean by (count-1)/count: mean 4 over two samples, then 10, gives
            // 4/1.5 + 10/3 = 6.
            val weightedAvg = lastAvg / (count.toDouble() / (count - 1))
            weightedAvg + value.toDouble() / count
        }
        max = if (value > max) value else max
    }

    fun getMedian(): Double {
        return if (lowerHalf.size == 0 && upperHalf.size == 0) {
            0.0
        } else if (lowerHalf.size > upperHalf.size) {
            lowerHalf.peek().toDouble()
        } else {
            (lowerHalf.peek() + upperHalf.peek()) / 2.0
        }
    }
}
