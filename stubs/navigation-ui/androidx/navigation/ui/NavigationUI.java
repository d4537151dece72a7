// Stand-in for androidx.navigation.ui.NavigationUI (navigation-ui, not served): up navigation and
// the action bar's title and up arrow following the NavController.
package androidx.navigation.ui;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public final class NavigationUI {
    private NavigationUI() {
    }

    public static boolean navigateUp(@NonNull NavController navController, @NonNull AppBarConfiguration configuration) {
        NavDestination current = navController.getCurrentDestination();
        if (current != null && configuration.getTopLevelDestinations().contains(current.getId())) {
            if (configuration.getOpenableLayout() != null) {
                configuration.getOpenableLayout().open();
                return true;
            }
            AppBarConfiguration.OnNavigateUpListener fallback = configuration.getFallbackOnNavigateUpListener();
            return fallback != null && fallback.onNavigateUp();
        }
        return navController.navigateUp();
    }

    public static void setupActionBarWithNavController(@NonNull AppCompatActivity activity, @NonNull NavController navController,
                                                       @NonNull AppBarConfiguration configuration) {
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
