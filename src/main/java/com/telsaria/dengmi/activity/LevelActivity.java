/*
 * Shows the level picker: it reads the total level count and the current level from DengmiDao and
 * passes both to MyPagerAdapter, which fills a ViewPager. The pager opens on page curLevelNum /
 * 40, so with 40 levels a page, e.g. current level 85 opens page 2.
 */
package com.telsaria.dengmi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.telsaria.dengmi.R;
import com.telsaria.dengmi.adapter.MyPagerAdapter;
import com.telsaria.dengmi.db.DengmiDao;

import java.util.ArrayList;
import java.util.List;

public class LevelActivity extends Activity {

    private ViewPager viewPager;  //对应的viewPager
    private List<View> views = new ArrayList<View>();//view数组
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.level);
        // Hint telling the player to swipe between pages.
        Toast.makeText(LevelActivity.this, getString(R.string.tips_slidetosee), Toast.LENGTH_SHORT).show();
        DengmiDao dengmiDao = new DengmiDao();
        int level_counts = dengmiDao.getTotalCount(LevelActivity.this);
        int curLevelNum = dengmiDao.getCurId(LevelActivity.this);//当前解题号码

        viewPager = findViewById(R.id.viewpager);
        //设置viewPager的缓存界面数
        viewPager.setOffscreenPageLimit(3);

        viewPager.setPageMargin(0);

        //创建适配器
        MyPagerAdapter adapter = new MyPagerAdapter(LevelActivity.this, level_counts, curLevelNum);
        //绑定
        viewPager.setAdapter(adapter);

        //初始化viewpager的位置,让用户看到当前解题号码所在的那一页

        viewPager.setCurrentItem(curLevelNum / 40);
    }

    /**
     * 返回
     */
    public void clickBack(View view) {
        // Closing the picker returns to the screen below it.
        finish();
    }
}
