package d.k.a

import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test

class ATest {
    @Test
    fun perConnectionSqlUnsupported() {
        assertFalse(a.`$default$isExecPerConnectionSQLSupported`(null))
        assertThrows(UnsupportedOperationException::class.java) {
            a.`$default$execPerConnectionSQL`(null, "select 1", null)
        }
    }
}
