/*
 * Lists the user's own prayers. The route collects the list view model's state and hands opening
 * and deleting to the caller and the view model. The screen shows a hint when the list is empty;
 * otherwise it shows a lazy column of rows. Each row opens the editor from its text and deletes
 * only after two taps. The armed state lives in the row, keyed to the prayer id.
 */
package ru.nordelor.app.presentation.userprayer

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.goldFiligreeBorder
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin

/** "Мои молитвы": own prayers with their icons. Tap opens the editor. */
@Composable
fun UserPrayerListRoute(
    onOpen: (Long) -> Unit,
    onBack: () -> Unit,
    viewModel: UserPrayerListViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so the list stops updating while the screen is stopped.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Opening goes to the caller, and deleting goes straight to the view model.
    UserPrayerListScreen(state, onOpen, viewModel::delete, onBack)
}

@Composable
fun UserPrayerListScreen(
    state: UserPrayerListUiState,
    onOpen: (Long) -> Unit,
    onDelete: (Long) -> Unit,
    onBack: () -> Unit,
) = Skinned(azureSkin) {
    val skin = LocalSkin.current
    Column(Modifier.fillMaxSize().backdrop(skin)) {
        CarvedHeader(title = "Мои молитвы", onBack = onBack)
        // The empty text names the button on the icon screen where prayers are added.
        if (state.prayers.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    "Здесь будут ваши молитвы.\nДобавьте молитву на экране образа кнопкой «＋ своя».",
                    Modifier.padding(32.dp), color = skin.onSurfaceDim, textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        } else {
            // The 112 dp bottom padding leaves empty space after the last row.
            LazyColumn(
                contentPadding = PaddingValues(start = 14.dp, top = 8.dp, end = 14.dp, bottom = 112.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Keyed by id, so an armed delete stays with its own row.
                items(state.prayers, key = { it.prayer.id }) { item ->
                    UserPrayerRow(item, onOpen = { onOpen(item.prayer.id) }, onDelete = { onDelete(item.prayer.id) })
                }
            }
        }
    }
}

@Composable
private fun UserPrayerRow(item: UserPrayerItem, onOpen: () -> Unit, onDelete: () -> Unit) {
    val skin = LocalSkin.current
    // Two-tap delete: the first tap reveals "Удалить?", the second confirms.
    val confirming = remember(item.prayer.id) { mutableStateOf(false) }
    Row(
        Modifier
            .fillMaxWidth()
            .background(skin.panel, RoundedCornerShape(3.dp))
            .goldFiligreeBorder(1.5.dp, 12.dp)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the text column opens the prayer, so a tap on the delete label never opens it.
        Column(Modifier.weight(1f).clickable(onClick = onOpen)) {
            // Long titles and texts are cut to two lines with an ellipsis, and the icon title to
            // one, so every row keeps a bounded height.
            Text(item.prayer.title, style = MaterialTheme.typography.titleMedium, color = skin.onSurface, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(2.dp))
            Text(item.iconTitle, style = MaterialTheme.typography.bodySmall, color = skin.gold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(item.prayer.text, style = MaterialTheme.typography.bodySmall, color = skin.onSurfaceDim, maxLines = 2, overflow = TextOverflow.Ellipsis)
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
