/*
 * Sits between the calling screen and the system picker as a short-lived screen. onCreate opens
 * the picker once, and onActivityResult gathers the returned Uris, caps how many there are and
 * passes each one through compress. It then returns the strings under PictureSelector.EXTRA_PATHS
 * and closes. Every option is read from the launching intent at the moment it is needed, not kept
 * in fields.
 */
package com.sellelor.picture.lib

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import java.io.File

/**
 * Picks images through the system's document picker and hands them back to the screen that
 * called [PictureSelectionModel.forResult]: at most MAX, GIFs only when allowed, and images above
 * MIN_COMPRESS_KB re-encoded as JPEG in the cache when compression is on.
 */
class PictureSelectorActivity : Activity() {
    companion object {
        const val MIME = "mime"
        const val MAX = "max"
        const val COMPRESS = "compress"
        const val MIN_COMPRESS_KB = "min_compress_kb"
        const val CAMERA = "camera"
        const val GIF = "gif"
        private const val PICK = 0x5e1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the screen is being rebuilt while the picker is already open, so the
        // picker is not launched a second time.
        if (savedInstanceState != null) return
        val pick = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra(MAX, 1) > 1)
        if (!intent.getBooleanExtra(GIF, false)) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png", "image/webp", "image/bmp", "image/heic"))
        }
        startActivityForResult(pick, PICK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK) return
        val uris = ArrayList<Uri>()
        // Several picks arrive in clipData, but a single pick may only set data, so data is read
        // when clipData gave nothing.
        data?.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri) }
        if (uris.isEmpty()) data?.data?.let { uris.add(it) }
        if (resultCode != RESULT_OK || uris.isEmpty()) {
            setResult(RESULT_CANCELED)
        } else {
            // The picker does not enforce MAX, so the list is cut here, keeping at least one item:
            // 12 picks with MAX 9 keep the first 9.
            val paths = ArrayList(uris.take(intent.getIntExtra(MAX, 1).coerceAtLeast(1)).map { compress(it) })
            setResult(RESULT_OK, Intent().putStringArrayListExtra(PictureSelector.EXTRA_PATHS, paths))
        }
        finish()
    }

    private fun compress(uri: Uri): String {
        // GIFs keep their Uri, because decoding and re-encoding them as JPEG would keep only one
        // frame.
        if (!intent.getBooleanExtra(COMPRESS, false) || contentResolver.getType(uri) == "image/gif") return uri.toString()
        // An unknown size (a failed query or no row) counts as 0, which keeps the image as it is.
        val size = contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
            if (it.moveToFirst()) it.getLong(0) else 0L
        } ?: 0L
        // With the default 100 KB the limit is 102,400 bytes: a 150,000-byte image is re-encoded,
        // while a 90,000-byte one is returned as its Uri.
        if (size <= intent.getIntExtra(MIN_COMPRESS_KB, 100) * 1024L) return uri.toString()
        // If the stream cannot be opened or decoded, the original Uri is returned instead of a
        // copy.
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return uri.toString()
        // The nanoTime suffix keeps copies made in the same session from overwriting each other.
        val out = File(cacheDir, "picture_${System.nanoTime()}.jpg")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return out.absolutePath
    }
}
