package ru.nordelor.app.presentation.userprayer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.goldFiligreeBorder
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin

@Composable
fun UserPrayerEditorRoute(
    onDone: () -> Unit,
    viewModel: UserPrayerEditorViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on the flag, so onDone runs once when saved turns true.
    LaunchedEffect(state.saved) { if (state.saved) onDone() }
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
        CarvedHeader(if (state.isNew) "Новая молитва" else "Правка молитвы", onBack = onBack)
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(horizontal = 18.dp),
        ) {
            if (state.iconTitle.isNotBlank()) {
                Text(
                    "Перед образом: ${state.iconTitle}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = skin.onSurfaceDim,
                    modifier = Modifier.padding(vertical = 12.dp),
                )
            }
            Field(state.title, onTitle, "Заголовок молитвы")
            Field(state.text, onText, "Текст молитвы", lines = 10)
            state.error?.let {
                Text(it, style = MaterialTheme.typography.bodySmall, color = skin.accent)
            }
            Spacer(Modifier.height(18.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Only a saved prayer can be deleted; a new one shows just the save button.
                if (!state.isNew) {
                    ActionButton("Удалить", skin.accent, Modifier.weight(1f), onDelete)
                }
                ActionButton(
                    if (state.isSaving) "Сохранение…" else "Сохранить",
                    skin.gold,
                    Modifier.weight(1f),
                    onSave,
                    enabled = state.canSave && !state.isSaving,
                )
            }
            Spacer(Modifier.height(120.dp))
        }
    }
}

@Composable
private fun Field(value: String, onChange: (String) -> Unit, label: String, lines: Int = 1) {
    val skin = LocalSkin.current
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label, style = MaterialTheme.typography.bodySmall) },
        singleLine = lines == 1,
        minLines = lines,
        textStyle = MaterialTheme.typography.bodyMedium,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = skin.onSurface,
            unfocusedTextColor = skin.onSurface,
            cursorColor = skin.gold,
            focusedBorderColor = skin.gold,
            unfocusedBorderColor = skin.panelBorder,
            focusedLabelColor = skin.gold,
            unfocusedLabelColor = skin.onSurfaceDim,
        ),
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
    )
}

@Composable
private fun ActionButton(
    text: String,
    color: Color,
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    val skin = LocalSkin.current
    Box(
        modifier
            .clip(RoundedCornerShape(3.dp))
            .background(skin.panel)
            .goldFiligreeBorder(1.5.dp, 12.dp, alpha = if (enabled) 1f else 0.4f)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, style = MaterialTheme.typography.titleMedium, color = if (enabled) color else color.copy(alpha = 0.4f))
    }
}
