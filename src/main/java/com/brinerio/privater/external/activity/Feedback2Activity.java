/*
 * Screen that sends a user's feedback text to the server. A submit click starts FeedBackAsyncTask
 * with the trimmed text and the stored USER id. The network callback parses the reply and reports
 * through publishProgress. onProgressUpdate then shows a success toast and closes the screen, or
 * shows an error. msg and isFeedSuccess are shared with the callback so the error shown can depend
 * on how the request failed.
 */
package com.brinerio.privater.external.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brinerio.privater.R;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意見反饋
 * 
 */
public class Feedback2Activity extends OtherBaseActivity implements View.OnClickListener {
	ImageView ivReturn;
	TextView tvTitle;
	EditText etContentFeedback;
	ImageView ivSubmitFeedback;
	TextView tvCancel;
	TextView tvEdit;
	ImageView ivSearch;
	private Console console;
	private String msg;
	private String jsonStr;
	/**
	 * The callback sets this to true when a reply arrives, and back to false when the reply fails
	 * to parse or the request fails. So a false result with this still true means the server
	 * itself reported failure.
	 */
	private boolean isFeedSuccess;

	protected void initView() {
		setContentView(R.layout.activity_feedback2);
		ButterKnife.bind(this);
		tvTitle.setText(getString(R.string.feedback_name));
		ivSearch.setVisibility(View.GONE);
		console = new Console();
	}

	@Override
	protected void initEvent() {
		ivReturn.setOnClickListener(this);
		ivSubmitFeedback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.iv_submit_feedback:
			// The trimmed text is sent as entered, including an empty string.
			new FeedBackAsyncTask(etContentFeedback.getText().toString().trim(),
					(String) console.get(this, "USER")).execute(100);
			break;
		}
	}

	public class FeedBackAsyncTask extends AsyncTask<Integer, Boolean, String> {
		String content;
		String userId;

		public FeedBackAsyncTask(String content, String userId) {
			this.content = content;
			this.userId = userId;
		}

		@Override
		protected String doInBackground(Integer... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("content", content);
			map.put("userId", userId);
			NetworkConnection.getNetworkConnection(Feedback2Activity.this).post("editemailTag",
					"https://api.example/feedback.do?method=save", map, new Callback() {
						@Override
						public void onResponse(Response response) throws IOException {
							// Set before parsing so that a parse error can reset it. For example,
							// {"success":false,"message":"m"} leaves it true and sets msg to "m".
							isFeedSuccess = true;
							jsonStr = response.body().string();
							System.out.println("反馈json&&&&&&&&&&&&&&&&&&&&&" + jsonStr);
							try {
								JSONObject jObject = new JSONObject(jsonStr);
								if (!jObject.getBoolean("success")) {
									msg = jObject.getString("message");
								}
								publishProgress(jObject.getBoolean("success"));
							} catch (JSONException e) {
								e.printStackTrace();
								isFeedSuccess = false;
								publishProgress(false);
							}
						}

						@Override
						public void onFailure(Request request, IOException e) {
							isFeedSuccess = false;
							publishProgress(false);
						}
					});
			return null;
		}

		@Override
		protected void onProgressUpdate(Boolean... values) {
			// True means success, so the screen toasts and finishes. On false, the fixed failure
			// toast is shown for network or parse errors, and the server's msg is shown otherwise.
			if (values[0]) {
				Toast.makeText(Feedback2Activity.this, "反馈成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				if (!isFeedSuccess) {
					sToast("反馈失败");
				} else {
					sToast(msg);
				}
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
	 * Binds the views to the fields used by initView and the click handler.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}
}
