/*
 * Hosts the whole UI in one Compose tree: MainActivity sets NordelorApp as its content,
 * NordelorApp lays a bottom bar over the navigation host, and NordelorNavHost maps each route
 * pattern in Routes to its screen. Screens never touch the controller. They receive callbacks that
 * build concrete routes with the Routes helpers, and the host parses each route's arguments with
 * the types declared beside its pattern. The current back-stack entry decides both whether the bar
 * shows and which tab it marks.
 */
package ru.nordelor.app

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoStories
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Church
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import android.net.Uri
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import ru.nordelor.app.core.ui.theme.NordelorTheme
import ru.nordelor.app.core.ui.theme.azureSkin
import ru.nordelor.app.presentation.about.AboutRoute
import ru.nordelor.app.presentation.backup.BackupRoute
import ru.nordelor.app.presentation.bible.BibleBooksRoute
import ru.nordelor.app.presentation.bible.BibleChapterRoute
import ru.nordelor.app.presentation.bible.BibleChapterViewModel
import ru.nordelor.app.presentation.bible.BibleChaptersRoute
import ru.nordelor.app.presentation.bible.BibleChaptersViewModel
import ru.nordelor.app.presentation.bible.KathismaListRoute
import ru.nordelor.app.presentation.bible.KathismaRoute
import ru.nordelor.app.presentation.bible.KathismaViewModel
import ru.nordelor.app.presentation.bible.ReadingRoute
import ru.nordelor.app.presentation.bible.ReadingViewModel
import ru.nordelor.app.presentation.books.BooksRoute
import ru.nordelor.app.presentation.books.PrayerReaderRoute
import ru.nordelor.app.presentation.books.PrayerReaderViewModel
import ru.nordelor.app.presentation.books.PrayerSectionRoute
import ru.nordelor.app.presentation.books.PrayerSectionViewModel
import ru.nordelor.app.presentation.calendar.CalendarRoute
import ru.nordelor.app.presentation.category.CategoryRoute
import ru.nordelor.app.presentation.category.CategoryViewModel
import ru.nordelor.app.presentation.feasts.FeastsRoute
import ru.nordelor.app.presentation.library.LibraryRoute
import ru.nordelor.app.presentation.prayer.PrayerPickerRoute
import ru.nordelor.app.presentation.prayer.PrayerRoute
import ru.nordelor.app.presentation.prayer.PrayerViewModel
import ru.nordelor.app.presentation.cross.CrossScreen
import ru.nordelor.app.presentation.profile.ProfileRoute
import ru.nordelor.app.presentation.recordings.RecordingsRoute
import ru.nordelor.app.presentation.temples.TempleMapRoute
import ru.nordelor.app.presentation.usericon.UserIconEditorRoute
import ru.nordelor.app.presentation.usericon.UserIconEditorViewModel
import ru.nordelor.app.presentation.usericon.UserIconListRoute
import ru.nordelor.app.presentation.userprayer.UserPrayerEditorRoute
import ru.nordelor.app.presentation.userprayer.UserPrayerEditorViewModel
import ru.nordelor.app.presentation.userprayer.UserPrayerListRoute

/**
 * Every destination in the graph below is a composable inside this one activity, switched by the
 * nav controller rather than by starting new activities.
 */
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base injects and hooks the component's ViewModel factory inside super.onCreate(),
        // so content set afterwards can use hiltViewModel().
        super.onCreate(savedInstanceState)
        // NordelorTheme wraps the whole tree, so every screen and the bottom bar read the same
        // theme.
        setContent {
            NordelorTheme {
                NordelorApp()
            }
        }
    }
}

/**
 * Destination patterns. The argument names are the ViewModels' own constants, so a ViewModel
 * finds its argument in its SavedStateHandle under the key it declares.
 */
