/*
 * Shows temples on an osmdroid map and lets the user find their own position and nearby temples.
 * TempleMapRoute collects the view model's state and passes its handlers to TempleMapScreen. The
 * screen keeps one remembered MapView and, on each update, redraws temple markers and then the
 * own-place overlays. It reports the visible bounds to the view model on start and after each
 * scroll or zoom. Tapping "where am I" checks location permission and then calls requestFix, which
 * reports the last known position right away and asks for one fresh fix. Temple markers carry the
 * temple's osmId as their id, and own-place overlays carry MY_PLACE_ID, so each draw pass can find
 * and replace only its own overlays.
 */
package ru.nordelor.app.presentation.temples

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.io.File
import kotlinx.coroutines.awaitCancellation
import org.osmdroid.config.Configuration
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import ru.nordelor.app.R
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.goldFiligreeBorder
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin
import ru.nordelor.app.domain.Temple

/**
 * Карта храмов — OpenStreetMap через osmdroid.
 */
@Composable
fun TempleMapRoute(
    onBack: () -> Unit,
    viewModel: TempleMapViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so the screen stops receiving state while it is not at
    // least started, and each new value triggers recomposition.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Every screen callback is a view model method reference, so user actions and map events all
    // go through the view model and come back as new state.
    TempleMapScreen(
        state = state,
        onBack = onBack,
        onBounds = viewModel::onBounds,
        onSelect = viewModel::onSelect,
        onMyPlace = viewModel::onMyPlace,
        onLocating = viewModel::onLocating,
        onToggleNearest = viewModel::onToggleNearest,
    )
}

// Старт карты — центр Москвы.
private val START_POINT = GeoPoint(55.7522, 37.6156)

/**
 * A stateless screen: everything it shows comes from state, and everything it does goes out
 * through the callbacks, so it can be driven without a view model.
 */
