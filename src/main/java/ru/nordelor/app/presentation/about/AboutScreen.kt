/*
 * Renders the about screen under a fixed azure skin: a fixed header, then a scrolling column of
 * intro paragraphs, a feature list built from FEATURES, notes on texts and a contact block. The
 * private helpers SectionTitle, Paragraph and Feature read LocalSkin.current, so their colours
 * come from the Skinned scope that AboutScreen opens. The two framed buttons call writeToAuthor
 * and openSite. Each fires an Intent and, if startActivity throws, copies the address to the
 * clipboard and shows a toast. Tapping the plain address line copies it without trying any intent.
 */
package ru.nordelor.app.presentation.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.LozengeDivider
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.goldFiligreeBorder
import ru.nordelor.app.core.ui.theme.azureSkin
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned

/**
 * Used in three places: the tap-to-copy line, the mailto URI and the clipboard fallback in
 * writeToAuthor, so a change here updates all of them.
 */
private const val EMAIL = "feedback@mail.example"
private const val SITE = "app-site.example"

/**
 * Title-to-body pairs, rendered in list order by the loop under "Что внутри", one Feature row per
 * pair. An empty list would leave that heading with nothing under it.
 */
private val FEATURES = listOf(
    "Иконостас" to
        "Каталог образов с описанием и молитвами. Свои иконы становятся рядом с общими, " +
        "избранное собирается в профиле.",
    "Молитва" to
        "Текст перед образом и свеча, которую зажигают сами. Пока она горит, экран не гаснет.",
    "Календарь" to
        "Посты и праздники, память дня и чтения, связанные с текстом Писания.",
    "Книги и молитвы" to
        "Молитвослов по разделам и Библия с поиском, главами и кафизмами. Место, на котором " +
        "остановились, запоминается.",
    "Карта храмов" to
        "Православные храмы России из OpenStreetMap и своё место на карте. Работает и там, " +
        "где связи нет: координаты хранятся в приложении.",
    "Записи служб" to
        "Диктофон, который продолжает писать со свёрнутым приложением.",
    "Сияющий крест" to
        "Полноэкранная лампада для ночной молитвы и крестного хода.",
    "Резервная копия" to
        "Свои образы, молитвы и избранное — одним файлом, чтобы не потерять их при смене телефона."
)

/**
 * Entry point that only delegates and holds no state of its own, so callers never touch the skin
 * setup.
 */
@Composable
fun AboutRoute(onBack: () -> Unit) = AboutScreen(onBack)

/**
 * Forces azureSkin for this screen. LocalSkin.current here and in SectionTitle, Paragraph and
 * Feature resolves to it, whatever skin the caller uses.
 */
@Composable
fun AboutScreen(onBack: () -> Unit) = Skinned(azureSkin) {
    // Read inside the Skinned block, so this resolves to azureSkin and not the caller's skin.
    val skin = LocalSkin.current
    // Captured during composition and used later by the click handlers, both for toasts and as the
    // starter of activities.
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current

    // The outer column keeps CarvedHeader fixed. The inner column below takes the remaining height
    // and scrolls on its own, so the header stays visible while the content moves.
    Column(Modifier.fillMaxSize().backdrop(skin)) {
        CarvedHeader("О приложении", onBack = onBack)
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 18.dp)
        ) {
            Text(
                "СОПУТНИК", Modifier.fillMaxWidth(), color = skin.gold,
                style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center
            )
            Text(
                "спутник православного христианина", Modifier.fillMaxWidth().padding(top = 2.dp),
                color = skin.onSurfaceDim, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center
            )
            LozengeDivider(Modifier.padding(top = 10.dp, bottom = 4.dp))

            Paragraph(
                "Приложение для мирянина, который держит молитвенное правило и хочет, " +
                    "чтобы нужное было под рукой: утром и вечером, в дороге, в храме и на крестном ходу. " +
                    "Оно не заменяет ни священника, ни книгу — оно идёт рядом."
            )
            Paragraph(
                "Почти всё внутри работает без сети: молитвослов, Библия, календарь и координаты " +
                    "храмов лежат в самом приложении. Интернет нужен только подложке карты."
            )

            SectionTitle("Что внутри")
            for ((title, text) in FEATURES) {
                Feature(title, text)
            }

            SectionTitle("Тексты")
            Paragraph(
                "Молитвы набраны по общедоступным изданиям, Писание дано в Синодальном переводе. " +
                    "Опечатки возможны: при разночтении верьте печатной книге и укажите нам на ошибку."
            )

            SectionTitle("Связь с разработчиком")
            Paragraph("Иванов И. И.")
            // The address is its own clickable text. The copy happens at once with a short toast,
            // while the intent fallbacks use a long one.
            Text(
                EMAIL,
                Modifier
                    .padding(top = 4.dp)
                    .clickable {
                        clipboard.setText(AnnotatedString(EMAIL))
                        Toast.makeText(context, "Адрес скопирован", Toast.LENGTH_SHORT).show()
                    },
                color = skin.gold,
                style = MaterialTheme.typography.titleMedium
            )
            Paragraph(
                "Присылайте пожелания и замечания: о неточностях в текстах, о недостающих образах " +
                    "и молитвах, о том, что оказалось неудобным. Каждое письмо прочитывается."
            )
            Spacer(Modifier.height(14.dp))
            // The background and border come before clickable, and the padding after it. The touch
            // target is therefore the whole framed row, including the 14dp vertical padding.
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(skin.panel, RoundedCornerShape(3.dp))
                    .goldFiligreeBorder(1.5.dp, 12.dp)
                    .clickable { writeToAuthor(clipboard, context) }
                    .padding(vertical = 14.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    "Написать разработчику", Modifier.fillMaxWidth(), color = skin.gold,
                    style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center
                )
            }
            Spacer(Modifier.height(10.dp))
            // Same framed-row structure as the mail button, but its click goes to openSite.
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(skin.panel, RoundedCornerShape(3.dp))
                    .goldFiligreeBorder(1.5.dp, 12.dp)
                    .clickable { openSite(clipboard, context) }
                    .padding(vertical = 14.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    "Перейти на сайт приложения", Modifier.fillMaxWidth(), color = skin.gold,
                    style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center
                )
            }

            Spacer(Modifier.height(18.dp))
            Text(
                "Версия 0.1.0 · $SITE",
                Modifier.fillMaxWidth(), color = skin.onSurfaceDim, textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
            // Leaves 120dp of empty space after the footer, so the last lines can be scrolled up
            // away from the bottom edge.
            Spacer(Modifier.height(120.dp))
        }
    }
}

