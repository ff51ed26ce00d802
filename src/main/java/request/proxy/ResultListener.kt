package request.proxy

/**
 * Told of a result by ResultHandler.dispatch; returns whether it handled it.
 */
interface ResultListener<Data> {
    fun handle(data: Data, kind: Int): Boolean
}