@Composable
fun TempleMapScreen(
    state: TempleMapUiState,
    onBack: () -> Unit,
    onBounds: (
        south: Double, west: Double, north: Double, east: Double, zoom: Double,
    ) -> Unit,
    onSelect: (Temple?) -> Unit,
    onMyPlace: (lat: Double, lon: Double, accuracy: Float) -> Unit,
    onLocating: (Boolean) -> Unit,
    onToggleNearest: () -> Unit,
) {
    Skinned(azureSkin) {
        val skin = LocalSkin.current
        val context = LocalContext.current

        // The same MapView instance backs the AndroidView factory, the animation effects and the
        // bounds listener below, so all of them act on one map.
        val mapView = rememberMapView()

        // Разрешение на геолокацию: система спросит у пользователя, и только с его «да».
        val permission = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
        ) { granted ->
            if (granted.values.any { it }) requestFix(context, onLocating, onMyPlace) else onLocating(false)
        }

        Box(
            Modifier.fillMaxSize().backdrop(skin)
        ) {
            // The factory returns the remembered view, so the map is never rebuilt. Update reads
            // state and runs again whenever it changes. drawTemples must run before drawMyPlace:
            // the own-place overlays are then removed and added last, so they sit above the temple
            // markers.
            AndroidView(
                factory = { mapView },
                modifier = Modifier.fillMaxSize(),
                update = { map ->
                    map.drawTemples(state, onSelect)
                    map.drawMyPlace(state.myPlace)
                },
            )

            // The overlay layer fills the map area, so its children can be aligned to the top and
            // bottom edges over the tiles.
            Box(Modifier.fillMaxSize()) {
                // Шапка карты поверх тайлов.
                Box(Modifier.align(Alignment.TopCenter).fillMaxWidth().background(skin.backdropTop.copy(alpha = 0.92f))) {
                    CarvedHeader(title = "Карта храмов", onBack = onBack)
                }

                // Слишком мелкий масштаб — храмы не показываются, просим приблизить.
                if (state.zoomedOut) {
                    // The view model derives zoomedOut; this screen only shows the hint while the
                    // flag is set.
                    Hint(text = "Приблизьте карту, чтобы увидеть храмы")
                }

                // Children stack from top to bottom: buttons, temple card, nearest panel,
                // attribution. The buttons therefore rise above the card and panel when they
                // appear.
                Column(
                    Modifier.align(Alignment.BottomCenter).fillMaxWidth().navigationBarsPadding(),
                    verticalArrangement = Arrangement.Top
                ) {
                    // Кнопки справа над картой: «где я» и список ближайших.
                    Column(
                        Modifier.align(Alignment.End).padding(start = 0.dp, top = 10.dp, end = 12.dp, bottom = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.End
                    ) {
                        // Locating is set first, so the spinner appears while the permission
                        // dialog is open. If a permission is already held, the fix is requested
                        // directly; otherwise the launcher asks for both.
                        RoundMapButton(
                            onClick = {
                                onLocating(true)
                                if (hasLocationPermission(context)) requestFix(context, onLocating, onMyPlace)
                                else permission.launch(
                                    arrayOf(
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                    ),
                                )
                            },
                        ) {
                            // The spinner replaces the icon for as long as state.locating is true,
                            // which the view model clears from the result or failure paths.
                            if (state.locating) CircularProgressIndicator(
                                Modifier.size(22.dp), strokeWidth = 2.5.dp, color = skin.gold
                            ) else Icon(
                                Icons.Filled.MyLocation, contentDescription = "Где я", tint = skin.gold
                            )
                        }
                        // This only flips the panel flag in the view model; the panel's content
                        // comes from state.nearest.
                        RoundMapButton(onClick = onToggleNearest) {
                            Icon(Icons.Filled.List, contentDescription = null, tint = skin.gold)
                        }
                    }

                    // Карточка выбранного храма — выезжает снизу, как лист.
                    state.selected?.let { temple ->
                        TempleCard(
                            temple = temple,
                            distance = state.distanceTo(temple),
                            onClose = { onSelect(null) },
                        )
                    }

                    // Панель ближайших храмов; при открытой карточке — ниже.
                    if (state.showNearest) {
                        // The panel's ceiling drops from 280 to 190 dp while a temple card is
                        // open, so the two together still leave part of the map visible.
                        NearestPanel(
                            state = state, onSelect = onSelect,
                            maxHeight = if (state.selected == null) 280.dp else 190.dp,
                        )
                    }
                    // Атрибуция OSM и дата снимка данных.
                    val on = state.fetchedOn?.let { " · снимок $it" } ?: ""
                    // For example, fetchedOn "X" gives "© OpenStreetMap contributors · снимок X";
                    // a null fetchedOn leaves only the attribution.
                    Text(
                        text = "© OpenStreetMap contributors$on",
                        color = Color(0xFF102A43),
                        style = MaterialTheme.typography.labelSmall,
                        modifier = Modifier
                            .background(Color(0xCCFFFFFF))
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                    )
                }
            }

            // Следуем за «мной» — приближаемся до своего места.
            LaunchedEffect(state.myPlace) { state.myPlace?.let { mapView.controller.animateTo(GeoPoint(it.lat, it.lon), MY_PLACE_ZOOM, 600L) } }
            // Выбран храм — приблизиться до него, а не заставлять искать маркер.
            LaunchedEffect(state.selected?.osmId) {
                // The effect is keyed by osmId rather than by the temple object, so a changed copy
                // of the same temple does not restart the animation. Clearing the selection
                // changes the key but does nothing here.
                state.selected?.let {
                    mapView.controller.animateTo(GeoPoint(it.lat, it.lon), TEMPLE_ZOOM, 400L)
                }
            }

            // Границы видимой области — экрану: сразу и после каждого сдвига или зума.
            LaunchedEffect(mapView) {
                // Both handlers do the same thing: they send the current bounds and zoom through
                // reportBounds.
                val listener = object : MapListener {
                    override fun onScroll(event: ScrollEvent?): Boolean {
                        mapView.reportBounds(onBounds)
                        return false
                    }

                    override fun onZoom(event: ZoomEvent?): Boolean {
                        mapView.reportBounds(onBounds)
                        return false
                    }
                }
                // The bounds are sent once before any gesture, so the view model can load temples
                // for the starting view.
                mapView.reportBounds(onBounds)
                mapView.addMapListener(listener)
                try {
                    // The effect stays suspended for as long as it is in composition; leaving
                    // composition cancels it and runs the finally block.
                    awaitCancellation()
                } finally {
                    // Removing the listener stops a disposed screen from still sending bounds to
                    // onBounds.
                    mapView.removeMapListener(listener)
                }
            }
        }
    }
}

