/*
 * Shows an icon bitmap that is loaded in the background from a path through IconImageCache, and
 * shows a drawn placeholder carrying the title until a bitmap is available. The placeholder gets
 * the same modifier, so it takes the same size and place as the image.
 */
package ru.nordelor.app.core.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.nordelor.app.core.ui.theme.LocalSkin

@Composable
fun IconImage(
    path: String?,
    contentDescription: String?,
    title: String,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop
) {
    val context = LocalContext.current
    // The producer restarts whenever path changes. A null path sets the value to null without
    // loading, so the placeholder stays on screen.
    val image by produceState<ImageBitmap?>(null, path) {
        value = path?.let { IconImageCache.load(context, it) }
    }
    // The placeholder appears both while a load is in progress and whenever the loaded result is
    // null.
    image?.let { bitmap ->
        Image(
            bitmap = bitmap,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale
        )
    } ?: IconPlaceholder(title, modifier)
}

@Composable
private fun IconPlaceholder(title: String, modifier: Modifier = Modifier) {
    val skin = LocalSkin.current
    Box(
        modifier = modifier.drawBehind {
            // The gradient radius grows with the larger side. For a 100×60 box the radius is 80.
            drawRect(
                brush = Brush.radialGradient(
                    colors = listOf(Color(0xFF6B4A1E), Color(0xFF241708)),
                    radius = size.maxDimension * 0.8f
                )
            )
        },
        contentAlignment = Alignment.Center
    ) {
        // This border layer fills the whole placeholder. It is drawn before the text, so the title
        // appears on top of it.
        Box(modifier = Modifier.fillMaxSize().goldFiligreeBorder(strokeWidth = 2.dp, cornerRadius = 12.dp))
        // The title is faded to 75% opacity and is cut off with an ellipsis after three lines.
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 6.dp),
            color = skin.gold.copy(alpha = 0.75f),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
