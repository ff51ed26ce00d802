package request

/**
 * Configuration of the request layer, handed to AutoTrackApi.init.
 */
interface TrackConfig