/** Создаёт карту один раз и держит её между рекомпозициями. */
@Composable
private fun rememberMapView(): MapView {
    val context = LocalContext.current
    // The remember has no key, so this block runs once per composition entry. The osmdroid
    // configuration is set before the MapView is built in the same block.
    val map = remember {
        // Кэш тайлов — внутри приватной области приложения, не в общем хранилище.
        Configuration.getInstance().apply {
            // osmdroid sends this value as the user agent with its tile requests.
            userAgentValue = "ru.nordelor.app"
            osmdroidBasePath = File(context.filesDir, "osmdroid")
            // The tile cache sits inside the base path, both under the app's filesDir.
            osmdroidTileCache = File(context.filesDir, "osmdroid/tiles")
        }

        MapView(context).apply {
            setTileSource(TileSourceFactory.MAPNIK)
            setMultiTouchControls(true)
            // The built-in zoom buttons are hidden; zooming is done with pinch gestures, which
            // multi-touch controls enable.
            zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            controller.setZoom(START_ZOOM)
            controller.setCenter(START_POINT)
        }
    }

    // Keyed by the map, so resume runs once when it enters composition. On leaving, the map is
    // paused and all overlays are dropped.
    DisposableEffect(map) {
        map.onResume()
        onDispose {
            map.onPause()
            map.overlays.clear()
        }
    }

    return map
}

/**
 * Shared by the own-place marker and its accuracy polygon. drawTemples skips markers with this id,
 * and drawMyPlace removes only overlays with it.
 */
private const val MY_PLACE_ID = "me"

// Насколько приблизиться к человеку — чтобы увидеть окрестности, а не точку.
private const val MY_PLACE_ZOOM = 18.0

// Приблизиться до храма — но не в упор: рядом нужно и соседей видеть.
private const val TEMPLE_ZOOM = 16.0

// Стартовый масштаб — города, не страны.
private const val START_ZOOM = 11.0

// Круг точности — полупрозрачный красный круг с более плотной обводкой.
private val ACCURACY_FILL = Color(0x33D42A1C).toArgb()
private val ACCURACY_LINE = Color(0x99D42A1C).toArgb()

/**
 * Отдаёт экрану границы видимой области и текущий масштаб.
 */
private fun MapView.reportBounds(
    onBounds: (
        south: Double, west: Double, north: Double, east: Double, zoom: Double,
    ) -> Unit,
) {
    // Until the map has a bounding box, nothing is reported.
    val box = boundingBox ?: return
    // The inline labels pin the positional order south, west, north, east, zoom that onBounds
    // expects.
    onBounds(
        /* south = */ box.latSouth,
        /* west = */ box.lonWest,
        /* north = */ box.latNorth,
        /* east = */ box.lonEast,
        /* zoom = */ zoomLevelDouble,
    )
}

/**
 * Рисует маркеры храмов. Если набор храмов не изменился, карта не перерисовывается.
 */
