/*
 * Shows the prayer editor. The route collects the view model's state, wires its handlers into the
 * screen and leaves through onDone once saved turns true. The screen itself keeps no state: it
 * draws the fields, the error and the buttons from UserPrayerEditorUiState and reports every
 * change back through its callbacks.
 */
package ru.nordelor.app.presentation.userprayer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin
import ru.nordelor.app.presentation.usericon.ActionButton
import ru.nordelor.app.presentation.usericon.Field

@Composable
fun UserPrayerEditorRoute(
    onDone: () -> Unit,
    viewModel: UserPrayerEditorViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so the state stops updating while the screen is stopped.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on the flag, so onDone runs once when saved turns true.
    LaunchedEffect(state.saved) { if (state.saved) onDone() }
    // Back uses the same onDone as finishing, so leaving never saves.
    UserPrayerEditorScreen(
        state = state,
        onTitle = viewModel::onTitleChange,
        onText = viewModel::onTextChange,
        onSave = viewModel::save,
        onDelete = viewModel::delete,
        onBack = onDone,
    )
}

@Composable
fun UserPrayerEditorScreen(
    state: UserPrayerEditorUiState,
    onTitle: (String) -> Unit,
    onText: (String) -> Unit,
    onSave: () -> Unit,
    onDelete: () -> Unit,
    onBack: () -> Unit,
) = Skinned(azureSkin) {
    val skin = LocalSkin.current
    Column(Modifier.fillMaxSize().backdrop(skin)) {
        // The header title follows isNew, which is fixed when the view model is built.
        CarvedHeader(if (state.isNew) "Новая молитва" else "Правка молитвы", onBack = onBack)
        // weight(1f) gives the scroll area all the height below the header, and imePadding lifts
        // the fields above the keyboard.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(horizontal = 18.dp),
        ) {
            // iconTitle stays empty until the icon has loaded, and stays empty if it is never
            // found, so the line is hidden then.
            if (state.iconTitle.isNotBlank()) {
                Text(
                    "Перед образом: ${state.iconTitle}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = skin.onSurfaceDim,
                    modifier = Modifier.padding(vertical = 12.dp),
                )
            }
            // Both fields use the shared Field from the icon editor's package.
            Field(state.title, onTitle, "Заголовок молитвы")
            Field(state.text, onText, "Текст молитвы", lines = 10)
            // The error appears below the text field in the accent color.
            state.error?.let {
                Text(it, style = MaterialTheme.typography.bodySmall, color = skin.accent)
            }
            Spacer(Modifier.height(18.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Only a saved prayer can be deleted; a new one shows just the save button.
                if (!state.isNew) {
                    ActionButton("Удалить", skin.accent, Modifier.weight(1f), onDelete)
                }
                // The button is disabled until loading succeeds and while a save runs, and the
                // label switches to show the save in progress.
                ActionButton(
                    if (state.isSaving) "Сохранение…" else "Сохранить",
                    skin.gold,
                    Modifier.weight(1f),
                    onSave,
                    enabled = state.canSave && !state.isSaving,
                )
            }
            // Leaves 120 dp of empty scroll below the buttons.
            Spacer(Modifier.height(120.dp))
        }
    }
}
