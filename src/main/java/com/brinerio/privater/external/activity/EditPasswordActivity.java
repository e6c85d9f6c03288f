/*
 * Screen for changing either the login password or the private password, selected by the boolean
 * intent extra isLoginPassword. initView binds the views and loads the current user and the stored
 * private password. A submit click checks the input and starts EditPasswordAsyncTask, which posts
 * to the server and reports back through publishProgress from its network callback. After a
 * successful private-password change, local records are updated and GetPasswordAsyncTask refetches
 * and saves the private-password entries. In private-password mode, the lifecycle hooks and a
 * static key receiver send the user to MainShopActivity through hide when the user is flagged
 * safe.
 */
package com.brinerio.privater.external.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.database.UserEntry;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterFriend;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.external.receiver.KeyBroadcastReceiver;
import com.brinerio.privater.shop.activity.MainShopActivity;
import com.brinerio.privater.utils.IsActiveUtils;
import com.brinerio.privater.utils.ShakeUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码或私密密码
 * 
 */
public class EditPasswordActivity extends OtherBaseActivity implements View.OnClickListener {
	/**
	 * These fields are filled by the companion binder from layout ids, so they are only usable
	 * after a bind call has run.
	 */
	ImageView ivReturn;
	TextView tvTitle;
	TextView tvCancel;
	TextView tvEdit;
	EditText etOpasswordEditpassword;
	EditText etNpasswordEditpassword;
	EditText etNpasswordagainEditpassword;
	ImageView ivSubmitEditpassword;
	ImageView ivSearch;
	private ShakeUtils shakeUtils;
	/**
	 * Holds the private password stored under PASSWORD when initView ran. In private-password mode
	 * the typed old password must equal it before a request is sent.
	 */
	private String Opass;
	private Console console;
	private UserEntry userEntry;
	/**
	 * Stays false when the intent carries no extra, so the default is private-password mode. That
	 * mode turns on the local old-password check, the local store update and the key observer.
	 */
	private boolean isLoginPassword;
	/**
	 * Error text written by the network callbacks and shown by onProgressUpdate when the reported
	 * result is false.
	 */
	private String msg;
	private PrivaterUser privaterUser;
	/**
	 * Chosen on each submit click and read later by EditPasswordAsyncTask.doInBackground, so it
	 * must be assigned before the task starts.
	 */
	private String url;
	private JGApplication myapp;
	private String jsonStr;
	private IsActiveUtils isActiveUtils = new IsActiveUtils();
	protected void initView() {
		setContentView(R.layout.activity_edit_password);
		ButterKnife.bind(this);
		tvTitle.setText(getString(R.string.editpassword_name));
		ivSearch.setVisibility(View.GONE);
		isLoginPassword = getIntent().getBooleanExtra("isLoginPassword", false);
		etNpasswordEditpassword.setHintTextColor(getResources().getColor(R.color.gray));
		etNpasswordagainEditpassword.setHintTextColor(getResources().getColor(R.color.gray));
		etOpasswordEditpassword.setHintTextColor(getResources().getColor(R.color.gray));
		console = new Console();
		// Uses the first record returned for the stored USER id, so at least one record must
		// exist. Its isSafe() value is read later by onResume, onStop and the key listener.
		privaterUser = console.queryPrivaterUser((String) console.get(getApplicationContext(), "USER")).get(0);
		Opass = (String) console.get(getApplicationContext(), "PASSWORD");
	}

