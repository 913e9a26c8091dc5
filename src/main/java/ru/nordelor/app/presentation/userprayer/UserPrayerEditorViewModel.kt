/*
 * Edits a user prayer or writes a new one for an icon. Both ids come from SavedStateHandle. init
 * loads the prayer, if any, and then its icon. Only when the needed records are found does canSave
 * become true, so save() stays blocked for a missing prayer or icon. save() validates and trims
 * the form and stores it; save and delete both end by setting saved.
 */
package ru.nordelor.app.presentation.userprayer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.nordelor.app.domain.IconRepository
import ru.nordelor.app.domain.UserPrayerRepository

data class UserPrayerEditorUiState(
    val isNew: Boolean = true,
    // The icon the prayer is said before, shown above the fields.
    val iconTitle: String = "",
    val title: String = "",
    val text: String = "",
    val error: String? = null,
    // False until an edited prayer has been loaded (and for good when it is not found).
    val canSave: Boolean = true,
    val isSaving: Boolean = false,
    // The editor is done (saved or deleted); the route then leaves.
    val saved: Boolean = false,
)

@HiltViewModel
class UserPrayerEditorViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val prayers: UserPrayerRepository,
    private val icons: IconRepository,
) : ViewModel() {
    // A positive prayer id edits that prayer; otherwise a new prayer is written for the icon.
    private val prayerId: Long? = savedStateHandle.get<Long>(ARG_PRAYER_ID)?.takeIf { it > 0 }
    /**
     * This is a var because an existing prayer's own icon replaces the argument once it loads.
     */
    private var iconId: Long? = savedStateHandle.get<Long>(ARG_ICON_ID)?.takeIf { it > 0 }

    /**
     * canSave starts false for new and edited prayers alike, since both need the icon to load.
     */
    private val _state = MutableStateFlow(UserPrayerEditorUiState(isNew = prayerId == null, canSave = false))
    val state: StateFlow<UserPrayerEditorUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val prayer = prayerId?.let { prayers.get(it) }
            // The stored prayer's icon wins over any icon id passed in.
            if (prayer != null) iconId = prayer.iconId
            val icon = iconId?.let { icons.getIcon(it) }
            _state.update {
                when {
                    // The missing prayer is checked first. Example: if prayer id 5 is not found,
                    // the error is "Молитва не найдена" even when the icon exists.
                    prayerId != null && prayer == null -> it.copy(error = "Молитва не найдена")
                    // This also covers a new prayer opened without an icon id; canSave stays
                    // false.
                    icon == null -> it.copy(error = "Образ не найден")
                    else -> it.copy(
                        iconTitle = icon.titleRu,
                        title = prayer?.title.orEmpty(),
                        text = prayer?.text.orEmpty(),
                        canSave = true,
                    )
                }
            }
        }
    }

    fun onTitleChange(value: String) = _state.update { it.copy(title = value, error = null) }

    /**
     * Both handlers clear the error, since save() checks both fields.
     */
    fun onTextChange(value: String) = _state.update { it.copy(text = value, error = null) }

    fun save() {
        val form = _state.value
        // A local copy lets the null check smart-cast the mutable property.
        val iconId = iconId
        if (!form.canSave || form.isSaving || iconId == null) return
        // Blank title or blank text both fail with the same message.
        if (form.title.isBlank() || form.text.isBlank()) {
            _state.update { it.copy(error = "Введите заголовок и текст молитвы") }
            return
        }
        _state.update { it.copy(isSaving = true, error = null) }
        viewModelScope.launch {
            // A null prayerId writes a new prayer for the icon.
            prayers.save(iconId, form.title.trim(), form.text.trim(), prayerId)
            _state.update { it.copy(isSaving = false, saved = true) }
        }
    }

    fun delete() {
        // A new prayer has nothing to delete.
        val id = prayerId ?: return
        viewModelScope.launch {
            prayers.delete(id)
            _state.update { it.copy(saved = true) }
        }
    }

    companion object {
        const val ARG_ICON_ID = "iconId"
        const val ARG_PRAYER_ID = "prayerId"
    }
}
