/*
 * Robolectric tests of when ads appear. Each test sets the stored open count "sp_open_counts" and
 * runs the Application's onCreate again to simulate an app opening. Outcomes are read from logs
 * under the tags "dengmi", "Ads" and "FirebaseAnalytics", from view visibility, and from the
 * number of observers on the process lifecycle.
 */
package com.telsaria.dengmi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;
import com.telsaria.dengmi.activity.GameActivity;
import com.telsaria.dengmi.activity.MenuActivity;
import com.telsaria.dengmi.util.IpUtil;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void open(int before) {
        // commit writes synchronously, so onCreate reads the new count; before is the count held
        // before this opening.
        app.getSharedPreferences("SP", 0).edit().putInt("sp_open_counts", before).commit();
        app.onCreate();
    }

    private static int observers() {
        // The tests compare this count before and after an opening to tell whether it added a
        // process-lifecycle observer.
        return ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).getObserverCount();
    }

    private static long logs(String tag, String text) {
        // Counts the messages under that tag that contain the text, across the whole test run.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ActivityController<GameActivity> game(int resumes) {
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
        // setup already counts as the first resume, so the loop adds resumes - 1 pause/resume
        // cycles; game(4) gives four resumes.
        for (int i = 1; i < resumes; i++) c.pause().resume();
        idle(0);
        return c;
    }

    @Test
    public void adsOnlyAfterFirstOpeningAndOnline() {
        // This is a baseline, because the application's first start may already have added
        // observers.
        int n = observers();
        // With a count of 0 the opening turns ads off and adds no observer; "Ad was loaded." is
        // still logged once, yet nothing is loaded or shown.
        open(0);
        assertFalse(MyApplication.isAdAllowed);
        assertEquals(n, observers());
        View banner = game(4).get().findViewById(R.id.bannerContainer);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(1, logs("dengmi", "Ad was loaded."));
        assertEquals(0, logs("dengmi", "onAdLoaded") + logs("Ads", "showing"));

        // At a count of 1, ads are allowed and exactly one observer is added.
        open(1);
        assertTrue(MyApplication.isAdAllowed);
        assertEquals(n + 1, observers());

        // With no active network, the banner container stays empty and nothing loads.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        banner = game(4).get().findViewById(R.id.bannerContainer);
        assertEquals(0, ((ViewGroup) banner).getChildCount());
        assertEquals(0, logs("dengmi", "onAdLoaded") + logs("Ads", "showing"));
    }

    @Test
    public void gameBannerPassCountdownAndFourthReturnShowAds() throws Exception {
        // Gives every media data source default info so that the game's sounds can be prepared
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        open(3);
        ActivityController<GameActivity> c = game(1);
        GameActivity g = c.get();
        ViewGroup banner = g.findViewById(R.id.bannerContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A single banner tap logs both the click event and the open event, each carrying the
        // device's IP address.
        banner.getChildAt(0).performClick();
        String ip = IpUtil.getNetIp();
        assertEquals(1, logs("FirebaseAnalytics", "banner_clickIP=" + ip));
        assertEquals(1, logs("FirebaseAnalytics", "banner_openIP=" + ip));

        Method pass = GameActivity.class.getDeclaredMethod("showPass");
        pass.setAccessible(true);
        View zhunbei = g.findViewById(R.id.zhunbei);
        // At most 49 passes are made; the first five must leave zhunbei hidden, so it appears only
        // from the sixth pass on.
        for (int i = 1; i < 50 && zhunbei.getVisibility() != View.VISIBLE; i++) {
            while (new Random(System.currentTimeMillis()).nextInt(2) != 1) ;
            pass.invoke(g);
            if (i < 6) assertEquals(View.GONE, zhunbei.getVisibility());
        }
        assertEquals(View.VISIBLE, zhunbei.getVisibility());
        // One second after the panel appears no interstitial has shown; at two seconds the
        // countdown reads 6 and exactly one interstitial has shown.
        idle(1000);
        assertEquals(0, logs("Ads", "showing"));
        idle(1000);
        assertEquals("6" + g.getString(R.string.second), ((TextView) g.findViewById(R.id.txtDaojishi)).getText().toString());
        assertEquals(1, logs("Ads", "showing InterstitialAd"));

        // The second and third resumes show nothing; the fourth resume since setup raises the
        // interstitial count to 2.
        c.pause().resume().pause().resume();
        idle(0);
        assertEquals(1, logs("Ads", "showing InterstitialAd"));
        c.pause().resume();
        idle(0);
        assertEquals(2, logs("Ads", "showing InterstitialAd"));
    }

    @Test
    public void appOpenAdWhenAppReturnsToForeground() {
        // The startup provider initialises the process lifecycle owner, which onStart depends on
        // to receive ON_START.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        open(3);
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class).setup();
        idle(0);
        // The first foreground start only loads an ad.
        assertEquals(0, logs("Ads", "showing AppOpenAd"));
        c.pause().stop();
        // ProcessLifecycleOwner dispatches ON_STOP only after a 700 ms delay, so the looper must
        // advance past it before the next start counts as a return.
        idle(700);
        c.restart().resume();
        assertTrue(logs("Ads", "showing AppOpenAd") > 0);
        c.pause().stop();
        idle(700);
    }
}
