/*
 * Stand-in for an outside list widget that can't be had: a list adapter made of titled sections.
 * Written from its callers alone.
 */
package com.example.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Lists each section's title row, then that section's rows from its own adapter. */
public class SectionListAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> titles = new ArrayList<String>();
	private final List<Adapter> sections = new ArrayList<Adapter>();

	public SectionListAdapter(Context context) {
		this.context = context;
	}

	public void addSection(String title, Adapter adapter) {
		titles.add(title);
		sections.add(adapter);
		notifyDataSetChanged();
	}

	public int getCount() {
		int count = 0;
		for (Adapter section : sections)
			count += section.getCount() + 1;
		return count;
	}

	/** Returns the section of a position and the row in it, -1 for the section's title row. */
	private int[] locate(int position) {
		int section = 0;
		while (position > sections.get(section).getCount())
			position -= sections.get(section++).getCount() + 1;
		return new int[] { section, position - 1 };
	}

	/** Returns the title for a title row, else the section adapter's item. */
	public Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? titles.get(at[0]) : sections.get(at[0]).getItem(at[1]);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 1;
		for (Adapter section : sections)
			count += section.getViewTypeCount();
		return count;
	}

	/** Type 0 is a title; each section's own types follow those of the sections before it. */
	@Override
	public int getItemViewType(int position) {
		int[] at = locate(position);
		if (at[1] < 0)
			return 0;
		int type = 1;
		for (int s = 0; s < at[0]; s++)
			type += sections.get(s).getViewTypeCount();
		return type + sections.get(at[0]).getItemViewType(at[1]);
	}

	@Override
	public boolean isEnabled(int position) {
		return locate(position)[1] >= 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] >= 0)
			return sections.get(at[0]).getView(at[1], convertView, parent);
		TextView title = convertView != null ? (TextView) convertView : new TextView(context);
		title.setText(titles.get(at[0]));
		return title;
	}
}
