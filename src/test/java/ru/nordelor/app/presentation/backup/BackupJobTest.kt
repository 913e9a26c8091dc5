/*
 * Runs export and import through the backup view model over the base class's seeded database,
 * writing the archive to the cache directory. The first test adds one own icon with an image, two
 * favorites and two own prayers; it then exports, wipes, reseeds and imports, and checks the
 * restored rows, image bytes and links. A second import must add nothing. The second test feeds in
 * a file that is not an archive and expects a refusal message.
 */
package ru.nordelor.app.presentation.backup

import android.net.Uri
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.nordelor.app.data.backup.BackupCounts
import ru.nordelor.app.data.backup.BackupManager
import ru.nordelor.app.data.local.DatabaseSeeder
import ru.nordelor.app.data.repository.UserPrayerRepositoryImpl
import ru.nordelor.app.presentation.IconsTestBase

@RunWith(RobolectricTestRunner::class)
class BackupJobTest : IconsTestBase() {
    /**
     * Lazy because db is set only once the base class's setup has run.
     */
    private val backup by lazy { BackupManager(context, db.iconDao(), db.categoryDao(), db.userPrayerDao()) }
    private val file by lazy { Uri.fromFile(File(context.cacheDir, "backup.zip")) }

    /**
     * Polls the busy flag every 10 ms on the test thread. The message is read only after busy
     * turns false, and a null message becomes an empty string.
     */
    private fun BackupViewModel.await(): String {
        // The manager works on Dispatchers.IO; wait for the ViewModel to settle.
        while (state.value.busy) Thread.sleep(10)
        return state.value.message.orEmpty()
    }

    @Test
    fun `export then import into an emptied database restores everything once`() = runTest {
        val image = File(context.cacheDir, "picked.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val own = icons.saveUserIcon(null, "Мой образ", "Из дома", null, null, Uri.fromFile(image).toString())
        icons.toggleFavorite(own)
        // Seeded icon 2 is the second favorite, so the counts below expect one own icon, two
        // prayers and two favorites.
        icons.toggleFavorite(2)
        val prayers = UserPrayerRepositoryImpl(db.userPrayerDao(), clockAt("2026-12-15T08:00:00Z"))
        prayers.save(own, "Своя", "Текст своей")
        prayers.save(3, "К Иверской", "Текст к Иверской")

        val vm = BackupViewModel(backup)
        vm.export(file)
        assertEquals("Сохранено: образов 1, молитв 2, избранных 2", vm.await())

        db.clearAllTables()
        // Reseeding brings back the stock icons, so the seeded ids 2 and 3 exist again when links
        // are restored.
        DatabaseSeeder({ db }, this).seedIfEmpty()
        vm.import(file)
        assertEquals("Восстановлено: образов 1, молитв 2, избранных 2", vm.await())
        // single() fails unless exactly one own icon is back. Its id may differ from before, which
        // is why the checks below use restored.id.
        val restored = icons.observeUserIcons().first().single()
        assertEquals("Мой образ", restored.titleRu)
        assertArrayEquals(byteArrayOf(1, 2, 3), File(restored.imagePath!!).readBytes())
        assertEquals(setOf(restored.id, 2L), icons.observeFavorites().first().map { it.id }.toSet())
        assertEquals(setOf(restored.id, 3L), prayers.observeAll().first().map { it.iconId }.toSet())

        // A second import of the same file counts zero of each and still leaves one own icon, so
        // duplicates are skipped.
        assertEquals(BackupCounts(0, 0, 0), backup.import(file))
        assertEquals(1, icons.observeUserIcons().first().size)
    }

    @Test
    fun `a broken file is refused with a message`() {
        // Writes plain text where the archive should be.
        File(file.path!!).writeText("not a zip")
        val vm = BackupViewModel(backup)
        vm.import(file)
        assertEquals("Это не файл резервной копии", vm.await())
    }
}