	@Override
	protected void initEvent() {
		ivReturn.setOnClickListener(this);
		ivSubmitEditpassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			hideSoftWindow();
			finish();
			break;
		case R.id.iv_submit_editpassword:
			// Picks the endpoint before validation runs, so url is updated even when the submit is
			// rejected.
			if (isLoginPassword) {
				url = "https://api.example/user.do?method=updateLoginPassword";
			} else {
				url = "https://api.example/user.do?method=updatePrivatePassword";
			}
			if (isCanSubmit()) {
				// Only private-password mode compares the typed old password with the stored
				// Opass. On a mismatch, break leaves the switch and no task starts. Login mode
				// sends the old password without a local check.
				if (!isLoginPassword) {
					if (!etOpasswordEditpassword.getText().toString().trim().equals(Opass)) {
						sToast("原始密码错误");
						break;
					}
				}
				// All inputs are trimmed before sending, and the user id comes from the value
				// stored under USER. The argument 100 is not read by doInBackground.
				new EditPasswordAsyncTask(etOpasswordEditpassword.getText().toString().trim(), etNpasswordEditpassword
						.getText().toString().trim(), (String) console.get(getApplicationContext(), "USER"))
						.execute(100);
			}
			break;
		}
	}

	/**
	 * 修改密码
	 */
	public class EditPasswordAsyncTask extends AsyncTask<Integer, Boolean, String> {
		/**
		 * These hold the old and new value for whichever mode is active. doInBackground maps them
		 * to the keys password/oldPassword or privatePassword/oldPrivatePassword.
		 */
		String oldPrivatePassword;
		String privatePassword;
		String userId;

		public EditPasswordAsyncTask(String oldPrivatePassword, String privatePassword, String userId) {
			this.oldPrivatePassword = oldPrivatePassword;
			this.privatePassword = privatePassword;
			this.userId = userId;
		}

		@Override
		protected String doInBackground(Integer... params) {
			Map<String, String> map = new HashMap<String, String>();
			if (isLoginPassword) {
				map.put("password", privatePassword);
				map.put("oldPassword", oldPrivatePassword);
			} else {
				map.put("privatePassword", privatePassword);
				map.put("oldPrivatePassword", oldPrivatePassword);
			}
			map.put("userId", userId);
			NetworkConnection.getNetworkConnection(EditPasswordActivity.this).post("editemailTag", url, map,
					new Callback() {
						@Override
						public void onResponse(Response response) throws IOException {
							// The reply is read into the activity's jsonStr. For example, a body
							// of {"success":false,"message":"m"} sets msg to "m" and publishes
							// false, so onProgressUpdate shows "m". With success true, msg keeps
							// its previous value.
							jsonStr = response.body().string();
							System.out.println("修改密码json&&&&&&&&&&&&&&&&&&&&&" + jsonStr);
							try {
								JSONObject jObject = new JSONObject(jsonStr);
								if (!jObject.getBoolean("success")) {
									msg = jObject.getString("message");
								}
								publishProgress(jObject.getBoolean("success"));
							} catch (JSONException e) {
								e.printStackTrace();
								// A body that is not JSON, or lacks a success field, becomes a
								// fixed failure message.
								msg = "修改失败";
								publishProgress(false);
							}
						}

						@Override
						public void onFailure(Request request, IOException e) {
							msg = "网络连接失败";
							publishProgress(false);
						}
					});
			return null;
		}

		@Override
		protected void onProgressUpdate(Boolean... values) {
			if (values[0]) {
				Toast.makeText(EditPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				if (!isLoginPassword) {
					// This lookup uses the value still stored under PASSWORD, so it has to run
					// before the write below replaces that value. It queries twice, once for the
					// size check and once for the record.
					if (console.queryPrivaterFriend((String)console.get(context,"PASSWORD")).size() != 0) {
						console.queryPrivaterFriend((String)console.get(context,"PASSWORD")).get(0).setPassword(privatePassword);
					}
					// After storing the new private password, it deletes the friend records for
					// this user id and for the old password. GetPasswordAsyncTask(true) then
					// rebuilds them from the server.
					console.write(context, privatePassword, "PASSWORD");
					console.deletePrivaterFriendById(userId);
					console.deletePrivaterFriendBypassword(oldPrivatePassword);
					new GetPasswordAsyncTask(true).execute(100);				
				}
				// Closes the screen after success in both modes.
				finish();
			} else {
				sToast(msg);
			}
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}
	/**
	 * 获得密码列表
	 */

	public class GetPasswordAsyncTask extends AsyncTask<Integer, Boolean, String> {
		List<String> groups;
		List<JSONObject> friends;
		String msg;
		String jsonStr;
		boolean isQuery;

		/**
		 * Only stores the flag. Parsing and saving happen in onProgressUpdate.
		 */
		public GetPasswordAsyncTask( boolean isQuery) {
			this.isQuery = isQuery;
		}

		@Override
		protected String doInBackground(Integer... params) {

			Map<String, String> map = new HashMap<String, String>();
			// myapp is assigned in onCreate, so this task depends on onCreate having run.
			map.put("userId", myapp.readUserInfo().getUserId());
			NetworkConnection.getNetworkConnection(EditPasswordActivity.this).post(null, "https://api.example/user.do?method=getPrivatePassword", map,
					new Callback() {
						@Override
						public void onResponse(Response response) throws IOException {
							// Stores only the raw body here. Parsing is deferred to
							// onProgressUpdate, and a success status is published for any reply
							// that arrives.
							jsonStr = response.body().string();
							publishProgress(true);
						}

						@Override
						public void onFailure(Request request, IOException e) {
							msg = "网络请求失败";
							publishProgress(false);
						}
					});
			return null;
		}

		@Override
		protected void onProgressUpdate(Boolean... values) {
			// Each element of data becomes one PrivaterFriend that is filled and saved. For
			// example, a data array with two entries leads to two save calls. After the loop,
			// hide(true) always opens MainShopActivity.
			if (values[0]) {
				// 解析数据
				try {
					JSONObject rootObject = new JSONObject(jsonStr);
					if (rootObject.getBoolean("success")) {
						JSONArray ja = rootObject.getJSONArray("data");
						for (int i = 0; i < ja.length(); i++) {
							// New lists are created for every entry, so each saved record gets
							// only its own users and groups.
							friends = new ArrayList<JSONObject>();
							groups = new ArrayList<String>();
							JSONObject mJsonObject = ja.getJSONObject(i);
							String password = mJsonObject.getString("password") != null ? mJsonObject.getString("password")
									: "";
							String endDate = mJsonObject.getString("endDate") != null ? mJsonObject.getString("endDate")
									: "";
							Boolean isRun = false;
							isRun = "" + mJsonObject.getBoolean("isRun") != null ? mJsonObject.getBoolean("isRun")
									: false;
							// checkString returns "" when the code key is absent, whereas
							// getString would throw and abort the whole loop.
							String code = checkString(mJsonObject,"code");
							JSONArray mJsonArray = mJsonObject.getJSONArray("userList");
							for (int j = 0; j < mJsonArray.length(); j++) {
								JSONObject m2JsonObject = mJsonArray.getJSONObject(j);
								friends.add(m2JsonObject);
							}
							JSONArray gJsonArray = mJsonObject.getJSONArray("groupList");
							for (int k = 0; k < gJsonArray.length(); k++) {
								String group = gJsonArray.getString(k);
								groups.add(group);
							}
							PrivaterFriend privaterFriend;
							Console console = new Console();
							// Looks up an existing record by the entry's password and fills that
							// record when one exists. Otherwise it starts a new PrivaterFriend.
							if (console.queryPrivaterFriend(password).size() != 0) {
								privaterFriend = console.queryPrivaterFriend(password).get(0);
							} else {
								privaterFriend = new PrivaterFriend();
							}
							privaterFriend.setFriends(friends);
							privaterFriend.setGroups(groups);
							privaterFriend.setEndDate(endDate);
							privaterFriend.setPassword(password);
							privaterFriend.setRun(isRun);
							privaterFriend.setUserId(myapp.readUserInfo().getUserId() + "");
							privaterFriend.setCode(code);
							privaterFriend.save();
						}
						hide(true);
					} else {
						// The server reported failure, so its message is shown as a toast and
						// nothing is saved.
						msg=rootObject.getString("message");
						myapp.showToast(msg);
					}
				} catch (JSONException e) {
					// On a parse error only the stack trace is printed. Records saved before the
					// failing entry stay saved, and hide is not called.
					e.printStackTrace();
				}
			} else {
				myapp.showToast(msg);
			}
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	@Override
	protected void initData() {
	}

	/**
	 * myapp is read by GetPasswordAsyncTask for the user id and for its toasts.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		myapp = (JGApplication) getApplication();
	}

	/**
	 * Compares the trimmed new and repeated passwords, so "abc " and "abc" count as equal. Two
	 * empty entries also pass, and the old-password box is not checked here.
	 */
	private boolean isCanSubmit() {
		if (!etNpasswordEditpassword.getText().toString().trim()
				.equals(etNpasswordagainEditpassword.getText().toString().trim())) {
			sToast("两次密码不一致");
			return false;
		}
		return true;
	}
	/**
	 * Static, so a single receiver is shared by every instance of this screen. It is created on
	 * the first onResume that needs it and reused afterwards.
	 */
	static KeyBroadcastReceiver keyBroadcastReceiver;
	@Override
	protected void onResume() {
		super.onResume();
		// The observer starts only in private-password mode when the user is not flagged safe at
		// resume time. Each callback re-reads isSafe() when the event fires, so hide navigates
		// only if the flag has changed since then.
		if (!isLoginPassword) {
			if (!privaterUser.isSafe()) {
				if (keyBroadcastReceiver == null) {
					keyBroadcastReceiver = new KeyBroadcastReceiver(this);
				}
				keyBroadcastReceiver.startObserver(new KeyBroadcastReceiver.ScreenStateListener() {
					@Override
					public void onHomePressed() {
						hide(privaterUser.isSafe());
					}

					@Override
					public void onMenuPressed() {
						hide(privaterUser.isSafe());
					}

					@Override
					public void onScreenOn() {
					}

					@Override
					public void onScreenOff() {
						hide(privaterUser.isSafe());
					}

					@Override
					public void onUserPresent() {
					}
				});

			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// In private-password mode, when IsActiveUtils reports the app is not in the foreground,
		// hide runs with the user's current safe flag.
		if (!isLoginPassword) {
			if (!isActiveUtils.isForeground(this, false)) {
				hide(privaterUser.isSafe());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the shared observer in private-password mode. In login mode it is left running, and
		// it was never started in that mode.
		if (!isLoginPassword) {
			if (keyBroadcastReceiver != null) {
				keyBroadcastReceiver.endObserver();
			}
		}
	}

	/**
	 * Does nothing when isSafe is false. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
	 * MainShopActivity in the task to the front instead of creating another one.
	 */
	private void hide(boolean isSafe) {
		if (isSafe) {
			Intent intent = new Intent(this, MainShopActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftWindow() {
		// Returns early when no view has focus or the input method is not active. Otherwise it
		// hides the keyboard for the focused view's window.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到当前activity下被激活了的view
		View localView = getCurrentFocus();
		if (localView == null || !inputManager.isActive())
			return;
		inputManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
	}
	/**
	 * Returns the string for key when present, and "" when the key is absent.
	 */
	private static String checkString(JSONObject object,String key) throws JSONException {
		String value = "";
		if(object.has(key)){
			value = object.getString(key);
			return value;
		}
		return "";
	}
}
