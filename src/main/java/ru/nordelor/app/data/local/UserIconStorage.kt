/*
 * Copies images picked for own icons into a private user_icons folder and later deletes those
 * copies. The path returned by copyIn is what IconEntity.imagePath stores.
 */
package ru.nordelor.app.data.local

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the images of own icons as the app's own files: a picked Uri may lose its permission or
 * vanish from the gallery, a copy under filesDir stays as long as the icon.
 */
@Singleton
class UserIconStorage @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Recomputed on each access from filesDir; copyIn and delete both compare against this same
     * folder.
     */
    private val dir: File get() = File(context.filesDir, "user_icons")

    /** Copies the image behind [uri] in and returns the absolute path of the copy. Blocking I/O. */
    fun copyIn(uri: Uri): String {
        dir.mkdirs()
        // A random UUID gives each copy its own name, so two icons never write to one file. The
        // name carries no extension.
        val file = File(dir, "icon-${UUID.randomUUID()}")
        val input = context.contentResolver.openInputStream(uri)
            ?: throw FileNotFoundException("Cannot open $uri")
        // Both streams close through use, even when the copy throws.
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file.absolutePath
    }

    /** Deletes a copy made by [copyIn]; other paths (asset images) are left alone. */
    fun delete(path: String) {
        val file = File(path)
        // Only files directly inside user_icons are removed. An asset path such as
        // icons/kazanskaya.png has a different parent and is ignored.
        if (file.parentFile == dir) file.delete()
    }
}
