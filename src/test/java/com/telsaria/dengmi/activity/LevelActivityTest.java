/*
 * Marks levels 1 to 40 as passed and checks the level picker. It checks the hint toast on opening,
 * a two-page ViewPager opened on page two, and 40 cells on page one and 5 on page two, with cells
 * past the first unpassed level locked. It then checks that a locked tap is refused and that
 * tapping level 41 starts a game there. A second picker is opened at the end to check its back
 * button.
 */
package com.telsaria.dengmi.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telsaria.dengmi.R;
import com.telsaria.dengmi.db.DengmiDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {
    @Test
    public void chooseLevel() {
        Context app = RuntimeEnvironment.getApplication();
        // With 40 levels passed, level 41 is the next one open.
        for (int i = 1; i <= 40; i++) new DengmiDao().setCurLevelPass(app, i);
        LevelActivity a = Robolectric.buildActivity(LevelActivity.class).setup().get();
        assertEquals(a.getString(R.string.tips_slidetosee), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager vp = a.findViewById(R.id.viewpager);
        assertEquals(2, vp.getAdapter().getCount());
        // The pager opens on the page that holds the first unpassed level, index 1.
        assertEquals(1, vp.getCurrentItem());
        GridView[] grids = new GridView[2];
        // The pager's child order need not follow page index, so the pages are told apart by their
        // titles.
        for (int i = 0; i < vp.getChildCount(); i++) {
            View page = vp.getChildAt(i);
            String title = ((TextView) page.findViewById(R.id.tvTitle)).getText().toString();
            grids[title.equals("第1页") ? 0 : 1] = page.findViewById(R.id.gridView1);
            assertTrue(title, title.matches("第[12]页"));
        }
        assertEquals(40, grids[0].getAdapter().getCount());
        // The levels split 40 and 5 over the two pages, 45 in all.
        assertEquals(5, grids[1].getAdapter().getCount());
        assertCell(grids[0], 39, R.drawable.chooselevel_unlock, "40");
        assertCell(grids[1], 0, R.drawable.chooselevel_unlock, "41");
        // A locked cell shows the lock icon and no number.
        assertCell(grids[1], 1, R.drawable.chooselevel_lock, "");

        // Position 1 on page two is level 42, which is locked: a toast is shown, no activity
        // starts and the picker stays open.
        grids[1].performItemClick(null, 1, 1);
        assertEquals(a.getString(R.string.stage_not_open), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        grids[1].performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Position 0 on page two is level 41. Its intent carries spec_id 41 and finishes the
        // picker.
        assertEquals(41, next.getIntExtra("spec_id", 0));
        assertTrue(a.isFinishing());
        GameActivity g = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        assertEquals("第41关", ((TextView) g.findViewById(R.id.txtCurrentStage)).getText().toString());

        LevelActivity b = Robolectric.buildActivity(LevelActivity.class).setup().get();
        b.findViewById(R.id.btn_back).performClick();
        assertTrue(b.isFinishing());
    }

    private static void assertCell(GridView grid, int pos, int icon, String text) {
        // Builds a cell straight from the adapter, so no layout pass is needed. The icon is
        // checked by the resource id it was created from.
        View cell = grid.getAdapter().getView(pos, null, grid);
        ImageView iv = cell.findViewById(R.id.iv_stage_icon);
        assertEquals(icon, shadowOf(iv.getDrawable()).getCreatedFromResId());
        if (text != null) assertEquals(text, ((TextView) cell.findViewById(R.id.tv_stage_no)).getText().toString());
    }
}