private fun MapView.drawTemples(state: TempleMapUiState, onSelect: (Temple?) -> Unit) {
    // Every marker except the own-place one counts as a temple marker from an earlier pass.
    val existing = overlays.filterIsInstance<Marker>().filter { it.id != MY_PLACE_ID }
    // The redraw is skipped when the count and the id set match. For example, ids {a, b} against
    // temples {b, a} are skipped, while {a, b} against {a, c} are rebuilt. When skipped, the
    // existing markers keep their click listeners.
    if (existing.size == state.temples.size &&
        existing.map { it.id }.toSet() == state.temples.map { it.osmId }.toSet()
    ) return

    // All earlier temple markers are removed before the new set is added, so a redraw replaces the
    // whole set.
    overlays.removeAll(existing)
    // The drawable is fetched once per redraw and set on every marker in that pass.
    val icon = ContextCompat.getDrawable(context, R.drawable.ic_temple_marker)
    for (temple in state.temples) {
        val marker = Marker(this)
        // The id is the osmId, which the next pass compares against state.temples.
        marker.id = temple.osmId
        marker.position = GeoPoint(temple.lat, temple.lon)
        // With a center anchor, the middle of the icon sits on the temple's coordinates.
        marker.setAnchor(0.5f, 0.5f)
        marker.title = temple.name
        marker.setIcon(icon)
        // A tap selects the temple through onSelect. Returning true marks the tap as handled by
        // this marker.
        marker.setOnMarkerClickListener { _, _ ->
            onSelect(temple)
            true
        }
        overlays.add(marker)
    }
    // Invalidate asks the view to redraw with the new overlay list.
    invalidate()
}

/**
 * Рисует «моё место»: круг точности и значок паломника. Прежние оверлеи убираются.
 */
private fun MapView.drawMyPlace(place: MyPlace?) {
    // The own-place marker and the circle are removed on every call, so each update shows at most
    // one of each.
    overlays.filterIsInstance<Marker>().firstOrNull { it.id == MY_PLACE_ID }?.let { overlays.remove(it) }
    overlays.filterIsInstance<Polygon>().firstOrNull { it.id == MY_PLACE_ID }?.let { overlays.remove(it) }
    // A null place leaves both removed, which hides the own position.
    if (place == null) return

    val circle = Polygon(this)
    circle.id = MY_PLACE_ID
    // The radius is the accuracy in meters with a floor of 20: an accuracy of 5 draws 20, and an
    // accuracy of 45 draws 45.
    circle.setPoints(Polygon.pointsAsCircle(GeoPoint(place.lat, place.lon), place.accuracy.coerceAtLeast(20.0)))
    circle.fillPaint.color = ACCURACY_FILL
    circle.outlinePaint.color = ACCURACY_LINE
    circle.outlinePaint.strokeWidth = 3f
    // Круг не перехватывает тапы — они уходят карте и маркерам.
    circle.setOnClickListener { _, _, _ -> false }
    overlays.add(circle)

    val marker = Marker(this)
    marker.id = MY_PLACE_ID
    marker.position = GeoPoint(place.lat, place.lon)
    // A bottom-center anchor puts the foot of the pilgrim icon on the position.
    marker.setAnchor(0.5f, 1f)
    marker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_pilgrim))
    // With no info window, tapping the own-place marker opens no bubble.
    marker.setInfoWindow(null)
    overlays.add(marker)
    invalidate()
}

/**
 * Either coarse or fine permission counts. This matches the launcher callback, which also accepts
 * any single grant.
 */
private fun hasLocationPermission(context: Context): Boolean =
    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

/**
 * Однократно запрашивает свежую позицию. Вызывается, когда разрешение на геолокацию уже есть.
 */
