/*
 * Adapter for the drawer list, built from parallel arrays of labels and image resources; an entry
 * with empty text becomes a header row, and any other entry becomes an item row. getView reuses
 * recycled rows through a ViewHolder stored in the view's tag.
 */
package com.alviza.citates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyListAdapter extends BaseAdapter{
	
	Context ctx;
	LayoutInflater lInflater;
	/**
	 * The count comes from this array alone; mImageList needs an entry at every index whose text
	 * is non-empty.
	 */
	String[] mTextList;
	int[] mImageList;
	
	
	MyListAdapter(Context context, String[] TextList, int[] ImageList) {
		ctx = context;
		mTextList = TextList;
		mImageList = ImageList;
	    lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  }

	@Override
	public int getCount() {
		return mTextList.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		LinearLayout headerLayout;
		RelativeLayout mainLayout;
		TextView text;
		ImageView image;
	}
	
	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		// A row inflates and looks up its children only once, and later calls reuse them through
		// the tag.
		ViewHolder holder = null; // for efficient access to views for each item
		// initialize view for current object
		if (view == null) {
			view = lInflater.inflate(R.layout.drawer_list_item, null);

			// create view for efficient access
			holder = new ViewHolder();
			holder.headerLayout = (LinearLayout) view.findViewById(R.id.headerLayout);
			holder.mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
			holder.text = (TextView) view.findViewById(R.id.tvTextList);
			holder.image = (ImageView) view.findViewById(R.id.tvImageList);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// пустая строка в списке означает заголовок
		if (mTextList[pos].length()!=0) {
		holder.text.setText(mTextList[pos]);
		holder.image.setImageResource(mImageList[pos]);
		// Both layouts get an explicit visibility, because a recycled row may have last been shown
		// as a header.
		holder.headerLayout.setVisibility(View.GONE);
		holder.mainLayout.setVisibility(View.VISIBLE);
		}
		else {
			 // Header rows leave the text and image unset, since only the header layout is
			 // visible.
			 holder.headerLayout.setVisibility(View.VISIBLE);
			 holder.mainLayout.setVisibility(View.GONE);
			}
		return view;

	}
	
	
}
