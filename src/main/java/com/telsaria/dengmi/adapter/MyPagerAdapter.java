/*
 * Splits the stages into pages of 40 for a ViewPager, each page being a titled grid backed by
 * MyGridViewAdapter. Tapping an open stage starts GameActivity with that stage number and finishes
 * the hosting activity. Tapping a locked one shows a toast. The page size of 40 is also assumed by
 * MyGridViewAdapter, so both must change together.
 */
package com.telsaria.dengmi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.telsaria.dengmi.R;
import com.telsaria.dengmi.activity.GameActivity;

public class MyPagerAdapter extends PagerAdapter {
    private Context _context;
    private int _pageCount;
    private int _curId;
    private int _itemTotalCount;

    private class ViewHolder {
        int pageIndex;
        TextView tvTitle;
        GridView gridView;
    }

    public MyPagerAdapter(Context context, int itemTotalCount, int curId) {
        this._context = context;
        // Rounds up to whole pages: 710 stages give 17 full pages plus one of 30, so 18 pages.
        _pageCount = itemTotalCount / 40 + (itemTotalCount % 40 > 0 ? 1 : 0);
        _itemTotalCount = itemTotalCount;
        _curId = curId;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pageIndex) {
        View view = LayoutInflater.from(_context).inflate(R.layout.level_gridview, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvTitle = view.findViewById(R.id.tvTitle);
        viewHolder.gridView = view.findViewById(R.id.gridView1);

        view.setTag(viewHolder);

        TextView tvTitle = viewHolder.tvTitle;
        // The title comes from the season string with each "1" replaced by the page number, so
        // page index 2 shows 3.
        tvTitle.setText(_context.getString(R.string.season).replace("1", "" + (pageIndex + 1)));
        viewHolder.pageIndex = pageIndex;

        // Every page but the last gets 40 cells. With 710 stages the last page (index 17) gets 710
        // − 680 = 30.
        int gridItemCount = (pageIndex + 1 < _pageCount ? 40 : _itemTotalCount - pageIndex * 40);
        viewHolder.gridView.setAdapter(new MyGridViewAdapter(_context, gridItemCount, _itemTotalCount, _curId, pageIndex));

        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long rowId) {
                // Same global stage number as the grid label: page 1, position 0 gives stage 41.
                int id = pageIndex * 40 + position + 1;
                if (id <= _curId + 1) {
                    Intent intent = new Intent(_context, GameActivity.class);
                    intent.putExtra("spec_id", id);
                    _context.startActivity(intent);
                    ((Activity) _context).finish();
                } else {
                    Toast.makeText(_context, _context.getString(R.string.stage_not_open), Toast.LENGTH_SHORT).show();
                }
            }
        });
        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return _pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key, so identity comparison
        // is enough.
        return view == object;
    }
}
