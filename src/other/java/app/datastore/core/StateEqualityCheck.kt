/*
 * Returns true only when the given state is the very same object as current and current is neither
 * DataState nor FinalState.
 */
package app.datastore.core

internal class StateEqualityCheck(private val current: StoreState) : suspend (StoreState) -> Boolean {

    override suspend fun invoke(previous: StoreState): Boolean {
        return current !is DataState &&
                current !is FinalState &&
                previous === current
    }
}
