/*
 * Runs as a restricted sequence-builder coroutine that yields the ids held by a SnapshotIdSet in a
 * fixed order. It first yields every entry of the belowBound array, then lowerBound + bit for each
 * set bit of lowerSet, then lowerBound + 64 + bit for each set bit of upperSet. The return type of
 * invokeSuspend marks each yield: COROUTINE_SUSPENDED after a yield, Unit once all three stages
 * are done. For example, with lowerBound 128, lowerSet 0b101 and upperSet 1, the sequence is any
 * array values, then 128, 130, 192.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda

class BitmaskCollectSuspendLambda(
    val source: SnapshotIdSet,
    completion: Continuation<Any?>?
) : RestrictedSuspendLambda(2, completion), Function2<SequenceScope<Long>, Continuation<Unit>, Any?> {
    /**
     * The resume point. 0 is not started, 1 is inside the array, 2 is inside lowerSet, 3 is inside
     * upperSet; any other value is rejected.
     */
    var state = 0
    /**
     * Holds the SequenceScope receiver, which create stores. Each emit step writes it again before
     * suspending.
     */
    var collector: Any? = null
    var keys: LongArray? = null
    var count = 0
    /**
     * Holds the array position or bit that was just yielded. A resume continues at index + 1, so
     * that value is not yielded twice.
     */
    var index = 0

    override fun invoke(p1: SequenceScope<Long>, p2: Continuation<Unit>): Any? {
        // Each call builds a fresh instance bound to this receiver and starts it from state 0. The
        // instance that invoke is called on is never run itself.
        return (create(p1, p2) as BitmaskCollectSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = BitmaskCollectSuspendLambda(source, completion as Continuation<Any?>)
        lambda.collector = value
        return lambda
    }

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // The local names are swapped. `low` holds upperSet, the second word, and `high` holds
        // lowerSet, the first word. Both are read again from source on every resume.
        val low = source.upperSet
        val base = source.lowerBound
        val high = source.lowerSet
        val collector: SequenceScope<Long>

        when (state) {
            0 -> {
                // Rethrows a failure delivered with the resume before any work is done.
                result.getOrThrow()
                collector = this.collector as SequenceScope<Long>
                val first = source.belowBound
                // With no array, the run goes straight to the bitmask words. An empty array
                // reaches the same path through emitKeys because count is 0.
                if (first != null) {
                    return emitKeys(collector, low, base, high, first, first.size, 0)
                }
            }
            1 -> {
                collector = this.collector as SequenceScope<Long>
                result.getOrThrow()
                return emitKeys(collector, low, base, high, keys!!, count, index + 1)
            }
            2 -> {
                collector = this.collector as SequenceScope<Long>
                result.getOrThrow()
                return emitFirstWord(collector, base, high, low, index + 1)
            }
            3 -> {
                collector = this.collector as SequenceScope<Long>
                result.getOrThrow()
                return emitSecondWord(collector, base, low, index + 1)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return emitWords(collector, base, high, low)
    }

    private fun emitKeys(
        collector: SequenceScope<Long>,
        low: Long,
        base: Long,
        high: Long,
        first: LongArray,
        count: Int,
        start: Int
    ): Any? {
        if (start < count) {
            val key = first[start]
            // The locals are lost when the coroutine returns COROUTINE_SUSPENDED, so every value
            // the next resume needs is saved in fields before the yield.
            this.collector = collector
            keys = first
            index = start
            this.count = count
            state = 1
            collector.yield(key, this)
            return COROUTINE_SUSPENDED
        }
        return emitWords(collector, base, high, low)
    }

    private fun emitWords(collector: SequenceScope<Long>, base: Long, high: Long, low: Long): Any? {
        if (high != 0L) {
            return emitFirstWord(collector, base, high, low, 0)
        }
        // Both words are zero here, so no ids remain, and returning Unit ends the sequence.
        if (low == 0L) return Unit
        return emitSecondWord(collector, base, low, 0)
    }

    // Yields base + bit for every set bit of the first word, starting at the given bit
    private fun emitFirstWord(collector: SequenceScope<Long>, base: Long, high: Long, low: Long, start: Int): Any? {
        var index = start
        while (index < 64) {
            if ((high and (1L shl index)) != 0L) {
                this.collector = collector
                // Drops the array reference, since the array stage is finished once bits are being
                // yielded.
                keys = null
                this.index = index
                state = 2
                collector.yield(base + index, this)
                return COROUTINE_SUSPENDED
            }
            index++
        }
        // After the last bit of lowerSet, upperSet is scanned from bit 0. An empty upperSet ends
        // the sequence.
        if (low == 0L) return Unit
        return emitSecondWord(collector, base, low, 0)
    }

    // Yields base + 64 + bit for every set bit of the second word, starting at the given bit
    private fun emitSecondWord(collector: SequenceScope<Long>, base: Long, low: Long, start: Int): Any? {
        var index = start
        while (index < 64) {
            if ((low and (1L shl index)) != 0L) {
                this.collector = collector
                keys = null
                this.index = index
                state = 3
                collector.yield(base + index + 64L, this)
                return COROUTINE_SUSPENDED
            }
            index++
        }
        return Unit
    }
}
