/*
 * Two flow modes are chosen by constructor. The first hands the source a StateCollector of kind 0,
 * which has no branch in emit. The second runs the block against a wrapper built from the
 * collector and the current coroutine context.
 */
package app.datastore.core

import kotlin.coroutines.coroutineContext

internal class CollectorFlow : kc.b_2 {
    private val kind: Int
    private val target: Any

    constructor(source: eb.e0_2) {
        kind = 0
        target = source
    }

    constructor(block: suspend kc.c_2.() -> Unit) {
        kind = 1
        target = block
    }

    override suspend fun a(collector: kc.c_2) {
        when (this.kind) {
            0 -> {
                (this.target as kc.b_2).a(StateCollector(collector, 0))
            }
            else -> {
                val supervisor = lc.h_2(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (this.target as suspend kc.c_2.() -> Unit).invoke(supervisor)
                } finally {
                    // Because it sits in finally, r() runs whether the block returns or throws.
                    supervisor.r()
                }
            }
        }
    }
}
