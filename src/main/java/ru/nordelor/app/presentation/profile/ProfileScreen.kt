/*
 * Shows the profile screen in the azure skin: a fixed list of tappable menu rows, a heading, and
 * then either a two-column grid of favourite icons or a hint text when there are none.
 * ProfileRoute gets the view model from Hilt, collects its state and passes it with the navigation
 * callbacks to ProfileScreen. ProfileScreen holds no state of its own, so it can be driven by any
 * ProfileUiState. Rows and grid plates only call the callbacks they were given, so the caller
 * performs all navigation.
 */
package ru.nordelor.app.presentation.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.LozengeDivider
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.bottomBarSpace
import ru.nordelor.app.core.ui.goldFiligreeBorder
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin
import ru.nordelor.app.presentation.prayer.PickerPlate

/** Экран "Профиль": верхние строки меню, ниже — избранные образы. */
@Composable
fun ProfileRoute(
    onIconClick: (Long) -> Unit,
    onUserPrayers: () -> Unit,
    onUserIcons: () -> Unit,
    onTemples: () -> Unit,
    onRecordings: () -> Unit,
    onCross: () -> Unit,
    onAbout: () -> Unit,
    onBackup: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    // Collection stops while the lifecycle is below STARTED. Through the by delegate, each change
    // of state recomposes the screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    ProfileScreen(state, onIconClick, onUserPrayers, onUserIcons, onTemples, onRecordings, onCross, onAbout, onBackup)
}

@Composable
fun ProfileScreen(
    state: ProfileUiState,
    onIconClick: (Long) -> Unit,
    onUserPrayers: () -> Unit,
    onUserIcons: () -> Unit,
    onTemples: () -> Unit,
    onRecordings: () -> Unit,
    onCross: () -> Unit,
    onAbout: () -> Unit,
    onBackup: () -> Unit,
) {
    Skinned(azureSkin) {
        // The skin is read inside the Skinned block, so the colours and backdrop below use what is
        // current there.
        val skin = LocalSkin.current
        Column(
            Modifier
                .fillMaxSize()
                .backdrop(skin),
        ) {
            CarvedHeader("Профиль")

            // Rows are spaced 10 dp apart for the first three and 8 dp after that. Reordering rows
            // means moving the spacers with them.
            ProfileRow("Мои иконы", onUserIcons)
            Spacer(Modifier.height(10.dp))
            ProfileRow("Мои молитвы", onUserPrayers)
            Spacer(Modifier.height(10.dp))
            ProfileRow("Карта храмов", onTemples)
            Spacer(Modifier.height(8.dp))
            ProfileRow("Записи служб", onRecordings)
            Spacer(Modifier.height(8.dp))
            ProfileRow("Сияющий крест", onCross)
            Spacer(Modifier.height(8.dp))
            ProfileRow("Резервная копия", onBackup)
            Spacer(Modifier.height(8.dp))
            ProfileRow("О приложении", onAbout)

            Spacer(Modifier.height(14.dp))
            Text(
                "Избранные образы",
                color = skin.gold,
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
            LozengeDivider(Modifier.padding(top = 2.dp, bottom = 6.dp))

            // weight(1f) gives this box only the height left below the rows and heading. The grid
            // then scrolls inside that space instead of pushing the menu off screen.
            Box(Modifier.weight(1f)) {
                // With an empty list a centred hint replaces the grid, so an empty grid is never
                // laid out.
                if (state.favorites.isEmpty()) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            "Здесь появятся образы,\nотмеченные звездой на экране молитвы.",
                            color = skin.onSurfaceDim,
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(32.dp),
                        )
                    }
                } else {
                    // Fixed(2) splits the width into two equal columns whatever the screen size.
                    // Bottom padding comes from bottomBarSpace() rather than the 16 dp used on the
                    // other sides.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = bottomBarSpace()),
                        verticalArrangement = Arrangement.spacedBy(18.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // Keying by id keeps each plate's identity when favourites are added or
                        // removed. Lazy grids reject duplicate keys, so each id in favorites must
                        // be unique.
                        items(state.favorites, key = { it.id }) { icon ->
                            PickerPlate(icon) { onIconClick(icon.id) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Modifier order matters here. The first padding is a margin outside the panel, and background and
 * border are drawn on the area inside it. Because clickable comes before the inner padding, the
 * whole panel, including that padding, responds to taps.
 */
@Composable
private fun ProfileRow(title: String, onClick: () -> Unit) {
    val skin = LocalSkin.current
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(skin.panel, RoundedCornerShape(3.dp))
            .goldFiligreeBorder(1.5.dp, 12.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) lets the title take all free width, which pushes the arrow to the far edge.
        Text(title, color = skin.onSurface, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
        Text("›", color = skin.gold, style = MaterialTheme.typography.titleMedium)
    }
}
