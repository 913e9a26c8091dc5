/*
 * Tests TempleMapViewModel with the temple data shipped in TempleStore. onBounds filters temples
 * to a bounding box and clears the list below a zoom threshold. onMyPlace records a location fix,
 * clears the locating flag and sorts the nearest temples by ellipsoidal distance. The main
 * dispatcher is unconfined, so the view model's work runs inside each call.
 */
package ru.nordelor.app.presentation.temples

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.nordelor.app.data.local.TempleStore
import ru.nordelor.app.data.repository.TempleRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class TempleMapViewModelTest {

    // Built after setMain, so viewModelScope runs on the test dispatcher.
    private val vm by lazy {
        // The lazy delegate builds the view model on first use, after setUp has already run.
        TempleMapViewModel(TempleRepositoryImpl(TempleStore(ApplicationProvider.getApplicationContext())))
    }

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun viewShowsOnlyTemplesInsideItAndNoneWhenZoomedOut() = runTest {
        // Red Square and Kitay-gorod: Всех Святых lies just east of the box, Татианы just west.
        vm.onBounds(55.750, 37.615, 55.757, 37.632, 15.0)
        val inView = vm.state.first { it.temples.isNotEmpty() }
        assertEquals(
            setOf(
                "Покровский собор на Рву",
                "Казанский собор на Красной площади",
                "Иверская часовня",
                "Храм Троицы в Никитниках",
                "Храм Георгия Победоносца на Псковской горе",
            ),
            inView.temples.map { it.name }.toSet(),
        )
        assertFalse(inView.zoomedOut)

        // At zoom 10 over a box about 1.5° wide, the view counts as zoomed out and no temples are
        // listed, even though many lie inside.
        vm.onBounds(55.0, 37.0, 56.5, 38.5, 10.0)
        assertTrue(vm.state.value.zoomedOut)
        assertTrue(vm.state.value.temples.isEmpty())
    }

    @Test
    fun fixSetsMyPlaceEndsLocatingAndOrdersNearestByDistance() = runTest {
        vm.onLocating(true)
        // The fix is near Red Square with a 12 m accuracy. The Float accuracy shows up as the
        // Double 12.0 in MyPlace.
        vm.onMyPlace(55.7522, 37.6156, 12f)
        val state = vm.state.first { it.nearest.isNotEmpty() }

        assertFalse(state.locating)
        assertEquals(MyPlace(55.7522, 37.6156, 12.0), state.myPlace)
        val distances = state.nearest.map { state.distanceTo(it)!! }
        assertEquals(distances.sorted(), distances)
        // The Lavra lies outside Moscow, so as the farthest temple it ends the sorted list.
        assertEquals("Троицкий собор Троице-Сергиевой лавры", state.nearest.last().name)
        // 1057 m on the WGS84 ellipsoid (Vincenty); the sphere may differ by a few meters.
        val saviour = state.nearest.single { it.name == "Храм Христа Спасителя" }
        // An 8 m tolerance allows for the difference between distance on a sphere and the 1057 m
        // ellipsoid figure.
        assertEquals(1057.0, state.distanceTo(saviour)!!.toDouble(), 8.0)
    }
}
