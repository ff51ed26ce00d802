/*
 * Checks ImageFileUtil and StorageUtil under Robolectric with native graphics, so bitmaps are
 * really encoded and decoded. The tests cover colour parsing, base64 prefix stripping, saving a
 * bitmap as JPEG under files/ClassAI/pic, asynchronous base64 decoding and directory and copy
 * helpers.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import com.dorvoto.xyaiclass.testing.waitFor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageFileUtilTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pic = File(app.filesDir, "ClassAI/pic")

    @Test
    fun parseColorAndStripPrefix() {
        assertEquals(Color.RED, ImageFileUtil.parseColor("#ff0000"))
        // A null colour falls back to white. Only the jpeg and png data prefixes are stripped, so
        // a gif data URI comes back unchanged, and null gives an empty string.
        assertEquals(Color.WHITE, ImageFileUtil.parseColor(null))
        assertEquals("AA", ImageFileUtil.stripBase64Prefix("data:image/jpeg;base64,AA"))
        assertEquals("AA", ImageFileUtil.stripBase64Prefix("data:image/png;base64,AA"))
        assertEquals("data:image/gif;base64,AA", ImageFileUtil.stripBase64Prefix("data:image/gif;base64,AA"))
        assertEquals("", ImageFileUtil.stripBase64Prefix(null))
    }

    @Test
    fun saveBitmapWritesJpegInPicDir() {
        val bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val path = ImageFileUtil.saveBitmap(app, bmp, "n1", true, false)
        // Decoding the saved file back to width 4 shows real image bytes were written. The source
        // bitmap is recycled after saving, and a null bitmap yields a null path.
        assertEquals(File(pic, "n1.jpg").path, path)
        assertEquals(4, BitmapFactory.decodeStream(File(path).inputStream()).width)
        assertTrue(bmp.isRecycled)
        assertNull(ImageFileUtil.saveBitmap(app, null, "n2", false, false))
    }

    @Test
    fun decodeBase64ToImageSavesOrFails() {
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        val got = mutableListOf<String?>()
        val cb = object : ImageFileUtil.Base64DecodeCallback {
            override fun onSuccess(filePath: String?) { got += filePath }
            override fun onFailure() { got += "fail" }
        }
        // Three inputs are decoded: a real PNG, bytes that decode from base64 but are no image,
        // and text that is not base64. Results may arrive off the test thread, so waitFor polls
        // until all three are in.
        ImageFileUtil.decodeBase64ToImage(Base64.encodeToString(out.toByteArray(), 0), cb)
        ImageFileUtil.decodeBase64ToImage("AAAAAAAA", cb) // not an image
        ImageFileUtil.decodeBase64ToImage("!!", cb) // not base64
        waitFor { got.size == 3 }
        assertEquals(2, got.count { it == "fail" })
        val f = File(got.first { it != "fail" }!!)
        assertTrue(f.isFile && f.name.startsWith("sImage64_") && f.parentFile == pic)
    }

    @Test
    fun storageUtilPathsDirectoriesAndCopy() {
        // getPicDirPath ends in a separator and creates the directory. ensureDirectory returns
        // false for an existing regular file. copyFile creates the missing c directory, and a
        // missing source gives false.
        assertEquals(pic.path + "/", StorageUtil.getPicDirPath())
        assertTrue(pic.isDirectory)
        val d = File(app.filesDir, "a/b")
        assertTrue(StorageUtil.ensureDirectory(d.path) && d.isDirectory)
        val src = File(d, "s.txt").apply { writeText("hi") }
        assertFalse(StorageUtil.ensureDirectory(src.path))
        val dst = File(app.filesDir, "c/d.txt")
        assertTrue(StorageUtil.copyFile(src.path, dst.path))
        assertEquals("hi", dst.readText())
        assertFalse(StorageUtil.copyFile(File(d, "missing").path, dst.path))
    }
}
