/*
 * Shows a static layout with a bottom sheet of contact numbers. getPhones builds the sheet each
 * time it is called, from a fixed array, and tapping an entry opens the dialer with that number
 * filled in. toClose finishes the activity.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brinerio.privater.R;

public class JoinUsActivity extends BaseShopActivity {
	
	private TextView verson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_us);
	}
	
	public void toClose(View view){
		finish();
	}

	/**
	 * A new dialog and adapter are built on every call. The close row, an item tap, a tap outside
	 * or the back key dismisses the sheet.
	 */
	public void getPhones(View view){
		BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
		View dialogView = View.inflate(this, R.layout.layout_contacts_dialog, null);
		ListView phoneList = (ListView) dialogView.findViewById(R.id.lv_list);
		((RelativeLayout) dialogView.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomSheetDialog.dismiss();
			}
		});
		// The adapter and the click listener share this array, so the clicked position always
		// indexes the number that is shown.
		final String[] data = {"000-00000000"};
		phoneList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, data) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view).setGravity(Gravity.CENTER);
				return view;
			}
		});
		phoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ACTION_DIAL only fills in the dialer and does not place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data[position]));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				bottomSheetDialog.dismiss();
			}
		});
		bottomSheetDialog.setContentView(dialogView);
		bottomSheetDialog.setCancelable(true);
		bottomSheetDialog.setCanceledOnTouchOutside(true);
		bottomSheetDialog.show();
	}
}
