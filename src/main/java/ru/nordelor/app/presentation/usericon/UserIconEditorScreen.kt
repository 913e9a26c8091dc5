/*
 * Provides the screen for adding or editing a user image entry, with a preview, four text fields,
 * an error line and save and delete buttons. UserIconEditorRoute collects the view model's state,
 * forwards each edit to the view model and calls onDone once the state reports a save. Tapping the
 * preview opens the system picker through openGallery. The chosen URI goes back to the view model
 * as a string, and the new state.pickedUri is then decoded off the main thread for the preview.
 * Field and ActionButton read their colors from the skin that UserIconEditorScreen provides, so
 * they take that skin only when composed inside it.
 */
package ru.nordelor.app.presentation.usericon

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.IconImage
import ru.nordelor.app.core.ui.goldFiligreeBorder
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin

/**
 * Экран редактирования/добавления образа: поля и выбор изображения.
 * Цвета берутся из [LocalSkin].
 */
@Composable
fun UserIconEditorRoute(
    onDone: () -> Unit,
    viewModel: UserIconEditorViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // updates pause when the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The effect is keyed on state.saved, so it runs again only when that flag changes. onDone
    // fires when the flag becomes true, including immediately if the first state already has saved
    // set.
    LaunchedEffect(state.saved) { if (state.saved) onDone() }

    UserIconEditorScreen(
        state = state,
        onPick = viewModel::onImagePicked,
        onTitle = viewModel::onTitleChange,
        onDescription = viewModel::onDescriptionChange,
        onPrayerTitle = viewModel::onPrayerTitleChange,
        onPrayerText = viewModel::onPrayerTextChange,
        onSave = viewModel::save,
        onDelete = { viewModel.delete() },
    )
}

