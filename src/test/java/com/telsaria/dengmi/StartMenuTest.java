/*
 * Checks the state the Application leaves after starting: the table name, a non-empty copied
 * database, an open count of 1, ads off and analytics set. It then checks that the launcher intent
 * opens MenuActivity. Further tests cover the Taiwan locale's table and flag, the targets of the
 * menu buttons, the help panel, and exit on a second back press within two seconds, where
 * System.exit is intercepted by a SecurityManager.
 */
package com.telsaria.dengmi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.telsaria.dengmi.activity.*;
import com.telsaria.dengmi.util.SharedPrefers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {
    Application app = RuntimeEnvironment.getApplication();

    Activity menu() {
        // The assertion confirms the manifest's launcher entry is MenuActivity before building
        // from that same intent.
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MenuActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(MenuActivity.class, i).setup().get();
    }

    boolean zhCN() {
        // The default of false makes a missing key read as not zhCN.
        return app.getSharedPreferences("SP", 0).getBoolean(SharedPrefers.STR_isZhCN, false);
    }

    @Test
    public void startsAndShowsMenu() {
        assertEquals("dengmi", SharedPrefers.sqlTableName);
        assertTrue(app.getDatabasePath("light_13.db").length() > 0);
        // A fresh test app has been opened once, which leaves ads off.
        assertEquals(1, app.getSharedPreferences("SP", 0).getInt("sp_open_counts", 0));
        assertFalse(MyApplication.isAdAllowed);
        assertNotNull(MyApplication.mFirebaseAnalytics);
        Activity a = menu();
        assertTrue(a.findViewById(R.id.buttonStart).isShown());
        assertTrue(zhCN());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void taiwanUsesItsTable() {
        assertEquals("dengmi_tw", SharedPrefers.sqlTableName);
        menu();
        assertFalse(zhCN());
    }

    @Test
    public void menuButtons() {
        Activity a = menu();
        a.findViewById(R.id.buttonStart).performClick();
        assertEquals(LevelActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.buttonmore).performClick();
        assertEquals(RecomendGamesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btnachieve).performClick();
        // The achievements button starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        View help = a.findViewById(R.id.help);
        a.findViewById(R.id.btnHelp).performClick();
        assertTrue(help.isShown());
        a.findViewById(R.id.btnHelpColse).performClick();
        assertEquals(View.GONE, help.getVisibility());
    }

    @Test
    public void backTwiceExits() throws Exception {
        Activity a = menu();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        SecurityManager old = System.getSecurityManager();
        // Every permission check passes except exit, which throws with the status, so
        // System.exit(0) surfaces as an exception instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(java.security.Permission p) {}
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            assertTrue(a.dispatchKeyEvent(back));
            assertEquals("再按一次退出猜灯谜", ShadowToast.getTextOfLatestToast());
            // Waiting past two seconds makes the next back press count as a first press again: a
            // second toast and no finish.
            Thread.sleep(2100);
            a.dispatchKeyEvent(back);
            assertEquals(2, ShadowToast.shownToastCount());
            assertFalse(a.isFinishing());
            // A third press inside the window finishes the activity and then exits with status 0.
            assertEquals("exit 0", assertThrows(SecurityException.class, () -> a.dispatchKeyEvent(back)).getMessage());
            assertTrue(a.isFinishing());
        } finally {
            // The previous manager is restored even when an assertion fails, so later tests can
            // exit normally.
            System.setSecurityManager(old);
        }
    }
}
