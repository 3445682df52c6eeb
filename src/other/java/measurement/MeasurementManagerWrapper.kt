/*
 * Turns the platform MeasurementManager's callback-style calls into suspend functions. Each call
 * suspends with suspendCancellableCoroutine and hands the manager a ContinuationOutcomeReceiver
 * built around the continuation. The coroutine therefore continues only once the manager reports
 * an outcome to that receiver. The wrapped manager comes from the Context given to the
 * constructor.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import common.EmojiProviderFactory
import compat.MeasurementCompat
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine
import outcome.ContinuationOutcomeReceiver

class MeasurementManagerWrapper(context: Context) : EmojiProviderFactory() {

    /**
     * Fetched once at construction and reused by every call.
     */
    @JvmField
    val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

    override suspend fun registerSource(uri: Uri, inputEvent: InputEvent?) {
        // The inline executor runs the callback directly on whatever thread the manager delivers
        // it on, with no hop to another thread.
        return suspendCancellableCoroutine { cont ->
            manager.registerSource(uri, inputEvent, Executor { it.run() }, ContinuationOutcomeReceiver(cont))
        }
    }

    override suspend fun registerTrigger(trigger: Uri) {
        return suspendCancellableCoroutine { cont ->
            manager.registerTrigger(trigger, Executor { it.run() }, ContinuationOutcomeReceiver(cont))
        }
    }

    suspend fun ignoreSourceRequest(request: SourceRequest) {
        suspendCancellableCoroutine<Unit> {
            MeasurementCompat.convertSourceRequest()
            throw NullPointerException()
        }
    }

    suspend fun ignoreTriggerRequest(request: TriggerRequest) {
        suspendCancellableCoroutine<Unit> {
            MeasurementCompat.convertTriggerRequest()
            throw NullPointerException()
        }
    }

    suspend fun ignoreDeletionRequest(request: DeletionRequest) {
        suspendCancellableCoroutine<Unit> {
            MeasurementCompat.convertDeletionRequest()
            throw NullPointerException()
        }
    }

    override suspend fun getMeasurementApiStatus(): Int {
        // The Int returned is the value the manager delivers to the receiver.
        return suspendCancellableCoroutine { cont ->
            manager.getMeasurementApiStatus(Executor { it.run() }, ContinuationOutcomeReceiver(cont))
        }
    }
}
