/*
 * Fetches the server list as soon as the screen is created, fills a plain list view with the
 * server names, and hands the tapped server to the platform singleton's service listener. A tap
 * and the back key both go through report, which calls that listener and then finishes the screen.
 */
package com.velrito.efunfunplatformbasesdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrito.core.Form;
import com.velrito.efunfunplatformbasesdk.action.VelritoUserServerAction;
import com.velrito.efunfunplatformbasesdk.dto.VelritoServerInfo;
import com.velrito.efunfunplatformbasesdk.util.VelritoBasePlatform;
import com.velrito.view.annotation.ActionInject;
import com.velrito.view.annotation.ContentViewInject;
import com.velrito.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/** Lists the game's servers; a pick goes to the change-service listener, leaving without one gives null. */
@ContentViewInject(defType = "layout", name = "velrito_change_service_layout")
public class VelritoChangeServiceActivity extends VelritoBaseView {
	@ViewInject(name = "velrito_service_list")
	private ListView serviceList;

	@ActionInject
	private VelritoUserServerAction serverAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoading();
		serverAction.getServerList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void requestSuccess(Form form) {
		disLoading();
		// Any response code other than 9001 gets the empty-list toast and leaves the list unset.
		if (!"9001".equals(form.getData().get("code").toString())) {
			showToast(getResString("eff_service_list_null"));
			return;
		}
		// The click listener captures servers, and position indexes it directly. This works
		// because names was built from servers in the same order, so row 2 maps to servers.get(2).
		final List<VelritoServerInfo> servers = (List<VelritoServerInfo>) form.getData().get("servers");
		List<String> names = new ArrayList<String>();
		for (VelritoServerInfo server : servers) {
			names.add(server.getName());
		}
		serviceList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				report(servers.get(position));
			}
		});
	}

	@Override
	public void requestFail(Form form) {
		disLoading();
		showToast(getResString("velrito_network_fail"));
	}

	@Override
	public void onBackPressed() {
		// Back does not call super, so the screen closes only through report's finish, after the
		// listener has been given null.
		report(null);
	}

	private void report(VelritoServerInfo server) {
		VelritoBasePlatform.getInstance().getServiceListener().changeSuccess(server);
		finish();
	}
}
