/*
 * Runs one riddle stage. It loads the riddle text, answer and explanation for spec_id from
 * DengmiDao, builds one empty slot button per answer character and a 24-tile letter grid, and
 * starts a ten-minute countdown. Tapping a tile moves its letter into the first empty slot and
 * hides the tile; tapping a filled slot sends the letter back, and btn_picked links each slot to
 * its tile. Once every slot is filled, a correct answer goes to showPass, which records the pass,
 * awards coins and can load the next stage through init. A wrong answer starts a worker thread
 * that flashes the slots through flashHandler. Coins live in the "offers" preference and change
 * only through reviseAndShowOffers: hints spend them and the timeout dialog adds them.
 */
package com.telsaria.dengmi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsaria.dengmi.MyApplication;
import com.telsaria.dengmi.R;
import com.telsaria.dengmi.db.DBUtil;
import com.telsaria.dengmi.db.DengmiDao;
import com.telsaria.dengmi.util.CommonUtil;
import com.telsaria.dengmi.util.SPUtil;
import com.telsaria.dengmi.util.SharedPrefers;
import com.telsaria.dengmi.util.TimeCount;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameActivity extends BaseBillActivity {
    /**
     * Replaced on every sound: each click handler releases the previous player before creating a
     * new one, and onDestroy releases the last.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Grid position of the tile placed in each answer slot, indexed by slot (slot button id minus
     * 10000), and reset to 0 when a tap empties the slot; it has room for 12 slots.
     */
    private int btn_picked[] = new int[12];
    /**
     * Explanation, riddle text, answer and pass flag of the current stage, each read from the
     * DengmiDao row by concatenating with "", so a missing value becomes the text "null".
     */
    private String exp = "";
    private String content = "";
    private String answer = "";
    private String ispass = "";

    /**
     * Fixed number of letter tiles: the adapter reports this count and the hint search scans tile
     * ids 0 to 23, so getSpecGridItems must return at least 24 items.
     */
    private final static int GRID_ITEM_COUNTS = 24;

    private int spec_id = 1;
    private TimeCount timecounter = null;
    /**
     * Both fields are read by the flash thread, hence volatile: threadExit stops it, and replacing
     * thread makes an older one stop at its next check.
     */
    private volatile Thread thread = null;
    private volatile boolean threadExit = false;

    /**
     * Number of stages in the database; showPass treats a stage id at or above it as the last
     * stage.
     */
    private int total_item_counts = 0;

    private int playCounts = 0; //播放次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        total_item_counts = DBUtil.getTotalCount(GameActivity.this);
        // fstIns reads as 1 when it was never stored, so the first launch grants 50 coins and then
        // stores 0, which prevents the grant from happening again.
        Integer fstIns = (Integer) SPUtil.get(GameActivity.this, "fstIns", 1);
        if (fstIns == 1) {
            SPUtil.put(GameActivity.this, "offers", 50L);
            SPUtil.put(GameActivity.this, "fstIns", 0);
        }
        TextView tv = findViewById(R.id.txt_coin);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGetPointMenu(GameActivity.this);
            }
        });
        tv.setText("" + SPUtil.get(GameActivity.this, "offers", 0L));

        // The stage to open comes from the starting intent and defaults to 1.
        spec_id = getIntent().getIntExtra("spec_id", 1);
        this.init(spec_id);
    }

    /**
     * 产生题目
     */
    private void init(final int spec_id) {
        // init runs again for each new stage and for the timeout retry, so ads, texts, timer,
        // slots and grid listeners are all rebuilt each time.
        loadBannerAd(this, findViewById(R.id.bannerContainer));
        loadIadManual(this);
        DengmiDao dengmiDao = new DengmiDao();
        Map<String, Object> data = dengmiDao.getSpecItem(GameActivity.this, spec_id);
        content = data.get("content") + "";
        answer = data.get("answer") + "";
        exp = data.get("exp") + "";
        ispass = data.get("ispass") + "";

        // An already passed stage offers a choice: yes hides the dialog so the stage can be
        // replayed, and no opens LevelActivity without finishing this one.
        if ("1".equals(ispass)) {
            RelativeLayout rl = findViewById(R.id.dialog);
            rl.setVisibility(View.VISIBLE);
            TextView txtMg = findViewById(R.id.txtMg);
            txtMg.setText(getString(R.string.stage_already_passed));
            Button btnYes = findViewById(R.id.btnYes);
            btnYes.setText(getString(R.string.stage_continue_challenge));
            btnYes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RelativeLayout rl = findViewById(R.id.dialog);
                    rl.setVisibility(View.GONE);
                }
            });
            Button btnNO = findViewById(R.id.btnNO);
            btnNO.setVisibility(View.VISIBLE);
            btnNO.setText(getString(R.string.stage_reselect));
            btnNO.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(GameActivity.this, LevelActivity.class);
                    startActivity(i);
                }
            });
        }

        TextView txtCoin = findViewById(R.id.txt_coin);
        txtCoin.setText("" + SPUtil.get(GameActivity.this, "offers", 0L));
        TextView txtCurrentStage = findViewById(R.id.txtCurrentStage);
        // Every "1" in the indicator string is replaced by the stage number.
        txtCurrentStage.setText(getString(R.string.stage_indicator).replace("1", "" + spec_id));

        TextView tv = findViewById(R.id.tvcontent);
        // Commas, ASCII or full-width, become line breaks and each opening parenthesis starts a
        // new line; one pass of the double-break replacement then merges breaks that both rules
        // add, e.g. "A,(B)" becomes "A\n\n(B)" and then "A\n(B)".
        tv.setText(content.replace(",", "\n").replace("，", "\n").replace("(", "\n(").replace("（", "\n（").replace("\n\n", "\n"));

        final TextView txttime = findViewById(R.id.txttime);
        // Ten-minute countdown (600000 ms) ticking every second; e.g. 125000 ms left gives 125000
        // / 60000 = 2 minutes and 125000 % 60000 / 1000 = 5 seconds, shown as "02:05".
        timecounter = new TimeCount(600000, 1000) {
            public void onTick(long millisUntilFinished) {
                String minutes = String.format("%02d", millisUntilFinished / 60000);
                String seconds = String.format("%02d", millisUntilFinished % 60000 / 1000);

                txttime.setText(minutes + ":" + seconds);
            }

            // When time runs out, the dialog's yes button grants 10 coins, opening the point menu
            // if the update is refused, and restarts the same stage; the no button is hidden.
            public void onFinish() {
                RelativeLayout rl = findViewById(R.id.dialog);
                rl.setVisibility(View.VISIBLE);
                TextView txtMg = findViewById(R.id.txtMg);
                txtMg.setText(getString(R.string.stage_ten_miniutes));
                Button btnYes = findViewById(R.id.btnYes);
                btnYes.setText(getString(R.string.stage_getawards));
                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!reviseAndShowOffers(10L)) {
                            showGetPointMenu(GameActivity.this);
                        }
                        if (timecounter != null) {
                            timecounter.cancel();
                        }
                        RelativeLayout rl = findViewById(R.id.dialog);
                        rl.setVisibility(View.GONE);
                        // The slot row is emptied first because init appends a fresh row of slot
                        // buttons.
                        LinearLayout ll = findViewById(R.id.answer_select_content);
                        ll.removeAllViews();
                        init(spec_id);
                    }
                });
                Button btnNO = findViewById(R.id.btnNO);
                btnNO.setVisibility(View.GONE);
            }
        };
        timecounter.start();

        LinearLayout select_view = findViewById(R.id.answer_select_content);
        // One blank slot per answer character, with ids 10000 + index so they never clash with the
        // tile ids 0 to 23; every other method finds slots by this id.
        for (int i = 0; i < this.answer.length(); i++) {
            Button button = new Button(this);
            button.setId(i + 10000);
            button.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.game_wordblank));
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(CommonUtil.dip2px(this, 42F), CommonUtil.dip2px(this, 42F));
            layoutparams.gravity = Gravity.CENTER;
            layoutparams.leftMargin = CommonUtil.dip2px(this, 3F);
            layoutparams.rightMargin = CommonUtil.dip2px(this, 3F);
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F);
            button.setTextColor(Color.WHITE);
            button.setPadding(0, 0, 0, 0);
            button.setOnClickListener(new OnClickAnswerBtnListener());
            select_view.addView(button, layoutparams);
        }

        // The adapter reads items at positions 0 to 23 from this list.
        final List<String> items = dengmiDao.getSpecGridItems(GameActivity.this, answer);
        GridView grid = findViewById(R.id.gridview);

        // Adapter that shows items as 24 button tiles and reuses convertView when the grid passes
        // one in.
        class MyAdapter extends BaseAdapter {
            private Context context;
            private Button btn;

            MyAdapter(Context context) {
                this.context = context;
            }

            public int getCount() {
                return GRID_ITEM_COUNTS;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    btn = new Button(this.context);

                } else {
                    this.btn = ((Button) convertView);
                }
                // A recycled button may have been hidden when its tile was picked, so visibility
                // is reset; the id is set to the position so findViewById(j) elsewhere finds tile
                // j.
                this.btn.setVisibility(View.VISIBLE);
                this.btn.setId(position);
                this.btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F);
                this.btn.setTextColor(Color.BLACK);
                this.btn.setText(items.get(position));
                this.btn.setBackgroundDrawable(GameActivity.this.getResources().getDrawable(R.drawable.game_word1));
                // A non-focusable, non-clickable button does not consume the touch, so the
                // GridView gets it and calls its item click listener.
                this.btn.setFocusable(false);
                this.btn.setClickable(false);
                return this.btn;
            }
        }

        grid.setAdapter(new MyAdapter(this));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Releasing before creating keeps at most one player
                                            // alive; the click sound plays only when the voice
                                            // setting is on.
                                            if (mediaPlayer != null) {
                                                mediaPlayer.release();
                                            }

                                            if (SharedPrefers.voice_btn_state) {
                                                mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.click);
                                                mediaPlayer.start();
                                            }

                                            // Any tile tap resets the slot colours to white,
                                            // undoing a red colour left by a wrong-answer flash.
                                            for (int i = 0; i < answer.length(); i++) {
                                                Button btn = findViewById(i + 10000);
                                                btn.setTextColor(Color.WHITE);
                                            }

                                            Button btn = (Button) view;

                                            //填入第一个空位
                                            for (int i = 0; i < answer.length(); i++) {
                                                Button btnSelect = findViewById(i + 10000);
                                                // Only the first empty slot is filled; when all
                                                // slots are full, the tile stays visible and nothing
                                                // is recorded.
                                                if ("".equals(btnSelect.getText())) {
                                                    btnSelect.setText(btn.getText());
                                                    btn.setVisibility(View.INVISIBLE);
                                                    btn_picked[i] = view.getId();
                                                    break;
                                                }
                                            }

                                            // The joined slot texts reach the answer's length once
                                            // every slot is filled, given tiles of one character
                                            // each.
                                            String answerTmp = "";
                                            for (int i = 0; i < answer.length(); i++) {
                                                Button btnSelect = findViewById(i + 10000);
                                                answerTmp += btnSelect.getText().toString();
                                            }

                                            if (answerTmp.length() == answer.length()) {
                                                // threadExit is set first so any running flash
                                                // thread stops; it is cleared again only for the new
                                                // flash of a wrong answer.
                                                threadExit = true;
                                                if (answerTmp.equals(answer)) {
                                                    showPass();
                                                } else {
                                                    threadExit = false;
                                                    // A wrong answer flashes the slots red/white: seven
                                                    // messages (i = 0..6) sent 500 ms apart, even i
                                                    // meaning red and odd i meaning white, so the last
                                                    // one leaves the text red until the next tile tap.
                                                    thread = new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                for (int i = 0; i <= 6; i++) {
                                                                    // A later wrong answer's thread takes over the flash.
                                                                    if (threadExit || thread != Thread.currentThread()) {
                                                                        break;
                                                                    }
                                                                    Message message = new Message();
                                                                    if (i % 2 == 0) {
                                                                        message.what = 0;
                                                                    } else {
                                                                        message.what = 1;
                                                                    }
                                                                    try {
                                                                        // Only flashHandler changes views, on the main
                                                                        // thread; this worker just posts messages and
                                                                        // sleeps.
                                                                        flashHandler.sendMessage(message);
                                                                        Thread.sleep(500);
                                                                    } catch (InterruptedException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });

                                                    thread.start();
                                                }
                                            }
                                        }
                                    }
        );
    }

    /**
     * Click listener for slot buttons: a filled slot gives its letter back to the tile recorded in
     * btn_picked, shows that tile again and clears both the slot and its record; an empty slot
     * only plays the sound.
     */
    class OnClickAnswerBtnListener implements View.OnClickListener {

        public void onClick(View view) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            if (SharedPrefers.voice_btn_state) {
                mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.click);
                mediaPlayer.start();
            }
            Button btn = (Button) view;

            if (!"".equals(btn.getText())) {
                // The slot index is its id minus 10000, e.g. id 10002 reads btn_picked[2].
                Button tmp_btn = findViewById(btn_picked[btn.getId() - 10000]);
                tmp_btn.setText(btn.getText());
                tmp_btn.setVisibility(View.VISIBLE);
                btn.setText("");
                btn_picked[btn.getId() - 10000] = 0;
            }
        }
    }

    /**
     * 显示过关画面
     */
    private void showPass() {
        // showInterstitialAd may start the ad countdown overlay on top of the pass screen.
        showInterstitialAd();
        if (timecounter != null) {
            timecounter.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        if (SharedPrefers.voice_btn_state) {
            mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.win);
            mediaPlayer.start();
        }

        // The pass is stored here, but ispass still holds the value read in init, so a first pass
        // still shows ×5 and earns the coins below.
        DengmiDao dengmiDao = new DengmiDao();
        dengmiDao.setCurLevelPass(GameActivity.this, spec_id);

        RelativeLayout rl = findViewById(R.id.pass_view);
        rl.setVisibility(RelativeLayout.VISIBLE);
        TextView txtName = findViewById(R.id.txtName);
        txtName.setText(answer);

        TextView txtInfo = findViewById(R.id.txtInfo);
        txtInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        txtInfo.setText(exp);

        TextView txtTip = findViewById(R.id.textView3);
        TextView txtScore = findViewById(R.id.textView4);
        if ("1".equals(ispass)) {
            txtScore.setText("×0");
        } else {
            txtScore.setText("×5");
        }
        ImageView imgTip = findViewById(R.id.imageView1);

        // A stage id at or above the total count marks the last stage: the reward hint is hidden,
        // a finished message replaces the score and the next button is disabled.
        if (spec_id >= total_item_counts) {
            txtTip.setVisibility(View.GONE);
            imgTip.setVisibility(View.GONE);
            txtScore.setText("已通关！\n");
        }

        Button btnNext = findViewById(R.id.btnNext);
        if (spec_id >= total_item_counts) {
            btnNext.setEnabled(false);
        }
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RelativeLayout rl = findViewById(R.id.pass_view);
                rl.setVisibility(View.GONE);
                LinearLayout ll = findViewById(R.id.answer_select_content);
                ll.removeAllViews();
                // Moving on clears the slot row, increments spec_id and reloads the screen through
                // init.
                spec_id++;
                init(spec_id);
            }
        });

        // Only a first pass awards the 5 coins shown as ×5.
        if (!"1".equals(ispass)) {
            reviseAndShowOffers(5L);
        }
    }

    /**
     * 显示提示（消耗积分）
     */
    public void showTips(View v) {
        // Asks before spending; yes hides the dialog and tries to take 10 coins, and opens the
        // point menu without revealing anything when the balance would go negative.
        final RelativeLayout rl = findViewById(R.id.dialog);
        rl.setVisibility(View.VISIBLE);
        TextView txtMg = findViewById(R.id.txtMg);
        txtMg.setText(getString(R.string.gold_for_tips));
        Button btnNO = findViewById(R.id.btnNO);
        btnNO.setText(getString(R.string.no));
        btnNO.setVisibility(View.VISIBLE);
        btnNO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rl.setVisibility(View.GONE);
            }
        });
        Button btnYes = findViewById(R.id.btnYes);
        btnYes.setText(getString(R.string.yes));
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rl.setVisibility(View.GONE);
                if (!reviseAndShowOffers(-10L)) {
                    showGetPointMenu(GameActivity.this);
                } else {
                    //自动解开一个字
                    boolean revealed = false;
                    try {
                        // Finds the first slot whose letter differs from the answer, then the
                        // first tile j whose text is that letter.
                        for (int i = 0; i < answer.length(); i++) {//遍历答案
                            Button answerBtn = findViewById(i + 10000);
                            String gridbtn = answerBtn.getText().toString();
                            String answertmp = answer.substring(i, i + 1);

                            if (!gridbtn.equals(answertmp)) {
                                for (int j = 0; j < GRID_ITEM_COUNTS; j++) {
                                    Button btn = findViewById(j);
                                    if (answertmp.equals(btn.getText().toString())) {
                                        if (btn.getVisibility() != View.VISIBLE) {
                                            // A hidden button's letter already stands in slot k:
                                            // left there in its right place, else taken out of
                                            // slot k for slot i, so no two slots share a button.
                                            int k = 0;
                                            while (btn_picked[k] != j || "".equals(((Button) findViewById(k + 10000)).getText().toString())) {
                                                k++;
                                            }
                                            if (answertmp.equals(answer.substring(k, k + 1))) {
                                                continue;
                                            }
                                            ((Button) findViewById(k + 10000)).setText("");
                                        }

                                        // A wrong letter already in slot i goes back to its tile,
                                        // which is shown again, before slot i takes tile j.
                                        Button btnTmp = findViewById(btn_picked[i]);
                                        if (!"".equals(gridbtn)) {
                                            ((Button) findViewById(btn_picked[i])).setText(gridbtn);
                                            btnTmp.setVisibility(View.VISIBLE);
                                        }
                                        // e.g. answer "AB", slot 0 holding "B" from tile 5 and
                                        // tile 2 showing "A": tile 5 becomes visible,
                                        // btn_picked[0] becomes 2, slot 0 shows "A" and tile 2 is
                                        // hidden.
                                        btn_picked[i] = j;

                                        answerBtn.setText(answertmp);
                                        btn.setVisibility(View.INVISIBLE);

                                        // Passing is triggered when the hint completes the right
                                        // answer, whichever slot it fills.
                                        String answerTmp = "";
                                        for (int k = 0; k < answer.length(); k++) {
                                            answerTmp += ((Button) findViewById(k + 10000)).getText().toString();
                                        }
                                        if (answerTmp.equals(answer)) {
                                            showPass();
                                        }

                                        // After one reveal both loops stop, so each hint fills
                                        // exactly one slot.
                                        revealed = true;

                                        break;
                                    }
                                }

                                if (revealed) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 修改金币的值，并显示，如果是负数则判断金币是否足够，不足则提示获取积分
     *
     * @return 返回是否更新成功
     */
    private boolean reviseAndShowOffers(long bonus) {
        // Reads the stored balance (a Long, default 0) and adds bonus; e.g. 7 with -10 gives -3,
        // so nothing is saved and false is returned, while 12 with -10 saves 2 and shows it.
        long current = (Long) SPUtil.get(GameActivity.this, "offers", 0L) + bonus;
        if (current < 0) {
            return false;
        }

        SPUtil.put(GameActivity.this, "offers", current);
        TextView tv = findViewById(R.id.txt_coin);
        tv.setText("" + current);

        return true;
    }

    @SuppressLint("HandlerLeak")
    private Handler flashHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    for (int i = 0; i < answer.length(); i++) {
                        Button btn = findViewById(i + 10000);
                        btn.setTextColor(Color.RED);
                    }

                    break;
                default:

                    for (int i = 0; i < answer.length(); i++) {
                        Button btn = findViewById(i + 10000);
                        btn.setTextColor(Color.WHITE);
                    }
            }
        }
    };

    /**
     * 插入广告
     */
    private void showInterstitialAd() {
        // Passes are counted, and the ad shown, only when ads are allowed and the network is
        // available.
        if (!MyApplication.isAdAllowed || !CommonUtil.isNetworkAvailable(this)) {
            return;
        }
        playCounts++;
        //随机显示广告准备提示，倒计时剩余6秒时显示广告
        Random rand = new Random(System.currentTimeMillis());
        // nextInt(2) gives 0 or 1; playCounts resets only when the countdown is shown, so the
        // count keeps growing across passes until then.
        int rand_num = rand.nextInt(2);
        if (playCounts >= 6 && rand_num == 1) { //至少6次后才可能出现广告准备提示,并且基于概率随机,倒计时8秒
            final RelativeLayout rl_zhunbei = findViewById(R.id.zhunbei);
            rl_zhunbei.setVisibility(View.VISIBLE);
            final TextView txtDaojishi = findViewById(R.id.txtDaojishi);
            new TimeCount(8 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Remaining time is rounded to whole seconds, so a tick at e.g. 5990 ms counts
                    // as 6 and calls showIad.
                    int lostS = (int) Math.round(millisUntilFinished / 1000.0);
                    txtDaojishi.setText(lostS + getString(R.string.second));
                    if (lostS == 6) {
                        showIad(GameActivity.this);
                    }
                }

                // The preparation overlay is hidden when the 8 seconds end.
                public void onFinish() {
                    rl_zhunbei.setVisibility(View.GONE);
                }
            }.start();

            playCounts = 0;
        }
    }

    /**
     * 点击分享
     */
    public void onClickShare(View v) {
        // Shares plain text that names the current stage and links to this app's store page, built
        // from the package name.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
        String appName = getResources().getString(R.string.app_name);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_info_pre) + spec_id + getString(R.string.share_info_next) + appName + "）：\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }

    /**
     * 点击后退
     */
    public void clickBack(View v) {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back always opens the level list and finishes this screen, whatever screen started it.
        startActivity(new Intent(this, LevelActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending flash messages are dropped so that none recolour slots after the screen is gone.
        if (flashHandler != null) {
            flashHandler.removeCallbacksAndMessages(null);
        }
        // The countdown and the sound end with the screen.
        if (timecounter != null) {
            timecounter.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

}
