package com.galnovik.message.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the bottom panel's workspace: each page adapter shown in a grid that passes its clicks
 * to the page.
 */
final class WorkspaceAdapter extends BaseAdapter {
	private List pages = new ArrayList();

	void setPages(List pages) {
		this.pages = pages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object getItem(int position) {
		return pages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridView grid = new GridView(parent.getContext());
		grid.setNumColumns(4);
		grid.setAdapter((ListAdapter) pages.get(position));
		grid.setOnItemClickListener((AdapterView.OnItemClickListener) pages.get(position));
		return grid;
	}
}
