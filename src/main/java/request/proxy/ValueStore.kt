/*
 * String values kept under a CacheKey; getValue may return null.
 */
package request.proxy

import request.CacheKey

interface ValueStore {
    fun getValue(cacheKey: CacheKey): String?

    fun putValue(cacheKey: CacheKey, value: String)
}
