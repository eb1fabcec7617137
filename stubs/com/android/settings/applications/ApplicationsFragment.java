// Stand-in for the system Settings app's application list (outside code, not served by any registry): the installed apps' names in a ListView.
package com.android.settings.applications;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplicationsFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		PackageManager pm = context.getPackageManager();
		List<String> names = new ArrayList<String>();
		for (ApplicationInfo info : pm.getInstalledApplications(0))
			names.add(info.loadLabel(pm).toString());
		Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		return list;
	}
}
