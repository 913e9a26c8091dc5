/*
 * Renders the year's feast list: FeastsRoute collects the view model's state and passes it to the
 * stateless FeastsScreen, which draws a header with the year and a lazy list of FeastRow items
 * under the azure skin. Each row keeps its own expanded flag. That flag widens the icon, lifts the
 * description's two-line limit and flips the toggle label. Taps on the icon go to onIconClick;
 * taps anywhere else on the row toggle expansion.
 */
package ru.nordelor.app.presentation.feasts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.IconImage
import ru.nordelor.app.core.ui.goldFiligreeBorder
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.util.OldStyle
import ru.nordelor.app.domain.CalendarEvent

/**
 * The year's feasts in calendar order; each row shows its icon (clickable when it has an id)
 * and a description that expands on tap.
 */
@Composable
fun FeastsRoute(
    onIconClick: (Long) -> Unit,
    onBack: () -> Unit,
    viewModel: FeastsViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes
    // FeastsScreen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    FeastsScreen(state, onIconClick, onBack)
}

@Composable
fun FeastsScreen(
    state: FeastsUiState,
    onIconClick: (Long) -> Unit,
    onBack: () -> Unit,
) {
    Skinned(azureSkin) {
        // Read inside the Skinned block rather than before it, so the skin that block provides is
        // the one used for the backdrop.
        val skin = LocalSkin.current
        Column(Modifier.fillMaxSize().backdrop(skin), verticalArrangement = Arrangement.Top) {
            CarvedHeader(
                "Праздники ${state.year}",
                onBack = onBack,
            )
            LazyColumn(
                contentPadding = PaddingValues(start = 14.dp, end = 14.dp, top = 8.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Keys join id and date so an event id that recurs on several dates still gets its
                // own key; LazyColumn requires every key in the list to be unique.
                items(state.feasts, key = { it.id.toString() + it.date }) { feast ->
                    FeastRow(feast, onIconClick)
                }
            }
        }
    }
}

@Composable
private fun FeastRow(feast: CalendarEvent, onIconClick: (Long) -> Unit) {
    val skin = LocalSkin.current
    // Keyed on id and date so a row showing a different feast starts collapsed, while the flag
    // survives scrolling off screen and configuration changes.
    var expanded by rememberSaveable(feast.id, feast.date) { mutableStateOf(false) }
    // Clickable comes before padding so the whole panel, padding included, toggles expansion.
    Column(
        Modifier
            .fillMaxWidth()
            .background(skin.panel, RoundedCornerShape(3.dp))
            .goldFiligreeBorder(1.5.dp, 12.dp)
            .clickable { expanded = !expanded }
            .padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Without an iconPath the icon and its spacer are skipped, and the weighted text
            // column takes the full width.
            feast.iconPath?.let { path ->
                IconImage(
                    path,
                    feast.titleRu,
                    feast.titleRu,
                    Modifier
                        .width(if (expanded) 84.dp else 52.dp)
                        .aspectRatio(0.8f)
                        .clickable(enabled = feast.iconId != null) {
                            // When enabled, this inner clickable takes the tap, so it opens the
                            // icon instead of toggling the row; with no iconId it is disabled and
                            // the tap toggles the row.
                            feast.iconId?.let(onIconClick)
                        },
                    ContentScale.Crop,
                )
                Spacer(Modifier.width(12.dp))
            }
            Column(Modifier.weight(1f)) {
                Text(
                    text = feast.titleRu,
                    style = MaterialTheme.typography.titleMedium,
                    color = skin.onSurface,
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = OldStyle.both(feast.date),
                    style = MaterialTheme.typography.bodySmall,
                    color = skin.gold,
                )
            }
        }
        // A blank description hides both the text and the toggle label, though tapping still
        // toggles and widens the icon.
        if (feast.description.isNotBlank()) {
            Spacer(Modifier.height(10.dp))
            Text(
                text = feast.description,
                style = MaterialTheme.typography.bodyMedium,
                color = skin.onSurface,
                maxLines = if (expanded) Int.MAX_VALUE else 2,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(8.dp))
            // The label has no click handler of its own; tapping it toggles through the row's
            // clickable.
            Text(
                text = if (expanded) "Свернуть ▲" else "Подробнее ▼",
                style = MaterialTheme.typography.labelSmall,
                color = skin.gold.copy(alpha = 0.85f),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