private fun requestFix(
    context: Context,
    onLocating: (Boolean) -> Unit,
    onMyPlace: (lat: Double, lon: Double, accuracy: Float) -> Unit,
) {
    // Without a location service there is nothing to query, so only the spinner is cleared.
    val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    if (lm == null) {
        onLocating(false); return
    }

    // GPS comes before network. A provider whose check throws is treated as disabled.
    val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        .filter { runCatching { lm.isProviderEnabled(it) }.getOrDefault(false) }

    // Сначала — где нас видели в последний раз: появляется мгновенно, а не
    // через секунды ожидания первого фикса.
    val last = providers.firstNotNullOfOrNull { runCatching { lm.getLastKnownLocation(it) }.getOrNull() }
    // The last known position is reported at once if any enabled provider has one; the locating
    // flag is left set, since a fresh fix is still requested.
    if (last != null) onMyPlace(last.latitude, last.longitude, last.accuracy)

    // The first enabled provider is used, so GPS wins whenever it is on.
    val providerToQuery = providers.firstOrNull()
    if (providerToQuery == null) {
        // провайдеров нет — снимаем индикатор поиска
        onLocating(false); return
    }

    // Any exception from the request, such as a revoked permission, ends in onLocating(false).
    runCatching {
        // Build.VERSION_CODES.R is API level 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // SDK 30+ — getCurrentLocation; null означает, что фикса нет.
            lm.getCurrentLocation(providerToQuery, null, ContextCompat.getMainExecutor(context)) { loc ->
                if (loc != null) onMyPlace(loc.latitude, loc.longitude, loc.accuracy)
                else
                    onLocating(false)
            }
        } else {
            // До SDK 30 — единичное обновление (deprecated, но рабочее).
            @Suppress("DEPRECATION")
            lm.requestSingleUpdate(
                providerToQuery,
                { loc -> onMyPlace(loc.latitude, loc.longitude, loc.accuracy) },
                context.mainLooper,
            )
        }
    }.onFailure { onLocating(false) }
}

/** Круглая кнопка поверх карты. */
@Composable
private fun RoundMapButton(onClick: () -> Unit, content: @Composable () -> Unit) {
    val skin = LocalSkin.current
    // A 48 dp circle. The clip comes before background and clickable, so both the fill and the
    // ripple stay round.
    Box(
        Modifier.size(48.dp).clip(CircleShape).background(skin.panel).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { content() }
}

/** Подсказка поверх карты — тихая подпись, не диалог. */
@Composable
private fun BoxScope.Hint(text: String) {
    // Placed 180 dp below the top edge, which keeps the hint clear of the header.
    val skin = LocalSkin.current
    Text(
        text = text,
        color = skin.onSurface,
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier
            .align(Alignment.TopCenter)
            .padding(top = 180.dp)
            .background(skin.panel, RoundedCornerShape(50))
            .padding(horizontal = 14.dp, vertical = 8.dp),
    )
}

/**
 * Card for the selected temple. distance is in meters as given by state.distanceTo, or null when
 * unknown.
 */
@Composable
private fun TempleCard(
    temple: Temple,
    distance: Int?,
    onClose: () -> Unit,
) {
    val skin = LocalSkin.current
    val context = LocalContext.current

    Column(
        Modifier
            .fillMaxWidth()
            .background(skin.panel)
            .goldFiligreeBorder(1.5.dp, 14.dp)
            .padding(14.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text(
                modifier = Modifier.weight(1f),
                text = temple.name.ifBlank { "Храм без названия" },
                color = skin.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                "×",
                color = skin.gold,
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.clickable(onClick = onClose).padding(horizontal = 6.dp),
            )
        }

        // For example, 850 meters and an address give "850 м · <address>". With neither, sub is
        // empty and the line with its spacer is skipped.
        val sub = listOfNotNull(distance?.let { humanDistance(it) }, temple.address)
            .joinToString(" · ")
        if (sub.isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(sub, color = skin.onSurfaceDim, style = MaterialTheme.typography.bodySmall)
        }
        // The note appears only when temple.confirmed is false.
        if (!temple.confirmed) {
            // Отмечаем храмы без указанной конфессии.
            Spacer(Modifier.height(4.dp))
            Text(
                "Конфессия в OpenStreetMap не уточнена",
                color = skin.onSurfaceDim,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Spacer(Modifier.height(10.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {

            // Маршрут — во внешнем приложении карт через geo:-ссылку.
            CardAction(label = "Маршрут") {
                // For example, lat 55.75, lon 37.61 and a blank name give
                // "geo:55.75,37.61?q=55.75,37.61(Храм)". The name is URI-encoded so spaces and
                // brackets in it do not break the query.
                val uri = Uri.parse(
                    "geo:${temple.lat},${temple.lon}" +
                        "?q=${temple.lat},${temple.lon}(${Uri.encode(temple.name.ifBlank { "Храм" })})"
                )
                // Подходящего приложения может не оказаться — тогда тап ничего не делает.
                runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
            }
            // Звонок — только если телефон указан.
            temple.phone?.let { phone ->
                CardAction(label = "Позвонить") {
                    // ACTION_DIAL opens the dialer with the number filled in; the call itself is
                    // left to the user.
                    runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))) }
                }
            }
            temple.website?.let { site ->
                CardAction(label = "Сайт") {
                    // The site string goes into Uri.parse as it is. A failure to start an activity
                    // is swallowed, as for the route.
                    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(site))) }
                }
            }
        }
    }
}

