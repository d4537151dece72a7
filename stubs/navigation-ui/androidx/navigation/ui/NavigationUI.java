package androidx.navigation.ui;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

/**
 * Stand-in for NavigationUI of androidx.navigation:navigation-ui (not served): ties the action bar
 * title and up arrow to the current destination, and up to the graph.
 */
public final class NavigationUI {
    private NavigationUI() {
    }

    /** Up opens the drawer on a top-level destination, else goes back in the graph, else asks the fallback. */
    public static boolean navigateUp(NavController navController, AppBarConfiguration configuration) {
        NavDestination current = navController.getCurrentDestination();
        if (configuration.getOpenableLayout() != null && current != null
                && configuration.getTopLevelDestinations().contains(current.getId())) {
            configuration.getOpenableLayout().open();
            return true;
        }
        if (navController.navigateUp()) {
            return true;
        }
        AppBarConfiguration.OnNavigateUpListener fallback = configuration.getFallbackOnNavigateUpListener();
        return fallback != null && fallback.onNavigateUp();
    }

    /** On each destination: its label becomes the title; the up arrow shows away from top-level destinations. */
    public static void setupActionBarWithNavController(AppCompatActivity activity, NavController navController,
                                                       AppBarConfiguration configuration) {
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar == null) {
                return;
            }
            if (destination.getLabel() != null) {
                actionBar.setTitle(destination.getLabel());
            }
            actionBar.setDisplayHomeAsUpEnabled(!configuration.getTopLevelDestinations().contains(destination.getId()));
        });
    }
}
