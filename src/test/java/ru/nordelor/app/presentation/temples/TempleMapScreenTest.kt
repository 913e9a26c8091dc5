/*
 * Composes the temple map screen in a real activity with native graphics. It checks that the
 * osmdroid MapView gets exactly one Marker for each temple in the view model's state. The map is
 * found in the view tree and cut off from the network before its first layout. The main looper is
 * then pumped until the temples loaded on the IO thread have been drawn as markers.
 */
package ru.nordelor.app.presentation.temples

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.children
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.nordelor.app.data.local.TempleStore
import ru.nordelor.app.data.repository.TempleRepositoryImpl

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TempleMapScreenTest {

    @Test
    fun mapCarriesOneMarkerPerTempleInView() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = TempleMapViewModel(TempleRepositoryImpl(TempleStore(activity)))
        activity.setContent { TempleMapRoute(onBack = {}, viewModel = vm) }

        // Composed but not yet drawn: osmdroid is cut off the network before it asks for a tile.
        val map = activity.window.decorView.findMap()!!
        // If layout has not happened yet, the map has not requested any tiles before
        // setUseDataConnection(false) takes effect.
        assertFalse(map.isLayoutOccurred)
        map.setUseDataConnection(false)
        fun markers() = map.overlays.filterIsInstance<Marker>()
        // The test waits for both conditions: the temples alone are not enough, because the
        // markers are added in a later frame.
        pumpUntil { vm.state.value.temples.isNotEmpty() && markers().size == vm.state.value.temples.size }

        // The start view holds the twelve Moscow temples; the Lavra lies outside it.
        assertEquals(12, vm.state.value.temples.size)
        // Marker ids are compared with the temples' osmId values, which shows each marker belongs
        // to a temple in view.
        assertEquals(vm.state.value.temples.map { it.osmId }.toSet(), markers().map { it.id }.toSet())
    }

    /**
     * A depth-first search that returns the first MapView found, or null if the tree holds none.
     */
    private fun View.findMap(): MapView? =
        this as? MapView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.findMap() }

    // The temples come from an IO thread: pump the main looper until the markers follow them.
    private fun pumpUntil(done: () -> Boolean) {
        // 300 rounds of 16 ms of simulated frames come to about 4.8 s. The 5 ms real sleep gives
        // the IO thread time to deliver.
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
        fail("the map never showed the temples in view")
    }
}
