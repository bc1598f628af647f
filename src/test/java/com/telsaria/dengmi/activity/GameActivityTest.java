/*
 * Plays GameActivity's riddle screen: answer slots, a grid of 24 letter tiles, a ten-minute
 * countdown, hints, the pass view, sharing and back. The helpers read the level's row through
 * DengmiDao to learn the answer, find visible tiles by letter and tap them through the grid, and
 * read the balance saved under "offers". Answer slots are looked up by id 10000 plus index, and
 * tiles by their grid position 0 to 23. Every test starts at 50 coins and checks how passing,
 * hints and the timer change the balance.
 */
package com.telsaria.dengmi.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaria.dengmi.R;
import com.telsaria.dengmi.db.DengmiDao;
import com.telsaria.dengmi.util.SPUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    GameActivity a;

    @Before
    public void sound() {
        // Gives every media source a default info, so the game's sound player can prepare under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo());
    }

    GameActivity start(int level) {
        a = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("spec_id", level)).setup().get();
        return a;
    }

    Map<String, Object> row(int level) {
        return new DengmiDao().getSpecItem(a, level);
    }

    String ans(int level) {
        return (String) row(level).get("answer");
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    Button slot(int i) {
        // Assumes the activity numbers the answer slot buttons from 10000 upward.
        return a.findViewById(10000 + i);
    }

    /**
     * Returns the first shown tile whose letter is in chars when in is true, or not in chars when
     * in is false. It returns null if there is none, so tile(ans, false) picks a decoy letter.
     */
    Button tile(String chars, boolean in) {
        GridView g = a.findViewById(R.id.gridview);
        for (int p = 0; p < 24; p++) {
            Button b = (Button) g.getChildAt(p);
            // Parsed as (indexOf >= 0) == in.
            if (b.isShown() && chars.indexOf(b.getText().charAt(0)) >= 0 == in) return b;
        }
        return null;
    }

    Button tap(Button b) {
        ((GridView) a.findViewById(R.id.gridview)).performItemClick(b, b.getId(), b.getId());
        return b;
    }

    void tapAll(String chars) {
        // Every tapped tile must leave the grid. A letter with no visible tile makes tile() return
        // null and the tap fail.
        for (char c : chars.toCharArray()) assertFalse(tap(tile("" + c, true)).isShown());
    }

    int slots() {
        return ((LinearLayout) a.findViewById(R.id.answer_select_content)).getChildCount();
    }

    String next() {
        // Pops the next started intent from the queue, so a later call sees the one after it.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    long coins() {
        return (Long) SPUtil.get(a, "offers", 0L);
    }

    @Test
    public void rightAnswerPassesAndRewardsOnce() {
        start(1);
        String ans = ans(1);
        assertEquals("50", text(R.id.txt_coin));
        assertEquals("第1关", text(R.id.txtCurrentStage));
        assertEquals("身穿绿衣裳\n肚里红汪汪\n籽儿黑又亮\n（打一水果）", text(R.id.tvcontent));
        // Either value is accepted, because the first one-second tick may already have run.
        assertTrue(text(R.id.txttime).matches("10:00|09:59"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(text(R.id.txttime).matches("09:00|08:59"));
        assertEquals(ans.length(), slots());
        for (int j = 0; j < 24; j++) assertNotNull(a.findViewById(j));
        tapAll(ans);
        assertTrue(shown(R.id.pass_view));
        assertEquals(ans, text(R.id.txtName));
        assertEquals(row(1).get("exp"), text(R.id.txtInfo));
        assertEquals("1", row(1).get("ispass"));
        // Passing a new level pays 5 coins: 50 becomes 55, and the pass view shows ×5.
        assertEquals(55, coins());
        assertEquals("55", text(R.id.txt_coin));
        assertEquals("×5", text(R.id.textView4));
        assertTrue(a.findViewById(R.id.btnNext).isEnabled());
    }

    @Test
    public void replayGivesNothingAndLastLevelEndsTheGame() {
        // Marking level 44 as passed beforehand makes the start show the already-passed dialog.
        new DengmiDao().setCurLevelPass(RuntimeEnvironment.getApplication(), 44);
        start(44);
        assertTrue(shown(R.id.dialog));
        assertEquals(a.getString(R.string.stage_already_passed), text(R.id.txtMg));
        // No opens the level list but leaves this activity running, so Yes can still dismiss the
        // dialog and replay.
        a.findViewById(R.id.btnNO).performClick();
        assertEquals(LevelActivity.class.getName(), next());
        a.findViewById(R.id.btnYes).performClick();
        assertFalse(shown(R.id.dialog));
        tapAll(ans(44));
        // A replay pays nothing, so the balance stays at 50.
        assertEquals("×0", text(R.id.textView4));
        assertEquals(50, coins());
        a.findViewById(R.id.btnNext).performClick();
        assertFalse(shown(R.id.pass_view));
        // Next loads level 45 in the same activity, with fresh slots.
        assertEquals("第45关", text(R.id.txtCurrentStage));
        assertEquals(ans(45).length(), slots());
        // Lets the new level's grid settle before its tiles are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tapAll(ans(45));
        // Level 45 is the last one, so the pass view shows the end text, disables Next and still
        // pays 5 (50 to 55).
        assertEquals("已通关！\n", text(R.id.textView4));
        assertFalse(a.findViewById(R.id.btnNext).isEnabled());
        assertEquals(55, coins());
    }

    @Test
    public void slotGivesBackAndWrongAnswerFlashes() throws Exception {
        start(1);
        String ans = ans(1);
        // A decoy fills slot 0 and hides its tile. Clicking the slot then empties it and shows the
        // tile again.
        Button f = tap(tile(ans, false));
        assertFalse(f.isShown());
        slot(0).performClick();
        assertTrue(f.isShown());
        assertEquals("", slot(0).getText().toString());
        // The reversed answer differs from level 1's answer, so all the slots fill wrongly, the
        // letters flash red then white, and nothing is paid.
        tapAll(new StringBuilder(ans).reverse().toString());
        assertEquals(Color.RED, waitColor(Color.RED));
        assertEquals(Color.WHITE, waitColor(Color.WHITE));
        assertFalse(shown(R.id.pass_view));
        assertEquals(50, coins());
        assertEquals("0", row(1).get("ispass"));
    }

    int waitColor(int c) throws Exception {
        // Polls up to 100 times, sleeping 50 ms and idling between tries. It returns the last
        // colour seen, so a timeout shows in the assertion.
        for (int t = 0; t < 100 && slot(0).getCurrentTextColor() != c; t++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return slot(0).getCurrentTextColor();
    }

    @Test
    public void timeUpGivesCoinsAndRestarts() {
        start(1);
        tapAll(ans(1).substring(0, 1));
        // Running out the 600 seconds opens the time-up dialog, which has no No button.
        ShadowLooper.idleMainLooper(600, TimeUnit.SECONDS);
        assertTrue(shown(R.id.dialog));
        assertEquals(a.getString(R.string.stage_ten_miniutes), text(R.id.txtMg));
        assertFalse(shown(R.id.btnNO));
        a.findViewById(R.id.btnYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(R.id.dialog));
        // Confirming time-up pays 10 coins (50 to 60), restarts the clock and clears the slots.
        // All 24 tiles then show again.
        assertEquals(60, coins());
        assertEquals("60", text(R.id.txt_coin));
        assertTrue(text(R.id.txttime).matches("10:00|09:59"));
        assertEquals("", slot(0).getText().toString());
        for (int j = 0; j < 24; j++) assertTrue(a.findViewById(j).isShown());
    }

    @Test
    public void hintSpendsTenCoinsOrOpensCoinMenu() {
        start(1);
        String ans = ans(1);
        Button f = tap(tile(ans, false));
        // A hint first asks to spend 10 coins. No just closes the dialog.
        a.showTips(null);
        assertTrue(shown(R.id.dialog));
        assertEquals(a.getString(R.string.gold_for_tips), text(R.id.txtMg));
        a.findViewById(R.id.btnNO).performClick();
        assertFalse(shown(R.id.dialog));
        a.showTips(null);
        a.findViewById(R.id.btnYes).performClick();
        assertFalse(shown(R.id.dialog));
        // Yes costs 10 coins (50 to 40) and puts the answer's first letter into slot 0. This hands
        // the decoy tile f back to the grid and hides the tile for that letter.
        assertEquals(40, coins());
        assertEquals(ans.substring(0, 1), slot(0).getText().toString());
        assertTrue(f.isShown());
        assertNull(tile(ans.substring(0, 1), true));
        // With 5 coins, below the cost of 10, the hint opens the coin menu instead. The balance
        // and slot 1 are unchanged.
        SPUtil.put(a, "offers", 5L);
        a.showTips(null);
        a.findViewById(R.id.btnYes).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(5, coins());
        assertEquals("", slot(1).getText().toString());
    }

    @Test
    public void hintTakesLetterFromWrongSlotAndPassesAtAnySlot() {
        start(1);
        String ans = ans(1);
        Button f = tap(tile(ans, false));
        // The decoy sits in slot 0 and the right first letter in slot 1. The hint moves that
        // letter to slot 0 and returns the decoy.
        tapAll(ans.substring(0, 1));
        a.showTips(null);
        a.findViewById(R.id.btnYes).performClick();
        assertEquals(ans.substring(0, 1), slot(0).getText().toString());
        assertEquals("", slot(1).getText().toString());
        assertTrue(f.isShown());
        slot(0).performClick();
        tap(f);
        tapAll(ans.substring(1));
        // Slot 0 becomes the only empty slot in an otherwise full row, so the hint fills it and
        // the level passes: 50 - 10 - 10 + 5 = 35.
        slot(0).performClick();
        a.showTips(null);
        a.findViewById(R.id.btnYes).performClick();
        assertTrue(shown(R.id.pass_view));
        assertEquals(35, coins());
    }

    @Test
    public void shareSendsLevelNameAndLink() {
        // Sharing level 7 opens a chooser that wraps an ACTION_SEND. Its text names the level and
        // the game and ends with the app's store link.
        start(7).onClickShare(null);
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, s.getAction());
        String t = s.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(t, t.contains("第7关") && t.contains("猜灯谜")
                && t.endsWith("https://play.google.com/store/apps/details?id=com.telsaria.dengmi"));
    }

    @Test
    public void backReturnsToLevelList() {
        start(1).clickBack(null);
        assertEquals(LevelActivity.class.getName(), next());
        assertTrue(a.isFinishing());
        // A hardware back needs both the down and the up event before it opens the level list and
        // finishes the screen.
        start(1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(LevelActivity.class.getName(), next());
        assertTrue(a.isFinishing());
    }
}