internal object Routes {
    /**
     * The five tab routes take no arguments. Tab uses them, and NordelorApp recognises a tab
     * screen by exact equality with them.
     */
    const val PICKER = "picker"
    const val LIBRARY = "library"
    const val CALENDAR = "calendar"
    const val FEASTS = "feasts"
    const val PROFILE = "profile"

    /**
     * Each pattern and its builder function below must produce the same prefix. A builder that
     * drifts from its pattern yields a route no destination matches, and navigate() then throws
     * IllegalArgumentException.
     */
    const val PRAYER = "prayer/{${PrayerViewModel.ARG_ICON_ID}}"
    const val CATEGORY = "category/{${CategoryViewModel.ARG_CATEGORY_ID}}"
    const val USER_ICONS = "user_icons"
    // A new icon has no id at all in its SavedStateHandle; an edited one has its id.
    const val USER_ICON_NEW = "user_icons/new"
    const val USER_ICON_EDIT = "user_icons/edit/{${UserIconEditorViewModel.ARG_ICON_ID}}"
    const val TEMPLES = "temples"
    const val ABOUT = "about"
    const val USER_PRAYERS = "user_prayers"
    /**
     * A new user prayer is tied to an icon, so this pattern carries the icon id where the edit
     * pattern carries the prayer id.
     */
    const val USER_PRAYER_NEW = "user_prayers/new/{${UserPrayerEditorViewModel.ARG_ICON_ID}}"
    const val USER_PRAYER_EDIT = "user_prayers/edit/{${UserPrayerEditorViewModel.ARG_PRAYER_ID}}"
    const val RECORDINGS = "recordings"
    const val CROSS = "cross"
    const val BACKUP = "backup"
    /**
     * The reference is one path segment of type String; Routes.reading encodes it so that its own
     * characters cannot split or end the segment.
     */
    const val READING = "reading/{${ReadingViewModel.ARG_REFERENCE}}"
    const val BOOKS = "books"
    const val PRAYER_SECTION = "books/section/{${PrayerSectionViewModel.ARG_SECTION_ID}}"
    const val PRAYER_READER = "books/prayer/{${PrayerReaderViewModel.ARG_PRAYER_ID}}"
    const val BIBLE = "bible"
    const val BIBLE_CHAPTERS = "bible/{${BibleChaptersViewModel.ARG_BOOK}}"
    /**
     * Two arguments in one pattern: the book as a string and the chapter as an integer. The
     * builder encodes the book and leaves the chapter plain, e.g. bibleChapter("Mt", 5) gives
     * "bible/Mt/5". This pattern has one segment more than BIBLE_CHAPTERS, so the two never match
     * the same route.
     */
    const val BIBLE_CHAPTER = "bible/{${BibleChapterViewModel.ARG_BOOK}}/{${BibleChapterViewModel.ARG_CHAPTER}}"
    const val PSALTER = "psalter"
    const val KATHISMA = "psalter/{${KathismaViewModel.ARG_NUMBER}}"

    /**
     * Ids are Longs written as plain decimals, which match the LongType arguments the host
     * declares. E.g. prayer(42) gives "prayer/42", and PrayerViewModel finds 42L under
     * ARG_ICON_ID.
     */
    fun prayer(iconId: Long) = "prayer/$iconId"
    fun category(categoryId: Long) = "category/$categoryId"
    fun userIconEdit(iconId: Long) = "user_icons/edit/$iconId"
    fun userPrayerNew(iconId: Long) = "user_prayers/new/$iconId"
    fun userPrayerEdit(prayerId: Long) = "user_prayers/edit/$prayerId"

    // A reference holds spaces, dots and colons, and a book code may hold a space ("2 Кор").
    fun reading(reference: String) = "reading/${Uri.encode(reference)}"
    fun prayerSection(sectionId: Long) = "books/section/$sectionId"
    fun prayerReader(prayerId: Long) = "books/prayer/$prayerId"
    fun bibleChapters(book: String) = "bible/${Uri.encode(book)}"
    fun bibleChapter(book: String, chapter: Int) = "bible/${Uri.encode(book)}/$chapter"
    fun kathisma(number: Int) = "psalter/$number"
}