/**
 * Pill-shaped text button used for the card's actions.
 */
@Composable
private fun CardAction(label: String, onClick: () -> Unit) {
    val skin = LocalSkin.current
    Text(
        label,
        color = skin.gold,
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(skin.backdropTop)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
    )
}

/**
 * Ближайшие храмы — список, к которому можно безошибочно тапнуть пальцем на ходу.
 * Честно скажет, если ближайших нет, а не будет молчать. [maxHeight] — потолок высоты
 * панели, чтобы не съедать всю карту.
 */
@Composable
private fun NearestPanel(state: TempleMapUiState, onSelect: (Temple?) -> Unit, maxHeight: Dp = 280.dp) {
    // heightIn caps the panel at maxHeight but lets it shrink to fit a short list.
    val skin = LocalSkin.current
    Column(
        Modifier
            .fillMaxWidth()
            .heightIn(max = maxHeight)
            .background(skin.panel)
            .padding(horizontal = 14.dp, vertical = 10.dp)
    ) {
        // The title changes to "near you" once the view model holds an own position.
        Text(
            if (state.myPlace == null) "Ближайшие храмы" else "Ближайшие к вам",
            color = skin.gold,
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(Modifier.height(6.dp))
        // When nearest is empty, the panel shows the "where am I" prompt instead of a list.
        if (state.nearest.isEmpty()) {
            Text(
                "Коснитесь «где я», чтобы найти ближайшие храмы.",
                color = skin.onSurfaceDim,
                style = MaterialTheme.typography.bodySmall
            )
        } else {
            // Список, а не Column — ближайших может набраться десятки, весь их
            // объём в композицию класть незачем.
            LazyColumn(contentPadding = PaddingValues(bottom = 8.dp)) {
                // Keying rows by osmId keeps each row tied to its temple when the list is
                // reordered as the position changes.
                items(state.nearest, key = { it.osmId }) { temple ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(temple) }
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            temple.name.ifBlank { "Храм без названия" },
                            modifier = Modifier.weight(1f),
                            color = skin.onSurface,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // The distance column appears only when distanceTo returns a value.
                        state.distanceTo(temple)?.let {
                            Text(humanDistance(it), color = skin.gold, style = MaterialTheme.typography.labelMedium)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Formats meters for display. Under 1000 stays whole meters; below 10 km one decimal is shown, for
 * example 2500 gives "2.5 км" with the decimal separator of the default locale; from 10 km on,
 * integer division drops the rest, so 15700 gives "15 км".
 */
private fun humanDistance(meters: Int): String = when {
    meters < 1000 -> "$meters м"
    meters < 10_000 -> "%.1f км".format(meters / 1000.0)
    else -> "${meters / 1000} км"
}
