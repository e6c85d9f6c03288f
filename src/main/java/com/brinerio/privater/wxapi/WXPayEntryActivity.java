/*
 * Activity that receives payment results from the WeChat Open SDK. onCreate and onNewIntent hand
 * each intent to the SDK, which calls onResp on this handler. A successful payment sets flags on
 * the application and TabMyActivity and closes a pending PayYellowActivity. It then opens
 * PaySuccessActivity either directly or after the application's password task calls back. A failed
 * payment shows a toast, and every payment response finishes this activity.
 */
package com.brinerio.privater.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.activity.CheckOrderInterface;
import com.brinerio.privater.shop.activity.PaySuccessActivity;
import com.brinerio.privater.shop.activity.PayYellowActivity;
import com.brinerio.privater.shop.activity.TabMyActivity;
import com.brinerio.privater.utils.DialogCreator;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	/**
	 * Read and cleared on a successful payment; when true, the success screen waits for the
	 * password task.
	 */
	public static boolean isLoadPrivatePassword; 
	private IWXAPI api;
	private JGApplication application;
	private CheckOrderInterface checkOrderInterface;
	Dialog dialog;
	/**
	 * Holds the same application object as application, since both come from getApplication.
	 */
	private JGApplication myapp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		myapp = (JGApplication) getApplication(); 
		application = (JGApplication) getApplication(); 
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		// Parses the intent and calls back onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets getIntent return the newest intent when this activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	@Override
	public void onReq(BaseReq req) {
		
	}
	@Override
	public void onResp(BaseResp resp) {
		Log.d("++++++", "onPayFinish, errCode = " + resp.errCode);

		// Responses of other types are ignored, and the activity is not finished for them.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			// Only errCode 0 counts as success; every other code shows the failure toast.
			if (resp.errCode == 0) {
				application.isWXpay = true;
				myapp.showToast("支付成功");
				TabMyActivity.isReLoad = true;
				if (PayYellowActivity.mPayYellowActivity != null) {
					if (!PayYellowActivity.mPayYellowActivity.isFinishing()) {
						PayYellowActivity.mPayYellowActivity.finish();
						// Cleared only inside the not-finishing branch; a reference that is
						// already finishing is left as it is.
						PayYellowActivity.mPayYellowActivity = null;
					}
				}
				if (WXPayEntryActivity.isLoadPrivatePassword) {
					// Cleared before the task starts, so each successful payment triggers at most
					// one password load.
					WXPayEntryActivity.isLoadPrivatePassword = false;
					dialog = DialogCreator.createLoadingDialog(WXPayEntryActivity.this, "获取数据中...");
					dialog.show();
					// Non-cancelable so the dialog stays until the callback dismisses it.
					dialog.setCancelable(false);
					myapp.setPasswordAsyncTask(new JGApplication.GetPasswordCallBack() {
						@Override
						public void callBack() {
							Intent intent = new Intent(WXPayEntryActivity.this, PaySuccessActivity.class);
							intent.putExtra("sumYellowDiamond", "");
							intent.putExtra("sumRmb", "");
							startActivity(intent);
							if (dialog != null) dialog.dismiss();
							finish();
						}
					});
				} else {
					Intent intent = new Intent(this, PaySuccessActivity.class);
					intent.putExtra("sumYellowDiamond", "");
					intent.putExtra("sumRmb", "");
					startActivity(intent);
				}

			} else {
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			}
			// Runs right after either branch, including the password branch, where the callback
			// has not yet fired.
			finish();
		}
	}

}
