package d.k.a

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Default implementations of the optional per-connection SQL operations: not supported.
 */
object a {
    /**
     * Reports no support, so callers should check this before calling execPerConnectionSQL, which
     * always throws.
     */
    @JvmStatic
    fun `$default$isExecPerConnectionSQLSupported`(database: SupportSQLiteDatabase?): Boolean {
        return false
    }

    @JvmStatic
    fun `$default$execPerConnectionSQL`(
        database: SupportSQLiteDatabase?,
        sql: String,
        bindArgs: Array<Any?>?
    ) {
        throw UnsupportedOperationException()
    }
}
