/*
 * Finds the application-wide GlobalComponent by casting the Application to
 * GlobalComponentProvider, and converts dp to pixels. getInstance reduces any Context to its
 * application context and hands it to getGlobalComponent, which does the checks.
 */
package app.core.basicres.util;

import android.app.Application;
import android.content.Context;

import app.component.GlobalComponent;
import cn.alnora.basicres.app.GlobalComponentProvider;

/**
 * Reaches the application's GlobalComponent (handler, image loader, data holder), which the
 * Application serves as a GlobalComponentProvider.
 */
public final class ComponentFactory {
    private ComponentFactory() {
    }

    public static GlobalComponent getGlobalComponent(Application application) {
        Preconditions.checkNotNull(application, "application == null");
        // Checking first turns a wrong Application class into an IllegalStateException naming both
        // classes, rather than a ClassCastException from the cast below.
        if (!(application instanceof GlobalComponentProvider)) {
            throw new IllegalStateException(application.getClass().getName() + " must implement " + GlobalComponentProvider.class.getName());
        }
        return ((GlobalComponentProvider) application).getGlobalComponent();
    }

    public static GlobalComponent getInstance(Context context) {
        // The application context must itself be an Application, or this cast throws
        // ClassCastException.
        return getGlobalComponent((Application) context.getApplicationContext());
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 16 dp at density 2.75 is 44.0, so 44.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