/**
 * Each section title brings its own 16dp top gap, a centred gold label and a divider, so callers
 * add no spacer before a section.
 */
@Composable
private fun SectionTitle(text: String) {
    val skin = LocalSkin.current
    Spacer(Modifier.height(16.dp))
    Text(text, Modifier.fillMaxWidth(), color = skin.gold, textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleMedium)
    LozengeDivider(Modifier.padding(top = 2.dp, bottom = 2.dp))
}

/**
 * The 8dp top padding is the only space between consecutive paragraphs. Text stays start-aligned,
 * unlike the centred titles.
 */
@Composable
private fun Paragraph(text: String) {
    val skin = LocalSkin.current
    Text(text, Modifier.padding(top = 8.dp), color = skin.onSurface, style = MaterialTheme.typography.bodyMedium)
}

/**
 * Alignment.Top keeps the star glyph level with the title when the body wraps onto several lines.
 * The 8dp spacer sets the indent of the title and body column.
 */
@Composable
private fun Feature(title: String, body: String) {
    val skin = LocalSkin.current
    Row(
        Modifier.fillMaxWidth().padding(top = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text("✦", color = skin.gold, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.width(8.dp))
        Column {
            Text(title, color = skin.gold, style = MaterialTheme.typography.titleSmall)
            Text(body, color = skin.onSurface, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Open the site in a browser.
 *
 * Without a browser the address goes to the clipboard, as for the e-mail.
 */
private fun openSite(clipboard: ClipboardManager, context: Context) {
    // The scheme is added here because SITE has none. Without it, ACTION_VIEW would have no web
    // URI to send to a browser.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://$SITE"))
    // runCatching catches any exception from startActivity, including the one raised when no
    // activity handles the intent. isSuccess only means the call returned normally, not that a
    // page loaded.
    val opened = runCatching { context.startActivity(intent) }.isSuccess
    if (!opened) {
        // The bare address without a scheme goes to the clipboard, matching what the footer shows.
        clipboard.setText(AnnotatedString(SITE))
        Toast.makeText(context, "Адрес скопирован: $SITE", Toast.LENGTH_LONG).show()
    }
}

/**
 * Open the mail composer with the author's address pre-filled.
 *
 * When the device has no mail application to answer the `mailto:` intent, the
 * address goes to the clipboard instead.
 */
private fun writeToAuthor(clipboard: ClipboardManager, context: Context) {
    // ACTION_SENDTO with mailto data targets only apps that handle mailto. EXTRA_SUBJECT pre-fills
    // the subject line in whichever app opens.
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse("mailto:$EMAIL")
        putExtra(Intent.EXTRA_SUBJECT, "СОПУТНИК: пожелания и замечания")
    }
    // A failure here has the same meaning as in openSite: no activity was started. The fallback
    // then copies EMAIL, the same value the tap-to-copy line uses.
    val opened = runCatching { context.startActivity(intent) }.isSuccess
    if (!opened) {
        clipboard.setText(AnnotatedString(EMAIL))
        Toast.makeText(context, "Адрес скопирован: $EMAIL", Toast.LENGTH_LONG).show()
    }
}