@Composable
fun UserIconEditorScreen(
    state: UserIconEditorUiState,
    onPick: (String) -> Unit,
    onTitle: (String) -> Unit,
    onDescription: (String) -> Unit,
    onPrayerTitle: (String) -> Unit,
    onPrayerText: (String) -> Unit,
    onSave: () -> Unit,
    onDelete: () -> Unit,
) {
    // Everything inside this block, including Field and ActionButton, reads LocalSkin.current and
    // gets azureSkin.
    Skinned(azureSkin) {
        val skin = LocalSkin.current
        // result.data?.data is the URI in the returned Intent. A cancelled pick carries no data,
        // so onPick is not called and the state stays unchanged.
        val picker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.data?.let { onPick(it.toString()) }
        }

        // Декодируем только что выбранное изображение для предпросмотра; сохранённое
        // показываем через [IconImage].
        val context = LocalContext.current
        // produceState keeps one state object across key changes. When pickedUri changes, the
        // previous preview stays visible until the new decode finishes, and any running decode for
        // the old key is cancelled.
        val preview = produceState<ImageBitmap?>(
            initialValue = null,
            key1 = state.pickedUri,
        ) {
            // If pickedUri is null, the preview is set to null and the box falls back to the
            // stored imagePath or the hint text.
            value = state.pickedUri?.let { raw ->
                withContext(Dispatchers.IO) {
                    val uri = Uri.parse(raw)
                    // If opening the stream throws, for example when access is denied or the file
                    // is missing, the error is caught and the preview becomes null. A stream that
                    // BitmapFactory cannot decode also yields null, so no preview is shown and the
                    // stored image or hint appears instead.
                    runCatching {
                        context.contentResolver.openInputStream(uri)
                            ?.use { BitmapFactory.decodeStream(it)?.asImageBitmap() }
                    }.getOrNull()
                }
            }
        }

        // The inner column takes weight(1f), so the header stays fixed and only the form scrolls.
        Column(Modifier.fillMaxSize().backdrop(skin)) {
            CarvedHeader(if (state.isNew) "Новый образ" else "Правка образа")

            // imePadding adds bottom space equal to the on-screen keyboard's height, so the lower
            // fields can still be scrolled into view while typing.
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .imePadding()
                    .padding(horizontal = 18.dp),
            ) {
                // Превью + выбор изображения.
                Box(
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .width(190.dp)
                        .aspectRatio(0.78f)
                        .clip(RoundedCornerShape(3.dp))
                        .goldFiligreeBorder(strokeWidth = 2.dp, cornerRadius = 14.dp)
                        .clickable { openGallery(picker) },
                    contentAlignment = Alignment.Center,
                ) {
                    // The freshly picked image comes first, then the stored imagePath, then the
                    // hint. After a pick, the new image therefore replaces the stored one on
                    // screen even before anything is saved.
                    val img = preview.value
                    when {
                        img != null -> Image(
                            img, contentDescription = state.title,
                            modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop,
                        )
                        state.imagePath != null -> IconImage(
                            state.imagePath, state.title, state.title,
                            modifier = Modifier.fillMaxSize(),
                        )
                        else -> Text(
                            "Коснитесь,\nчтобы выбрать\nизображение",
                            style = MaterialTheme.typography.bodyMedium,
                            color = skin.onSurfaceDim,
                            textAlign = TextAlign.Center,
                        )
                    }
                }

                Spacer(Modifier.height(18.dp))

                Field(state.title, onTitle, "Название образа")
                Field(state.description, onDescription, "Описание", lines = 3)
                Field(state.prayerTitle, onPrayerTitle, "Заголовок молитвы")
                Field(state.prayerText, onPrayerText, "Текст молитвы", lines = 8)

                // The error text appears only while state.error is non-null, together with its own
                // 8dp spacer.
                state.error?.let {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        it,
                        style = MaterialTheme.typography.bodySmall,
                        color = skin.accent,
                    )
                }

                Spacer(Modifier.height(10.dp))
                Text(
                    "Образ хранится внутри приложения. При его удалении добавленные изображения пропадут.",
                    style = MaterialTheme.typography.bodySmall,
                    color = skin.onSurfaceDim,
                )

                Spacer(Modifier.height(18.dp))
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Delete is shown only for existing entries. With both buttons, the two
                    // weight(1f) modifiers split the row equally, minus the 12dp gap. For a new
                    // entry, Save alone takes the full width.
                    if (!state.isNew) {
                        ActionButton(
                            text = "Удалить",
                            color = skin.accent,
                            modifier = Modifier.weight(1f),
                            onClick = onDelete,
                        )
                    }
                    // Save is disabled while a save is in progress, which blocks repeated taps,
                    // and whenever canSave is false.
                    ActionButton(
                        text = if (state.isSaving) "Сохранение…" else "Сохранить",
                        color = skin.gold,
                        modifier = Modifier.weight(1f),
                        enabled = state.canSave && !state.isSaving,
                        onClick = onSave,
                    )
                }
                // The large bottom spacer lets the buttons scroll well above the bottom edge.
                Spacer(Modifier.height(120.dp))
            }
        }
    }
}

/**
 * When lines is 1, the field is single-line. Otherwise minLines makes it start at that many rows,
 * for example 8 for the prayer text, and it can grow taller as text is added.
 */
@Composable
internal fun Field(
    value: String,
    onChange: (String) -> Unit,
    label: String,
    lines: Int = 1,
) {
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

/**
 * A tappable box styled as a button. When enabled is false, clickable ignores taps, and both the
 * border and the text are drawn at 0.4 alpha. clip comes before background so the panel fill
 * follows the rounded shape.
 */
@Composable
internal fun ActionButton(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    val skin = LocalSkin.current
    Box(
        modifier
            .clip(RoundedCornerShape(3.dp))
            .background(skin.panel)
            .goldFiligreeBorder(
                strokeWidth = 1.5.dp,
                cornerRadius = 12.dp,
                alpha = if (enabled) 1f else 0.4f,
            )
            .clickable(enabled = enabled) { onClick() }
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            style = MaterialTheme.typography.titleMedium,
            color = if (enabled) color else color.copy(alpha = 0.4f),
        )
    }
}

/** Запускает системный выбор изображения через ACTION_PICK. */
private fun openGallery(
    picker: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    // The intent asks for a pick from the shared image collection, with the MIME type limited to
    // images.
    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
        type = "image/*"
    }
    // The chooser wraps the pick intent, and the picked result arrives in the picker callback
    // defined in UserIconEditorScreen.
    picker.launch(Intent.createChooser(intent, "Выберите изображение"))
}
