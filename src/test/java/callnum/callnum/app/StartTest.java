/*
 * Tests the launch path. Splash is expected to show the app-open ad, then open Main, and to open
 * nothing if destroyed while the ad shows. A saved purchased flag should skip the ad, and a saved
 * dark-theme flag should change Main's primary colour.
 */
package callnum.callnum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import callnum.callnum.app.activities.Main;
import callnum.callnum.app.activities.Splash;

import com.callnum.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Saves a flag in the default prefs and starts the app anew, as App reads them at start. */
    static void restartWith(String flag) {
        App app = (App) RuntimeEnvironment.getApplication();
        // commit writes synchronously, unlike apply, so the flag is stored before onCreate reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(flag, true).commit();
        app.onCreate();
    }

    private static String startSplash() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // Splash should be finishing, having handed over to the screen it started.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsTheAppOpenAdThenMain() {
        assertEquals(Main.class.getName(), startSplash());
        assertEquals("app-open ad shown", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }

    @Test
    public void leavingWhileTheAppOpenAdShowsOpensNothing() {
        // After resume, tasks run one by one until the first Ads log line, so the ad is showing
        // when Splash is torn down.
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).create().start().resume();
        while (ShadowLog.getLogsForTag("Ads").isEmpty()) shadowOf(Looper.getMainLooper()).runOneTask();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // No screen is expected to open after Splash is destroyed.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void purchasedStartReachesMainWithNoAd() {
        restartWith("purchased");
        assertEquals(Main.class.getName(), startSplash());
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    }

    @Test
    public void savedDarkThemeTakesMyDarkTheme() {
        restartWith("isDarkTheme");
        Main main = Robolectric.setupActivity(Main.class);
        TypedValue primary = new TypedValue();
        main.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        // The saved flag should make colorPrimary resolve to bb1.
        assertEquals(main.getColor(R.color.bb1), primary.data);
    }
}
