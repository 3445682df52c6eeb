package app.datastore.core

import java.util.concurrent.CancellationException
import kotlin.jvm.functions.Function2

internal object CancelMessageHandler : Function2<StoreMessage, Throwable?, Unit> {

    override fun invoke(msg: StoreMessage, cause: Throwable?) {
        // Only update messages carry an acknowledgement to complete, so other messages are
        // dropped.
        if (msg !is UpdateMessage) return

        // If there is an exception then we want to cancel the callback with that exception,
        // otherwise we create a new exception.
        val cancellationException = cause ?: CancellationException("DataStore scope was cancelled before updateData could complete")

        val scope: hc.o1_2 = msg.ack as hc.n_2
        val state = hc.p_2(false, cancellationException)
        var result: Any?
        do {
            // The transition repeats only while it returns the retry marker i.
            result = scope.S(scope.B(), state)
        } while (result !== hc.e0_2.g && result !== hc.e0_2.h && result === hc.e0_2.i)
    }
}
