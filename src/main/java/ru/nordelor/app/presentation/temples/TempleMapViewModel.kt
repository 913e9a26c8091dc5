/*
 * Holds the temple map screen state in one MutableStateFlow that every handler changes through
 * update, each touching only its own fields. The map reports its view through onBounds and the
 * location search through onLocating and onMyPlace. Each query runs in viewModelScope and writes
 * its answer back when it arrives. The data date is loaded once, when the view model is created.
 */
package ru.nordelor.app.presentation.temples

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.nordelor.app.data.repository.TempleRepositoryImpl
import ru.nordelor.app.domain.Temple
import ru.nordelor.app.domain.distanceFrom

/** Where the person is, from the last location fix; [accuracy] in meters. */
data class MyPlace(
    val lat: Double,
    val lon: Double,
    val accuracy: Double,
)

data class TempleMapUiState(
    // Temples inside the visible area; empty while zoomed out.
    val temples: List<Temple> = emptyList(),
    val zoomedOut: Boolean = false,
    val selected: Temple? = null,
    val showNearest: Boolean = false,
    // Closest first; empty until my place is known.
    val nearest: List<Temple> = emptyList(),
    val myPlace: MyPlace? = null,
    val locating: Boolean = false,
    val fetchedOn: String? = null,
) {
    /** Whole meters from my place to [temple], or null while my place is unknown. */
    fun distanceTo(temple: Temple): Int? =
        myPlace?.let { temple.distanceFrom(it.lat, it.lon).roundToInt() }
}

@HiltViewModel
class TempleMapViewModel @Inject constructor(
    private val repository: TempleRepositoryImpl,
) : ViewModel() {

    private val _state = MutableStateFlow(TempleMapUiState())
    val state: StateFlow<TempleMapUiState> = _state.asStateFlow()

    // Each new view or fix replaces the query still running for the old one, so a slow answer for
    // a place the map has left cannot overwrite a newer one.
    private var boundsJob: Job? = null
    private var nearestJob: Job? = null

    init {
        viewModelScope.launch {
            // Read once; it is not refreshed later.
            val fetchedOn = repository.fetchedOn()
            _state.update { it.copy(fetchedOn = fetchedOn) }
        }
    }

    fun onBounds(south: Double, west: Double, north: Double, east: Double, zoom: Double) {
        // The cancel comes before the zoom check, so zooming out also drops a pending answer for
        // the previous view.
        boundsJob?.cancel()
        // Farther out a region's temples would bury the map under markers.
        if (zoom < MIN_ZOOM) {
            // Example: at zoom 10.5, which is below 11.0, the markers clear at once and no query
            // runs.
            _state.update { it.copy(temples = emptyList(), zoomedOut = true) }
            return
        }
        boundsJob = viewModelScope.launch {
            val temples = repository.templesIn(south, west, north, east)
            // zoomedOut is cleared only when the query returns, not when the zoom crosses back.
            _state.update { it.copy(temples = temples, zoomedOut = false) }
        }
    }

    fun onSelect(temple: Temple?) {
        // Passing null clears the selection.
        _state.update { it.copy(selected = temple) }
    }

    fun onToggleNearest() {
        _state.update { it.copy(showNearest = !it.showNearest) }
    }

    fun onLocating(locating: Boolean) {
        _state.update { it.copy(locating = locating) }
    }

    /** A fix ends the search: the spinner goes, my place and the nearest list follow it. */
    fun onMyPlace(lat: Double, lon: Double, accuracy: Float) {
        // myPlace is set at once, so distanceTo works right away while nearest still holds the
        // list from the previous fix.
        _state.update { it.copy(myPlace = MyPlace(lat, lon, accuracy.toDouble()), locating = false) }
        nearestJob?.cancel()
        nearestJob = viewModelScope.launch {
            // Results are limited to NEAREST_LIMIT entries.
            val nearest = repository.nearest(lat, lon, NEAREST_LIMIT)
            _state.update { it.copy(nearest = nearest) }
        }
    }

    companion object {
        // The start zoom (a whole city) still shows temples; one step out does not.
        private const val MIN_ZOOM = 11.0

        // The panel scrolls, but a longer list would reach temples nobody walks to.
        private const val NEAREST_LIMIT = 20
    }
}
