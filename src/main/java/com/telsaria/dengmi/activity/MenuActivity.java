/*
 * Main menu. On creation it stores whether the device language string marks Hong Kong or Taiwan,
 * then routes button clicks through one shared listener that opens the level list, the
 * recommended-games screen or a help overlay. A second back press within two seconds of the first
 * exits the app.
 */
package com.telsaria.dengmi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telsaria.dengmi.R;
import com.telsaria.dengmi.util.AppUtil;
import com.telsaria.dengmi.util.SPUtil;
import com.telsaria.dengmi.util.SharedPrefers;

public class MenuActivity extends Activity {

    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);

        //根据语言判断是否为港澳台地区
        String lang = AppUtil.getLanguage(this);
        // isZhCN is false when the language string contains "HK" or "TW" and true for anything
        // else; it is rewritten each time this screen is created.
        if (lang.contains("HK") || lang.contains("TW")) {
            SPUtil.put(MenuActivity.this, SharedPrefers.STR_isZhCN, false);
        } else {
            SPUtil.put(MenuActivity.this, SharedPrefers.STR_isZhCN, true);
        }

        Button btnStart = findViewById(R.id.buttonStart);
        Button btnmore = findViewById(R.id.buttonmore);
        Button btnachieve = findViewById(R.id.btnachieve);
        Button btnHelp = findViewById(R.id.btnHelp);

        // One listener serves the four buttons and tells them apart by view id.
        MenuClickListener mcl = new MenuClickListener();
        btnStart.setOnClickListener(mcl);
        btnmore.setOnClickListener(mcl);
        btnachieve.setOnClickListener(mcl);
        btnHelp.setOnClickListener(mcl);

        // The close button hides the help overlay again.
        Button btnHelpColse = findViewById(R.id.btnHelpColse);
        btnHelpColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout rl = findViewById(R.id.help);
                rl.setVisibility(View.GONE);
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press more than 2000 ms after the last recorded one only shows the exit toast
            // and records the new time; e.g. presses at 0 and 1500 ms exit, while presses at 0 and
            // 2500 ms only show the toast again. Exiting finishes every activity in the task and
            // then ends the process.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.press_to_exit) + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finishAffinity();
                System.exit(0);
            }
            // Consuming the key stops the default back handling from closing the menu on the first
            // press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.buttonStart) {//选关
                Intent i = new Intent(MenuActivity.this, LevelActivity.class);
                startActivity(i);
            }

            if (v.getId() == R.id.buttonmore) {//推荐游戏
                Intent i = new Intent(MenuActivity.this, RecomendGamesActivity.class);
                startActivity(i);
            }

            // The help overlay stays on top until its close button hides it.
            if (v.getId() == R.id.btnHelp) {
                RelativeLayout helpView = findViewById(R.id.help);
                helpView.setVisibility(View.VISIBLE);
            }

        }
    }

}
