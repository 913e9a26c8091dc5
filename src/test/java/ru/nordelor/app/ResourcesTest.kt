/*
 * Runs under Robolectric against the packaged resources. It checks that the app name string
 * resolves to the expected value and that one font and one drawable load as non-null.
 */
package ru.nordelor.app

import androidx.core.content.res.ResourcesCompat
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The committed R ids reach the resources that aapt packed: string, font and drawable resolve. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun committedIdsResolveInTheApk() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("СОПУТНИК", context.getString(R.string.app_name))
        assertNotNull(ResourcesCompat.getFont(context, R.font.old_standard))
        // Passing null as the theme resolves the drawable without theme attributes.
        assertNotNull(ResourcesCompat.getDrawable(context.resources, R.drawable.ic_cross_orthodox, null))
    }
}
