package request

/**
 * Key of a value kept by a ValueStore.
 */
data class CacheKey(val key: String)
