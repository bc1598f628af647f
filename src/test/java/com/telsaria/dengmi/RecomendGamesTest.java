/*
 * Reaches RecomendGamesActivity through the intent that MenuActivity starts from its "more"
 * button, then checks the three list rows' texts and icon resources. A row tap sends a market
 * intent with FLAG_ACTIVITY_NEW_TASK. When no activity can handle that intent, a dialog shows
 * instead and closes itself between 1900 and 2000 ms.
 */
package com.telsaria.dengmi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaria.dengmi.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecomendGamesTest {
    @Test
    public void listTapAndNoStore() {
        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.buttonmore).performClick();
        // The activity is built from the intent that was actually started, so whatever extras the
        // menu puts on it reach the list screen.
        Activity a = Robolectric.buildActivity(RecomendGamesActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView list = a.findViewById(R.id.listgame);
        String[][] rows = {{"看图猜成语", "4.5", "10万+"}, {"唐诗填字", "4.3", "5万+"}, {"猜猜谜语", "4.6", "8万+"}};
        int[] icons = {R.drawable.chengyuicon, R.drawable.poetrylogo, R.drawable.caicaimiyulogo};
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Rows can be read with getChildAt because setup has already laid out the list.
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.txtGameName)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.txtGameStar)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.txtGameDownload)).getText().toString());
            // getCreatedFromResId tells which drawable resource the icon was loaded from.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imggame)).getDrawable()).getCreatedFromResId());
        }
        // Position 1 is the second row, whose package appears in the market URI.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.poetry", market.getDataString());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which stands for a device with no store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A null view at position 0 still triggers the tap handling for the first row.
        list.performItemClick(null, 0, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("没有安装应用商店", shadowOf(d).getMessage().toString());
        // The dialog is still open at 1900 ms and closed by 2000 ms, so it closes after about two
        // seconds.
        ShadowLooper.idleMainLooper(1900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(d.isShowing());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(d.isShowing());
    }
}
