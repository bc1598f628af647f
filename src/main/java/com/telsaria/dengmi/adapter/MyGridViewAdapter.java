/*
 * Fills one page of the stage-selection grid, one cell per stage. The cell shows an open icon and
 * its global stage number when the stage is reachable, and a locked icon with no label otherwise.
 */
package com.telsaria.dengmi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsaria.dengmi.R;

public class MyGridViewAdapter extends BaseAdapter {
	/**
	 * Cached on each inflated cell through setTag so recycled views skip findViewById.
	 */
	private class ViewHolder {
		ImageView iv_stage_icon;
		TextView tv_stage_no;
	}
	
	private Context _context;
	private int _gridItemCount;

	private int _pageIndex;
	
	private int _itemTotalCount;
	private int _curId;

	MyGridViewAdapter(Context context,int gridItemCount,int itemTotalCount,int curId,int pageIndex){
		this._context=context;
		this._gridItemCount=gridItemCount;			
		this._itemTotalCount=itemTotalCount;
		this._curId=curId;
		this._pageIndex=pageIndex;
	}
	
	@Override
	public int getCount() {
		// The cell count for this page is set by the caller and is 40 except on a shorter last
		// page.
		return _gridItemCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			view = LayoutInflater.from(_context).inflate(R.layout.level_gridview_item, null);
			holder.iv_stage_icon = view.findViewById(R.id.iv_stage_icon);
			holder.tv_stage_no = view.findViewById(R.id.tv_stage_no);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// A stage is open when its global number is at most curId + 1. With curId 45 on page 1,
		// position 5 is stage 46 and open, while position 6 is stage 47 and locked.
		if (position + 1 + _pageIndex * 40 <= _curId+1)
		{
			holder.iv_stage_icon.setImageResource(R.drawable.chooselevel_unlock);
			// The label is the global stage number: on page 1 it shows 41, 42, ...
			holder.tv_stage_no.setText((position + 1 + _pageIndex * 40) + "");
		}
		else {
			holder.iv_stage_icon.setImageResource(R.drawable.chooselevel_lock);
			holder.tv_stage_no.setText("");
		}
		return view;
	}

}
