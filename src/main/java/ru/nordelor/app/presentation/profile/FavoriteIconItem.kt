package ru.nordelor.app.presentation.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.nordelor.app.core.ui.IconImage
import ru.nordelor.app.core.ui.theme.Skin
import ru.nordelor.app.domain.Icon

/** A favourite icon in the profile grid: the image opens its prayer screen, the title below. */
@Composable
internal fun FavoriteIconItem(icon: Icon, onIconClick: (Long) -> Unit, skin: Skin) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Shadow before clip so the shadow is not cut away; click after clip so the ripple keeps
        // the corners, as on the other icon grids.
        IconImage(
            path = icon.imagePath,
            contentDescription = icon.titleRu,
            title = icon.titleRu,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.78f)
                .shadow(8.dp, RoundedCornerShape(3.dp))
                .clip(RoundedCornerShape(3.dp))
                .clickable { onIconClick(icon.id) },
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            icon.titleRu,
            color = skin.onSurface,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
    }
}
