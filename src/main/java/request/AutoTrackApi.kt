package request

/**
 * Holds the request configuration that RequestProxy.setDelegates is given.
 */
object AutoTrackApi {
    var config: TrackConfig? = null
        private set

    fun init(config: TrackConfig) {
        this.config = config
    }
}
