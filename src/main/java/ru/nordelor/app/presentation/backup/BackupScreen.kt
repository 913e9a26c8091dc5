/*
 * Shows the backup screen and connects it to the system file picker. The route turns the two
 * buttons into document-picker launches, and each picked Uri goes to the view model's export or
 * import. The view model's state flows back in: it disables both buttons while a job runs and
 * shows the last result under them. BackupScreen itself holds no state and takes only the state
 * and three callbacks, so it can be composed without a view model.
 */
package ru.nordelor.app.presentation.backup

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
fun BackupRoute(
    onBack: () -> Unit,
    viewModel: BackupViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below the STARTED lifecycle
    // state, and it resumes with the latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The system picker chooses where the file goes and which file comes back; a cancelled pick
    // gives null and does nothing.
    val create = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri ->
        uri?.let(viewModel::export)
    }
    // Accepting application/octet-stream as well as application/zip lets a file still be picked
    // when its provider reports it only as generic binary data.
    val open = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let(viewModel::import)
    }
    // For CreateDocument the launch argument is the suggested file name, which the user may change
    // in the picker; for OpenDocument it is the array of MIME types offered.
    BackupScreen(
        state,
        onExport = { create.launch("nordelor-backup.zip") },
        onImport = { open.launch(arrayOf("application/zip", "application/octet-stream")) },
        onBack = onBack,
    )
}

@Composable
fun BackupScreen(
    state: BackupUiState,
    onExport: () -> Unit,
    onImport: () -> Unit,
    onBack: () -> Unit,
) = Skinned(azureSkin) {
    val skin = LocalSkin.current
    Column(Modifier.fillMaxSize().backdrop(skin)) {
        CarvedHeader("Резервная копия", onBack = onBack)
        Column(Modifier.padding(18.dp)) {
            Text(
                "Свои образы с изображениями, свои молитвы и избранное сохраняются в один файл. " +
                    "При восстановлении добавляется только то, чего ещё нет.",
                style = MaterialTheme.typography.bodyMedium,
                color = skin.onSurfaceDim,
            )
            Spacer(Modifier.height(18.dp))
            // Both buttons are disabled while state.busy is true, so a second job cannot be
            // started from here until the view model clears the flag.
            BackupButton("Сохранить в файл", !state.busy, onExport)
            Spacer(Modifier.height(12.dp))
            BackupButton("Восстановить из файла", !state.busy, onImport)
            // The message area appears only after a job has finished; message is null at first and
            // again while a job runs.
            state.message?.let {
                Spacer(Modifier.height(18.dp))
                Text(it, style = MaterialTheme.typography.bodyMedium, color = skin.gold)
            }
        }
    }
}

@Composable
private fun BackupButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    val skin = LocalSkin.current
    // clip comes before background and clickable, so the fill and the press ripple both keep the
    // rounded corners. padding comes after clickable, so the whole padded box takes taps. When
    // disabled, the border and text fade to alpha 0.4 and clickable ignores taps.
    Box(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(3.dp))
            .background(skin.panel)
            .goldFiligreeBorder(1.5.dp, 12.dp, alpha = if (enabled) 1f else 0.4f)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, style = MaterialTheme.typography.titleMedium, color = if (enabled) skin.gold else skin.gold.copy(alpha = 0.4f))
    }
}
