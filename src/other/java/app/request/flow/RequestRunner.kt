package app.request.flow

import aa.FetchRepository
import hc.d0_2
import hc.e0_2
import mc.r_2
import n7.a_2
import w1.FetchRequest
import w1.FetchSource

/**
 * Assigned with no conversion, which compiles only because FetchSource is a FetchRepository.
 */
class RequestRunner(
    source: FetchSource
) {
    val repository: FetchRepository = source

    // Runs the fetch inside a coroutine started on a new scope
    fun execute(request: FetchRequest) =
        e0_2.b(a_2.a(d0_2.a(r_2.a)) { repository.fetch(request) })
}