/**
 * Entry order is the bar's left-to-right order. Each route must equal a tab destination's pattern
 * exactly, because both the bar's visibility and its selection compare routes by equality.
 */
private enum class Tab(val route: String, @StringRes val label: Int, val icon: ImageVector) {
    Prayer(Routes.PICKER, R.string.tab_prayer, Icons.Filled.Church),
    Library(Routes.LIBRARY, R.string.tab_library, Icons.Filled.AutoStories),
    Calendar(Routes.CALENDAR, R.string.tab_calendar, Icons.Filled.CalendarMonth),
    Feasts(Routes.FEASTS, R.string.tab_feasts, Icons.Filled.Star),
    Profile(Routes.PROFILE, R.string.tab_profile, Icons.Filled.Person),
}

@Composable
fun NordelorApp() {
    // The back stack lives in this controller, which rememberNavController keeps across
    // recompositions and saves across configuration changes.
    val navController = rememberNavController()
    // Read as state, so every push or pop recomposes NordelorApp and re-evaluates onTab and the
    // selected item.
    val backStackEntry by navController.currentBackStackEntryAsState()
    // Null until the NavHost has set its graph and pushed the start destination; onTab is then
    // false, so the bar stays hidden.
    val destination = backStackEntry?.destination
    // The bar shows over the five tab screens only (they leave bottomBarSpace() free for it);
    // the screens opened from them fill the whole window.
    val onTab = Tab.entries.any { it.route == destination?.route }

    // The NavHost always fills the window and the bar is layered over its bottom edge, so showing
    // or hiding the bar never resizes the screen underneath.
    Box(Modifier.fillMaxSize()) {
        NordelorNavHost(navController, Modifier.fillMaxSize())
        if (onTab) {
            BottomBar(
                navController = navController,
                destination = destination,
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
            )
        }
    }
}

