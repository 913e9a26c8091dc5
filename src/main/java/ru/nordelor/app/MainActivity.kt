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
import ru.nordelor.app.presentation.category.CategoryRoute
import ru.nordelor.app.presentation.category.CategoryViewModel
import ru.nordelor.app.presentation.feasts.FeastsRoute
import ru.nordelor.app.presentation.library.LibraryRoute
import ru.nordelor.app.presentation.prayer.PrayerPickerRoute
import ru.nordelor.app.presentation.prayer.PrayerRoute
import ru.nordelor.app.presentation.prayer.PrayerViewModel
import ru.nordelor.app.presentation.profile.ProfileRoute
import ru.nordelor.app.presentation.temples.TempleMapRoute
import ru.nordelor.app.presentation.usericon.UserIconEditorRoute
import ru.nordelor.app.presentation.usericon.UserIconEditorViewModel
import ru.nordelor.app.presentation.usericon.UserIconListRoute

class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base injects and hooks the component's ViewModel factory inside super.onCreate(),
        // so content set afterwards can use hiltViewModel().
        super.onCreate(savedInstanceState)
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
    const val PICKER = "picker"
    const val LIBRARY = "library"
    const val CALENDAR = "calendar"
    const val FEASTS = "feasts"
    const val PROFILE = "profile"

    const val PRAYER = "prayer/{${PrayerViewModel.ARG_ICON_ID}}"
    const val CATEGORY = "category/{${CategoryViewModel.ARG_CATEGORY_ID}}"
    const val USER_ICONS = "user_icons"
    // A new icon has no id at all in its SavedStateHandle; an edited one has its id.
    const val USER_ICON_NEW = "user_icons/new"
    const val USER_ICON_EDIT = "user_icons/edit/{${UserIconEditorViewModel.ARG_ICON_ID}}"
    const val TEMPLES = "temples"
    const val ABOUT = "about"

    fun prayer(iconId: Long) = "prayer/$iconId"
    fun category(categoryId: Long) = "category/$categoryId"
    fun userIconEdit(iconId: Long) = "user_icons/edit/$iconId"
}

private enum class Tab(val route: String, @StringRes val label: Int, val icon: ImageVector) {
    Prayer(Routes.PICKER, R.string.tab_prayer, Icons.Filled.Church),
    Library(Routes.LIBRARY, R.string.tab_library, Icons.Filled.AutoStories),
    Calendar(Routes.CALENDAR, R.string.tab_calendar, Icons.Filled.CalendarMonth),
    Feasts(Routes.FEASTS, R.string.tab_feasts, Icons.Filled.Star),
    Profile(Routes.PROFILE, R.string.tab_profile, Icons.Filled.Person),
}

@Composable
fun NordelorApp() {
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    val destination = backStackEntry?.destination
    // The bar shows over the five tab screens only (they leave bottomBarSpace() free for it);
    // the screens opened from them fill the whole window.
    val onTab = Tab.entries.any { it.route == destination?.route }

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
            NavigationBarItem(
                selected = destination?.hierarchy?.any { it.route == tab.route } == true,
                onClick = {
                    // One entry per tab: going back to a tab restores where it was left, and
                    // the back stack never grows by switching tabs.
                    navController.navigate(tab.route) {
                        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                icon = { Icon(tab.icon, contentDescription = null) },
                // Five labels share 360dp: one line each, small enough that «Праздники» fits.
                label = {
                    Text(
                        stringResource(tab.label),
                        fontSize = 11.sp,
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

@Composable
private fun NordelorNavHost(navController: NavHostController, modifier: Modifier = Modifier) {
    val back: () -> Unit = { navController.popBackStack() }
    val openPrayer: (Long) -> Unit = { iconId -> navController.navigate(Routes.prayer(iconId)) }

    NavHost(navController = navController, startDestination = Routes.PICKER, modifier = modifier) {
        composable(Routes.PICKER) {
            PrayerPickerRoute(onIconClick = openPrayer)
        }
        composable(
            Routes.PRAYER,
            arguments = listOf(navArgument(PrayerViewModel.ARG_ICON_ID) { type = NavType.LongType }),
        ) {
            PrayerRoute(
                onBack = back,
                onAddPrayer = { /* TODO(nav): open the own-prayer editor for this icon */ },
            )
        }
        composable(Routes.LIBRARY) {
            LibraryRoute(
                onIconClick = openPrayer,
                onCategoryClick = { categoryId -> navController.navigate(Routes.category(categoryId)) },
                onAddIcon = { navController.navigate(Routes.USER_ICON_NEW) },
            )
        }
        composable(
            Routes.CATEGORY,
            arguments = listOf(navArgument(CategoryViewModel.ARG_CATEGORY_ID) { type = NavType.LongType }),
        ) {
            CategoryRoute(onIconClick = openPrayer, onBack = back)
        }
        // TODO(nav): composable(Routes.CALENDAR) — the calendar tab has no destination until the
        // calendar screen lands.
        composable(Routes.FEASTS) {
            FeastsRoute(onIconClick = openPrayer, onBack = back)
        }
        composable(Routes.PROFILE) {
            ProfileRoute(
                onIconClick = openPrayer,
                onUserPrayers = {}, // TODO(nav): own prayers list
                onUserIcons = { navController.navigate(Routes.USER_ICONS) },
                onTemples = { navController.navigate(Routes.TEMPLES) },
                onRecordings = {}, // TODO(nav): recordings
                onCross = {}, // TODO(nav): shining cross
                onAbout = { navController.navigate(Routes.ABOUT) },
                onBackup = {}, // TODO(nav): backup
            )
        }
        composable(Routes.USER_ICONS) {
            UserIconListRoute(
                onOpen = { iconId -> navController.navigate(Routes.userIconEdit(iconId)) },
                onAdd = { navController.navigate(Routes.USER_ICON_NEW) },
                onBack = back,
            )
        }
        composable(Routes.USER_ICON_NEW) {
            UserIconEditorRoute(onDone = back)
        }
        composable(
            Routes.USER_ICON_EDIT,
            arguments = listOf(navArgument(UserIconEditorViewModel.ARG_ICON_ID) { type = NavType.LongType }),
        ) {
            UserIconEditorRoute(onDone = back)
        }
        composable(Routes.TEMPLES) {
            TempleMapRoute(onBack = back)
        }
        composable(Routes.ABOUT) {
            AboutRoute(onBack = back)
        }
    }
}
