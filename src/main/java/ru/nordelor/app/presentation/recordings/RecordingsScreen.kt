/*
 * Shows the service recorder. A route binds the view model's state and actions, checks or requests
 * the microphone permission before recording, and hands everything to a stateless screen. The
 * screen stacks an optional hint, the recorder panel, an optional message and the list of saved
 * recordings. The panel switches between a start button and a live title, elapsed time and stop
 * button, and each row offers play and a two-tap delete. All taps go back out as callbacks, and
 * the only state kept here is each row's delete confirmation.
 */
package ru.nordelor.app.presentation.recordings

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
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

/** "Записи служб": record the service, then listen to or delete what was recorded. */
@Composable
fun RecordingsRoute(
    onBack: () -> Unit,
    viewModel: RecordingsViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED; the recording itself does not.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Used only for the permission check at tap time.
    val context = LocalContext.current
    // The microphone needs the user's consent; a refusal is said on screen instead of failing silently.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.record() else viewModel.onPermissionDenied()
    }
    // The permission is checked on every tap, so a grant revoked in system settings leads to the
    // request again instead of a call to record.
    RecordingsScreen(
        state = state,
        onBack = onBack,
        onRecord = {
            val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
            if (granted) viewModel.record() else permission.launch(Manifest.permission.RECORD_AUDIO)
        },
        onStop = viewModel::stop,
        onPlay = viewModel::play,
        onDelete = viewModel::delete,
        onDismissHint = viewModel::dismissHint,
    )
}

