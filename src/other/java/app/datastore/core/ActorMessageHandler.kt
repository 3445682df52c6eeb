/*
 * Handles store messages. A read triggers readAndInit only when the state is unread, or when it is
 * the same read-error object the message recorded. A read in the final state throws, and updates
 * go to FileStore.handleUpdate.
 */
package app.datastore.core

internal class ActorMessageHandler(private val store: FileStore) : suspend (StoreMessage) -> Unit {

    override suspend fun invoke(msg: StoreMessage) {
        when (msg) {
            is ReadMessage -> {
                val state = store.stateFlow.d()
                when (state) {
                    is DataState -> {}
                    is ReadErrorState -> {
                        if (state === msg.lastState) store.readAndInit()
                    }
                    UnreadState -> store.readAndInit()
                    is FinalState -> throw IllegalStateException("Can't read in final state.")
                }
            }
            is UpdateMessage -> FileStore.handleUpdate(store, msg)
        }
    }
}
