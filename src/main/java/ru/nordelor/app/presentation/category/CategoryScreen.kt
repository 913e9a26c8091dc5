/*
 * Renders a category as a two-column grid of icon plates, grouped into sections that may each open
 * with a full-width heading. CategoryRoute collects the view model's state and passes it, with the
 * two callbacks, to the stateless CategoryScreen, so the screen can also be driven by a hand-built
 * CategoryUiState. A tap on a plate only reports the icon's id upward, and the caller decides what
 * happens next. IconPlate reads its colours from LocalSkin, so it gets the azure skin only because
 * it is composed inside the Skinned block.
 */
package ru.nordelor.app.presentation.category

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.IconImage
import ru.nordelor.app.core.ui.LozengeDivider
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin
import ru.nordelor.app.domain.Icon

@Composable
fun CategoryRoute(
    onIconClick: (Long) -> Unit,
    onBack: () -> Unit,
    viewModel: CategoryViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and the delegate makes each new
    // state recompose the screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    CategoryScreen(state, onIconClick, onBack)
}

@Composable
fun CategoryScreen(
    state: CategoryUiState,
    onIconClick: (Long) -> Unit,
    onBack: () -> Unit,
) {
    // The skin read on the next line and inside IconPlate is the one this block provides.
    Skinned(azureSkin) {
        val skin = LocalSkin.current
        Box(
            modifier = Modifier
                .fillMaxSize()
                .backdrop(skin),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(Modifier.fillMaxSize()) {
                CarvedHeader(title = state.title, onBack = onBack)

                // With 14.dp side padding and a 16.dp gap, each plate is (width − 44.dp) / 2 wide.
                // For example, a 360.dp screen gives 158.dp plates, and aspectRatio 0.78 makes
                // their images about 203.dp tall.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    contentPadding = PaddingValues(
                        start = 14.dp, top = 8.dp, end = 14.dp, bottom = 112.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(18.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    for (section in state.sections) {
                        val heading = section.subcategoryTitle
                        if (heading != null) {
                            // Spanning maxLineSpan puts the heading on its own row, so the icons
                            // after it start a fresh row. Each key must be unique in the grid, so
                            // two sections with the same title cannot both show a heading.
                            item(key = "h_$heading", span = { GridItemSpan(maxLineSpan) }) {
                                SubcategoryHeader(skin = skin, heading = heading)
                            }
                        }
                        // Icon ids serve as keys and must be unique across all sections. A section
                        // without a title adds no row break, so its icons may share a row with the
                        // last icons of the section before it.
                        items(section.icons, key = { it.id }) { icon ->
                            IconPlate(icon = icon, onClick = { onIconClick(icon.id) })
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun IconPlate(icon: Icon, onClick: () -> Unit) {
    val skin = LocalSkin.current
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Height follows from width through the 0.78 ratio. The shadow comes before clip so it is
        // drawn outside the rounded shape, and clickable comes after clip so its ripple stays
        // inside the corners.
        IconImage(
            path = icon.imagePath,
            contentDescription = icon.titleRu,
            title = icon.titleRu,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.78f)
                .shadow(10.dp, RoundedCornerShape(4.dp))
                .clip(RoundedCornerShape(4.dp))
                .clickable(onClick = onClick),
            contentScale = ContentScale.Fit,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = icon.titleRu,
            style = MaterialTheme.typography.titleMedium,
            color = skin.onSurface,
            textAlign = TextAlign.Center,
            maxLines = 3,
        )
        // An empty or whitespace-only label drops this line entirely, so the plate ends with its
        // title.
        if (icon.commemorationLabel.isNotBlank()) {
            Text(
                text = icon.commemorationLabel,
                style = MaterialTheme.typography.bodySmall,
                color = skin.accent,
                textAlign = TextAlign.Center,
                maxLines = 2,
            )
        }
    }
}

/** A subcategory's title over its icons, across the whole grid row. */
@Composable
private fun SubcategoryHeader(skin: Skin, heading: String) {
    Column(Modifier.fillMaxWidth().padding(top = 10.dp)) {
        Text(
            heading,
            modifier = Modifier.fillMaxWidth(),
            color = skin.gold,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
        // The small top padding keeps the divider just under the gold heading text.
        LozengeDivider(Modifier.padding(top = 2.dp))
    }
}
