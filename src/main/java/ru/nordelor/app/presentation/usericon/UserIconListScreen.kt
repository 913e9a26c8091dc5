/*
 * Shows the user's own saved icons as a scrollable list with open and two-step delete actions. The
 * route composable collects the view model's state and passes it, together with the view model's
 * delete function, to a stateless screen, so the screen can also be driven by plain values. The
 * screen wraps everything in the azure skin and reads its colours from LocalSkin. It shows a
 * centred hint when there are no icons, and otherwise one row per icon keyed by id. Each row keeps
 * its own confirmation flag, so a delete only fires on the second tap.
 */
package ru.nordelor.app.presentation.usericon

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.IconImage
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.goldFiligreeBorder
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin
import ru.nordelor.app.domain.Icon

/** "Мои" — user's own saved icons. Tap opens the icon. */
@Composable
fun UserIconListRoute(
    onOpen: (Long) -> Unit, onAdd: () -> Unit, onBack: () -> Unit,
    viewModel: UserIconListViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // screen stops observing the flow while it is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The delete function reference fills the (Long) -> Unit onDelete parameter, receiving the id
    // of the tapped row's icon.
    UserIconListScreen(state, onOpen, onAdd, viewModel::delete, onBack)
}

/** Stateless "My icons" list. */
@Composable
fun UserIconListScreen(
    state: UserIconListUiState,
    onOpen: (Long) -> Unit, onAdd: () -> Unit, onDelete: (Long) -> Unit, onBack: () -> Unit,
) {
    Skinned(azureSkin) {
        // This is read inside Skinned, so it yields the azure skin provided here rather than any
        // outer skin.
        val skin = LocalSkin.current
        Column(Modifier.fillMaxSize().backdrop(skin)) {
            CarvedHeader(
                title = "Мои иконы",
                onAction = onAdd,
                onBack = onBack,
            )
            // An empty list replaces the list entirely with a hint that points to the header's
            // plus and an "Add" item below.
            if (state.icons.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("Здесь будут образы, которые вы добавите сами.\nКоснитесь «плюса» в шапке или пункта «Добавить» внизу.",
                        Modifier.padding(32.dp), color = skin.onSurfaceDim, textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium)
                }
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(start = 14.dp, top = 8.dp, end = 14.dp, bottom = 112.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Keying by id ties each row's remembered confirmation state to its icon when
                    // items are removed or reordered; LazyColumn rejects duplicate keys.
                    items(state.icons, key = { it.id }) { icon ->
                        UserIconRow(icon, onOpen = { onOpen(icon.id) }, onDelete = { onDelete(icon.id) })
                    }
                }
            }
        }
    }
}

@Composable
private fun UserIconRow(icon: Icon, onOpen: () -> Unit, onDelete: () -> Unit) {
    val skin = LocalSkin.current
    // Two-tap delete: first tap reveals "Удалить?", second confirms.
    val confirming = remember(icon.id) { mutableStateOf(false) }
    Row(
        Modifier
            .fillMaxWidth()
            .background(skin.panel, RoundedCornerShape(3.dp))
            .goldFiligreeBorder(strokeWidth = 1.5.dp, cornerRadius = 12.dp)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconImage(
            path = icon.imagePath, title = icon.titleRu, contentDescription = icon.titleRu,
            modifier = Modifier.width(58.dp).aspectRatio(0.8f).clip(RoundedCornerShape(2.dp)).clickable(onClick = onOpen),
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column whatever width remains after the image, spacers and
        // delete label.
        Column(Modifier.weight(1f).clickable(onClick = onOpen)) {
            Text(icon.titleRu, style = MaterialTheme.typography.titleMedium, color = skin.onSurface, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // A blank or whitespace-only description drops both the text and its spacer.
            if (icon.description.isNotBlank()) {
                Spacer(Modifier.height(2.dp))
                Text(icon.description, style = MaterialTheme.typography.bodySmall, color = skin.onSurfaceDim, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        Spacer(Modifier.width(10.dp))
        Text(
            if (confirming.value) "Удалить?" else "Удалить",
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(if (confirming.value) skin.accent.copy(alpha = 0.18f) else Color.Transparent)
                .clickable { if (confirming.value) onDelete() else confirming.value = true }
                .padding(horizontal = 10.dp, vertical = 8.dp),
            color = skin.accent, style = MaterialTheme.typography.labelSmall,
        )
    }
}
