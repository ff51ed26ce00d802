/*
 * Implements TrackConfig, which declares no members, so nothing is overridden.
 */
package network.config

import request.TrackConfig

class TrackConfigImpl : TrackConfig
