/*
 * Edits a user icon or creates a new one. The icon id comes from SavedStateHandle. An existing
 * icon is loaded once in init, and until it arrives canSave keeps save() blocked. Field handlers
 * only copy values into the state. save() validates, trims and sends one snapshot of the form to
 * the repository. delete() removes the icon. Both end by setting saved, which the route treats as
 * done.
 */
package ru.nordelor.app.presentation.usericon

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.nordelor.app.domain.IconRepository

data class UserIconEditorUiState(
    val isNew: Boolean = true,
    val title: String = "",
    val description: String = "",
    val prayerTitle: String = "",
    val prayerText: String = "",
    // The stored image of an icon being edited.
    val imagePath: String? = null,
    // A freshly picked image; it is copied in only on save.
    val pickedUri: String? = null,
    val error: String? = null,
    // False until an edited icon has been loaded (and for good when it is not found).
    val canSave: Boolean = true,
    val isSaving: Boolean = false,
    // The editor is done (saved or deleted); the route then leaves.
    val saved: Boolean = false,
)

@HiltViewModel
class UserIconEditorViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: IconRepository,
) : ViewModel() {
    // Absent or non-positive: a new icon.
    private val iconId: Long? = savedStateHandle.get<Long>(ARG_ICON_ID)?.takeIf { it > 0 }

    /**
     * For an existing icon, canSave starts false and becomes true only when init finds the icon.
     */
    private val _state = MutableStateFlow(UserIconEditorUiState(isNew = iconId == null, canSave = iconId == null))
    val state: StateFlow<UserIconEditorUiState> = _state.asStateFlow()

    init {
        if (iconId != null) {
            viewModelScope.launch {
                // An icon that is not a user icon is treated as not found, so it cannot be opened
                // in this editor.
                val icon = repository.getIcon(iconId)?.takeIf { it.isUser }
                _state.update {
                    if (icon == null) {
                        // canSave stays false, so the form can never be saved.
                        it.copy(error = "Образ не найден")
                    } else {
                        it.copy(
                            title = icon.titleRu,
                            description = icon.description,
                            prayerTitle = icon.prayerTitle.orEmpty(),
                            prayerText = icon.prayerText.orEmpty(),
                            imagePath = icon.imagePath,
                            canSave = true,
                        )
                    }
                }
            }
        }
    }

    /**
     * The stored imagePath is kept; the picked uri only travels with the save.
     */
    fun onImagePicked(uri: String) = _state.update { it.copy(pickedUri = uri) }

    /**
     * Only a title change clears the error, since the title is the only field save() checks.
     */
    fun onTitleChange(value: String) = _state.update { it.copy(title = value, error = null) }

    fun onDescriptionChange(value: String) = _state.update { it.copy(description = value) }

    fun onPrayerTitleChange(value: String) = _state.update { it.copy(prayerTitle = value) }

    fun onPrayerTextChange(value: String) = _state.update { it.copy(prayerText = value) }

    fun save() {
        val form = _state.value
        // Also blocks a second save while one is running.
        if (!form.canSave || form.isSaving) return
        // A title of only spaces counts as blank; it sets the error and nothing is saved.
        if (form.title.isBlank()) {
            _state.update { it.copy(error = "Введите название образа") }
            return
        }
        // isSaving is set synchronously, before the launch, so a second call in the same frame
        // stops at the guard above.
        _state.update { it.copy(isSaving = true, error = null) }
        viewModelScope.launch {
            try {
                // Uses the form snapshot taken at the call, so edits made during the save are not
                // included. A null iconId creates a new icon.
                repository.saveUserIcon(
                    id = iconId,
                    title = form.title.trim(),
                    description = form.description.trim(),
                    // Blank prayer fields stay null, so the prayer screen falls back to the
                    // title and the description.
                    prayerTitle = form.prayerTitle.trim().ifBlank { null },
                    prayerText = form.prayerText.trim().ifBlank { null },
                    pickedUri = form.pickedUri,
                )
                _state.update { it.copy(isSaving = false, saved = true) }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope is not reported as a failed save.
                throw e
            } catch (e: Exception) {
                // An unreadable picked image is the usual cause; the form stays for another try.
                _state.update { it.copy(isSaving = false, error = "Не удалось сохранить образ") }
            }
        }
    }

    fun delete() {
        // A new icon has nothing to delete.
        val id = iconId ?: return
        viewModelScope.launch {
            repository.deleteUserIcon(id)
            _state.update { it.copy(saved = true) }
        }
    }

    companion object {
        const val ARG_ICON_ID = "iconId"
    }
}