/** Stateless recordings screen: the recorder panel on top, the saved recordings below. */
@Composable
fun RecordingsScreen(
    state: RecordingsUiState,
    onBack: () -> Unit,
    onRecord: () -> Unit,
    onStop: () -> Unit,
    onPlay: (Long) -> Unit,
    onDelete: (Long) -> Unit,
    onDismissHint: () -> Unit,
) {
    Skinned(azureSkin) {
        val skin = LocalSkin.current
        Column(Modifier.fillMaxSize().backdrop(skin)) {
            CarvedHeader("Записи служб", onBack = onBack)
            Column(Modifier.padding(start = 14.dp, top = 8.dp, end = 14.dp)) {
                // This upper block does not scroll. Only the list below it scrolls, in the height
                // left over.
                if (state.showHint) {
                    HintPanel(onDismissHint)
                    Spacer(Modifier.height(10.dp))
                }
                RecorderPanel(state, onRecord, onStop)
                // Shown only while the state carries a non-null message, centred under the
                // recorder panel.
                state.message?.let {
                    Text(
                        it,
                        Modifier.fillMaxWidth().padding(top = 8.dp),
                        color = skin.accent,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center,
                    )
                }
                Spacer(Modifier.height(14.dp))
                Text(
                    "Сохранённые записи",
                    Modifier.fillMaxWidth(),
                    color = skin.gold,
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center,
                )
                LozengeDivider(Modifier.padding(top = 2.dp, bottom = 6.dp))
            }
            // Both branches take weight(1f), so the empty notice and the list alike fill the
            // height under the fixed top block.
            if (state.recordings.isEmpty()) {
                Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                    Text(
                        "Записей пока нет.\nКогда начнётся служба, нажмите «Записать».",
                        Modifier.padding(32.dp),
                        color = skin.onSurfaceDim,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center,
                    )
                }
            } else {
                // The bottom padding lets the last row scroll clear of the bottom bar.
                LazyColumn(
                    Modifier.weight(1f),
                    contentPadding = PaddingValues(start = 14.dp, top = 4.dp, end = 14.dp, bottom = bottomBarSpace()),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Keyed by id so a row's armed delete never moves onto its neighbour.
                    items(state.recordings, key = { it.id }) { item ->
                        RecordingRow(
                            item = item,
                            playing = item.id == state.playingId,
                            onPlay = { onPlay(item.id) },
                            onDelete = { onDelete(item.id) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun HintPanel(onDismiss: () -> Unit) {
    val skin = LocalSkin.current
    // The dismiss label only reports the tap. Whether showHint turns false is decided by whoever
    // handles onDismissHint.
    Column(
        Modifier
            .fillMaxWidth()
            .background(skin.panel, RoundedCornerShape(3.dp))
            .goldFiligreeBorder()
            .padding(14.dp),
    ) {
        Text(
            "Запись не прервётся, если свернуть приложение или погасить экран: пока она идёт, " +
                "в шторке видно уведомление. Остановить запись можно здесь же.",
            color = skin.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )
        // clip comes before clickable, so the ripple follows the pill shape. The padding after it
        // widens the tap area around the short label.
        Text(
            "Понятно",
            Modifier
                .align(Alignment.End)
                .clip(RoundedCornerShape(50))
                .clickable(onClick = onDismiss)
                .padding(horizontal = 10.dp, vertical = 6.dp),
            color = skin.gold,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

@Composable
private fun RecorderPanel(state: RecordingsUiState, onRecord: () -> Unit, onStop: () -> Unit) {
    val skin = LocalSkin.current
    // Content is centred horizontally. The panel's height differs between the two branches, which
    // moves the list below it.
    Column(
        Modifier
            .fillMaxWidth()
            .background(skin.panel, RoundedCornerShape(3.dp))
            .goldFiligreeBorder()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A non-null recordingTitle marks a recording in progress. elapsed arrives already
        // formatted and is shown as given.
        if (state.recordingTitle != null) {
            Text("Идёт запись", color = skin.accent, style = MaterialTheme.typography.labelLarge)
            Spacer(Modifier.height(4.dp))
            Text(
                state.recordingTitle,
                color = skin.onSurface,
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center,
            )
            Text(state.elapsed, color = skin.gold, style = MaterialTheme.typography.headlineMedium)
            Spacer(Modifier.height(12.dp))
            // Stop and record never show together, so one panel state offers only one of the two
            // actions.
            PanelButton("Остановить", onStop)
        } else {
            // Before recording, the panel explains how the recording will be named. The naming
            // itself happens outside this screen.
            Text(
                "Запись назовётся по празднику дня из календаря, а если его нет, по дате.",
                color = skin.onSurfaceDim,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(12.dp))
            PanelButton("Записать", onRecord)
        }
    }
}

@Composable
private fun PanelButton(label: String, onClick: () -> Unit) {
    // The button is filled with backdropTop rather than the panel colour it sits on. fillMaxWidth
    // makes the button, and its tap area, span the whole panel.
    val skin = LocalSkin.current
    // clickable comes before padding, so the padding is part of the tap area.
    Text(
        label,
        Modifier
            .fillMaxWidth()
            .background(skin.backdropTop, RoundedCornerShape(3.dp))
            .goldFiligreeBorder()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        color = skin.gold,
        style = MaterialTheme.typography.titleMedium,
        textAlign = TextAlign.Center,
    )
}

@Composable
private fun RecordingRow(item: RecordingItem, playing: Boolean, onPlay: () -> Unit, onDelete: () -> Unit) {
    val skin = LocalSkin.current
    // Two-tap delete, as with own icons: the first tap asks "Удалить?", the second deletes.
    val confirming = remember(item.id) { mutableStateOf(false) }
    // The confirmation uses plain remember keyed by item id. It stays armed with no timeout until
    // the second tap, but it is lost when the row scrolls out of the list and is disposed, or when
    // the id changes.
    Row(
        Modifier
            .fillMaxWidth()
            .background(skin.panel, RoundedCornerShape(3.dp))
            .goldFiligreeBorder()
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The same onPlay fires whether the icon shows play or stop, and the callback decides
        // which happens. The icon follows playing, which is true only for the row whose id equals
        // state.playingId. clip before clickable gives a round ripple over the 40 dp target, and
        // the 6 dp padding after it shrinks the glyph, not the tap area.
        Icon(
            if (playing) Icons.Filled.Stop else Icons.Filled.PlayArrow,
            contentDescription = if (playing) "Остановить" else "Слушать",
            tint = skin.gold,
            modifier = Modifier.size(40.dp).clip(CircleShape).clickable(onClick = onPlay).padding(6.dp),
        )
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the text all the width between the play icon and the delete label. Long
        // titles wrap to two lines and then ellipsise, and details are cut at one line, instead of
        // pushing the label out.
        Column(Modifier.weight(1f)) {
            Text(
                item.title,
                color = skin.onSurface,
                style = MaterialTheme.typography.titleMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(item.details, color = skin.onSurfaceDim, style = MaterialTheme.typography.bodySmall, maxLines = 1)
        }
        Spacer(Modifier.width(10.dp))
        // While armed, the pill is tinted with the accent colour at 18% alpha. Otherwise its
        // background is transparent.
        Text(
            if (confirming.value) "Удалить?" else "Удалить",
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(if (confirming.value) skin.accent.copy(alpha = 0.18f) else Color.Transparent)
                .clickable { if (confirming.value) onDelete() else confirming.value = true }
                .padding(horizontal = 10.dp, vertical = 8.dp),
            color = skin.accent,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
