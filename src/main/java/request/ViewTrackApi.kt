package request

/**
 * Builds the URL of a request from its params.
 */
interface ViewTrackApi {
    fun buildUrl(params: Any?): String
}
