package http.callback

/**
 * The outcome of a request: the parsed data, or the error.
 */
interface RequestCallback<Data> {
    fun onSuccess(data: Data)

    fun onFailure(e: Throwable)
}