@Composable
private fun BottomBar(
    navController: NavHostController,
    destination: NavDestination?,
    modifier: Modifier = Modifier,
) {
    NavigationBar(modifier = modifier, containerColor = azureSkin.panel) {
        for (tab in Tab.entries) {
            // Matching over the hierarchy instead of the destination alone would also select a tab
            // whose route names a nested graph. Every tab here is a plain destination, so this
            // comes down to an exact route match.
            NavigationBarItem(
                selected = destination?.hierarchy?.any { it.route == tab.route } == true,
                onClick = {
                    // One entry per tab: going back to a tab restores where it was left, and
                    // the back stack never grows by switching tabs.
                    navController.navigate(tab.route) {
                        // E.g. going from Library to Calendar pops Library and anything opened
                        // from it back to the picker, saves that stack, and pushes Calendar.
                        // Returning to Library later restores the saved stack through
                        // restoreState.
                        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                        // Tapping the tab that is already on top does not push a second copy of
                        // it.
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                icon = { Icon(tab.icon, contentDescription = null) },
                // Five labels share 360dp: one line each, small enough that «Праздники» fits.
                label = {
                    Text(
                        stringResource(tab.label),
                        fontSize = 10.sp,
                        letterSpacing = 0.sp,
                        maxLines = 1,
                        softWrap = false,
                    )
                },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = azureSkin.gold,
                    selectedTextColor = azureSkin.gold,
                    indicatorColor = azureSkin.panelBorder,
                    unselectedIconColor = azureSkin.onSurfaceDim,
                    unselectedTextColor = azureSkin.onSurfaceDim,
                ),
            )
        }
    }
}

/**
 * Wraps one typed argument in the list composable() expects. LongType or IntType makes the host
 * parse the segment into that type before the ViewModel reads it.
 */
private fun arg(name: String, type: NavType<*>) = listOf(navArgument(name) { this.type = type })

@Composable
private fun NordelorNavHost(navController: NavHostController, modifier: Modifier = Modifier) {
    // Every detail screen leaves by popping itself, so it returns to whichever screen opened it;
    // e.g. a prayer opened from Calendar returns to Calendar.
    val back: () -> Unit = { navController.popBackStack() }
    // Shared by every screen that can open an icon's prayer, so all of them push the same route
    // shape.
    val openPrayer: (Long) -> Unit = { iconId -> navController.navigate(Routes.prayer(iconId)) }

    // The picker is the start destination and so the screen that tab switching pops back to. Back
    // from any other tab therefore lands on the picker before leaving the app.
    NavHost(navController = navController, startDestination = Routes.PICKER, modifier = modifier) {
        composable(Routes.PICKER) {
            PrayerPickerRoute(onIconClick = openPrayer)
        }
        // The argument is declared under the ViewModel's own key, so the name in the pattern and
        // the name in arguments must be the same constant.
        composable(Routes.PRAYER, arguments = arg(PrayerViewModel.ARG_ICON_ID, NavType.LongType)) {
            PrayerRoute(
                onBack = back,
                onAddPrayer = { iconId -> navController.navigate(Routes.userPrayerNew(iconId)) },
            )
        }
        composable(Routes.LIBRARY) {
            LibraryRoute(
                onIconClick = openPrayer,
                onCategoryClick = { categoryId -> navController.navigate(Routes.category(categoryId)) },
                onAddIcon = { navController.navigate(Routes.USER_ICON_NEW) },
            )
        }
        composable(Routes.CATEGORY, arguments = arg(CategoryViewModel.ARG_CATEGORY_ID, NavType.LongType)) {
            CategoryRoute(onIconClick = openPrayer, onBack = back)
        }
        composable(Routes.CALENDAR) {
            // The calendar reaches five different places. Reading references go through
            // Routes.reading, so they are encoded before they enter the route.
            CalendarRoute(
                onIconClick = openPrayer,
                onReading = { reference -> navController.navigate(Routes.reading(reference)) },
                onSeeAll = { navController.navigate(Routes.FEASTS) },
                onService = { navController.navigate(Routes.RECORDINGS) },
                onBooks = { navController.navigate(Routes.BOOKS) },
            )
        }
        // Feasts is both a tab and the calendar's see-all target. Opened from Calendar, it is
        // pushed above Calendar and its back arrow pops to it; opened as a tab, it sits directly
        // above the picker.
        composable(Routes.FEASTS) {
            FeastsRoute(onIconClick = openPrayer, onBack = back)
        }
        composable(Routes.PROFILE) {
            ProfileRoute(
                onIconClick = openPrayer,
                onUserPrayers = { navController.navigate(Routes.USER_PRAYERS) },
                onUserIcons = { navController.navigate(Routes.USER_ICONS) },
                onTemples = { navController.navigate(Routes.TEMPLES) },
                onRecordings = { navController.navigate(Routes.RECORDINGS) },
                onCross = { navController.navigate(Routes.CROSS) },
                onAbout = { navController.navigate(Routes.ABOUT) },
                onBackup = { navController.navigate(Routes.BACKUP) },
            )
        }
        composable(Routes.USER_ICONS) {
            UserIconListRoute(
                onOpen = { iconId -> navController.navigate(Routes.userIconEdit(iconId)) },
                onAdd = { navController.navigate(Routes.USER_ICON_NEW) },
                onBack = back,
            )
        }
        // Both icon-editor destinations show the same screen and both leave by popping, so saving
        // returns to whichever list or library opened the editor.
        composable(Routes.USER_ICON_NEW) {
            UserIconEditorRoute(onDone = back)
        }
        composable(Routes.USER_ICON_EDIT, arguments = arg(UserIconEditorViewModel.ARG_ICON_ID, NavType.LongType)) {
            UserIconEditorRoute(onDone = back)
        }
        composable(Routes.TEMPLES) {
            TempleMapRoute(onBack = back)
        }
        composable(Routes.ABOUT) {
            AboutRoute(onBack = back)
        }
        composable(Routes.USER_PRAYERS) {
            UserPrayerListRoute(
                onOpen = { prayerId -> navController.navigate(Routes.userPrayerEdit(prayerId)) },
                onBack = back,
            )
        }
        // Reached from a prayer screen with that icon's id. The own-prayers list only opens
        // existing prayers for editing.
        composable(Routes.USER_PRAYER_NEW, arguments = arg(UserPrayerEditorViewModel.ARG_ICON_ID, NavType.LongType)) {
            UserPrayerEditorRoute(onDone = back)
        }
        composable(Routes.USER_PRAYER_EDIT, arguments = arg(UserPrayerEditorViewModel.ARG_PRAYER_ID, NavType.LongType)) {
            UserPrayerEditorRoute(onDone = back)
        }
        composable(Routes.RECORDINGS) {
            RecordingsRoute(onBack = back)
        }
        composable(Routes.CROSS) {
            CrossScreen(onBack = back)
        }
        composable(Routes.BACKUP) {
            BackupRoute(onBack = back)
        }
        // StringType, so the ViewModel gets the reference as text, decoded rather than in the
        // encoded form Routes.reading put into the route.
        composable(Routes.READING, arguments = arg(ReadingViewModel.ARG_REFERENCE, NavType.StringType)) {
            ReadingRoute(onBack = back)
        }
        // Books leads into three branches: prayer sections, the Bible and the Psalter. Each branch
        // is a chain of pushed destinations that unwinds one pop at a time.
        composable(Routes.BOOKS) {
            BooksRoute(
                onBack = back,
                onSectionClick = { sectionId -> navController.navigate(Routes.prayerSection(sectionId)) },
                onBible = { navController.navigate(Routes.BIBLE) },
                onPsalter = { navController.navigate(Routes.PSALTER) },
            )
        }
        composable(Routes.PRAYER_SECTION, arguments = arg(PrayerSectionViewModel.ARG_SECTION_ID, NavType.LongType)) {
            PrayerSectionRoute(
                onBack = back,
                onPrayerClick = { prayerId -> navController.navigate(Routes.prayerReader(prayerId)) },
            )
        }
        composable(Routes.PRAYER_READER, arguments = arg(PrayerReaderViewModel.ARG_PRAYER_ID, NavType.LongType)) {
            PrayerReaderRoute(onBack = back)
        }
        composable(Routes.BIBLE) {
            BibleBooksRoute(onBack = back, onBookClick = { book -> navController.navigate(Routes.bibleChapters(book)) })
        }
        composable(Routes.BIBLE_CHAPTERS, arguments = arg(BibleChaptersViewModel.ARG_BOOK, NavType.StringType)) {
            BibleChaptersRoute(
                onBack = back,
                onChapterClick = { book, chapter -> navController.navigate(Routes.bibleChapter(book, chapter)) },
            )
        }
        // Written out here because arg() declares only one argument.
        composable(
            Routes.BIBLE_CHAPTER,
            arguments = listOf(
                navArgument(BibleChapterViewModel.ARG_BOOK) { type = NavType.StringType },
                navArgument(BibleChapterViewModel.ARG_CHAPTER) { type = NavType.IntType },
            ),
        ) {
            BibleChapterRoute(onBack = back)
        }
        composable(Routes.PSALTER) {
            KathismaListRoute(onBack = back, onKathismaClick = { number -> navController.navigate(Routes.kathisma(number)) })
        }
        composable(Routes.KATHISMA, arguments = arg(KathismaViewModel.ARG_NUMBER, NavType.IntType)) {
            KathismaRoute(onBack = back)
        }
    }
}
