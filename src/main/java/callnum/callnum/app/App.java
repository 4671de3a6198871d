/*
 * Reads the dark-theme and purchase flags from default SharedPreferences when the application
 * starts and keeps them in static fields, so other code can check them without reading preferences
 * again.
 */
package callnum.callnum.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;

public class App extends MultiDexApplication {


    public static boolean isDarkTheme = false;
    public static boolean isPurchased = false;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        isDarkTheme = sp.getBoolean("isDarkTheme", false);
        isPurchased = sp.getBoolean("purchased", false);
    }
}
