/*
 * Loads icon bitmaps for Compose by path. A memory hit returns at once. Otherwise, on the IO
 * dispatcher, a first pass reads only the image size, a power-of-two subsample is picked from it,
 * and a second pass decodes the image and caches it.
 */
package ru.nordelor.app.core.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.util.LruCache
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Decodes icon images off the main thread and keeps the recent ones. A path starting with "/" is
 * a file (an own icon); anything else is an asset path such as "icons/kazanskaya.png".
 */
object IconImageCache {
    // Own icons come from the camera roll and may be 12 MP photos; no screen shows an icon wider
    // than this, so larger images are decoded subsampled.
    private const val MAX_SIDE = 1600

    /**
     * The limit is in bytes, because sizeOf returns byteCount: 32 MiB holds about eleven 1000×750
     * ARGB_8888 bitmaps at 3,000,000 bytes each.
     */
    private val cache = object : LruCache<String, ImageBitmap>(32 * 1024 * 1024) {
        override fun sizeOf(key: String, value: ImageBitmap) = value.asAndroidBitmap().byteCount
    }

    /** The decoded image, or null when the path cannot be read or decoded. */
    suspend fun load(context: Context, path: String): ImageBitmap? {
        cache.get(path)?.let { return it }
        return withContext(Dispatchers.IO) {
            runCatching {
                // A factory rather than one stream, because the bounds pass consumes the first
                // stream and the real decode needs a fresh one.
                val open = { if (path.startsWith("/")) File(path).inputStream() else context.assets.open(path) }
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                open().use { BitmapFactory.decodeStream(it, null, bounds) }
                var sample = 1
                // E.g. for a 4000×3000 photo, 4000/1 and 4000/2 both exceed 1600 but 4000/4 = 1000
                // does not, so sample is 4 and the decode is 1000×750.
                while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
                val options = BitmapFactory.Options().apply { inSampleSize = sample }
                open().use { BitmapFactory.decodeStream(it, null, options) }?.asImageBitmap()
            }.getOrNull()?.also { cache.put(path, it) }
        }
    }
}
