/*
 * Drives the user's personal page. On every onResume it reads the login state from Console and
 * either fills the header from the locally stored PrivaterUser, loading the avatar through Glide,
 * or shows only the login prompt. One onClick switch routes taps by view id: to permission-gated
 * photo picking or scanning, a nickname dialog, an account-settings sheet, a chat with a fixed
 * service account, or other screens; logged-out users are sent to LoginShopActivity. A nickname
 * change is posted to the server by EditNickNameAsyncTask, and logging out deletes the local user;
 * both then call onResume again to redraw the header. onCreateView must bind views before initView
 * and initEvent run, and mChoosePhoto exists only after a logged-in onResume.
 */
package com.brinerio.privater.external.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brinerio.privater.R;
import com.brinerio.privater.activity.ChatActivity;
import com.brinerio.privater.activity.CommonScanActivity;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.shop.activity.GradeDescribActivity;
import com.brinerio.privater.shop.activity.LoginShopActivity;
import com.brinerio.privater.utils.photochoose.BottomMenuDialog;
import com.brinerio.privater.utils.photochoose.ChoosePhoto;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing View.OnClickListener lets a single onClick serve every view registered in
 * initEvent, dispatching on the tapped view's id.
 */
public class PersonalFragment extends OtherBaseFragment  implements View.OnClickListener {

    /**
     * These widget fields are package-private and are assigned by PersonalFragment$$ViewBinder
     * during ButterKnife.bind. They are null before onCreateView and after onDestroyView.
     */
    ImageView ivHeadMine;//头像
    TextView tvNameMine;//昵称
    ImageView ivVipMine;//VIP
    TextView tvNumDiamond;//钻石数量
    TextView tvDetail;//钻石明细
    TextView tvLoginMine;//登录
    TextView tvNumPub;//发布数量
    LinearLayout llNumPub;
    TextView tvNumRed;//已读消息
    LinearLayout llNumRead;
    TextView tvNumGood;//点赞数量
    LinearLayout llNumGood;
    ImageView ivHistory;//浏览记录
    LinearLayout llHistory;
    ImageView ivCollect;//收藏
    LinearLayout llCollect;
    ImageView ivTime;//闲时
    LinearLayout llTime;
    ImageView ivCommonweal;//公益
    LinearLayout llCommonweal;
    ImageView ivShop;//店铺
    ImageView ivVip;//VIP推广
    TextView tvVip;//VIP推广
    ImageView ivTip;
    ConstraintLayout clVipMine;//VIP推广
    ImageView ivSafe;//安全应用
    TextView tvSafe;//安全应用
    ConstraintLayout clSafeMine;//安全应用
    ImageView ivService;//联系客服
    TextView tvService;//联系客服
    ConstraintLayout clServiceMine;//联系客服
    ImageView ivFeedback;//意见反馈
    TextView tvFeedback;//意见反馈
    ConstraintLayout clFeedbackMine;//意见反馈
    RelativeLayout clLogoutMine;//退出登录
    LinearLayout linearLayout4;
    LinearLayout linearLayout3;
    LinearLayout linearLayout2;
    ImageView imageView3;
    ConstraintLayout constraintLayout2;
    ConstraintLayout constraintLayout4;
    LinearLayout llMine;
    private JGApplication app;
    private Console console;
    /**
     * Holds whatever console.get returns for "USER". Null means logged out. The value is re-read
     * on every onResume and cast to String wherever a user id is needed.
     */
    private Object loginUserId;//用来保存登录用户ID
    /**
     * Assigned only in onResume's logged-in branch. The logout dialog passes it to
     * console.deleteUser, so it must have been loaded before logout is confirmed.
     */
    private PrivaterUser privaterUser;//用来保存用户信息
    /**
     * Log tag used for the per-permission messages in requestPermissions.
     */
    private static final String TAG = "RxPermission";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. No state
     * is passed in here; it is all loaded in onResume.
     */
    public PersonalFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.activity_personal2, container, false);

        // Binding must come first. initEvent dereferences the bound fields, so swapping these
        // calls would throw a NullPointerException.
        ButterKnife.bind(this, view);
        initView();
        initEvent();
        return view;
    }

    protected void initView() {
        console = new Console();
        // Casting assumes the application class is JGApplication. A different Application subclass
        // would throw ClassCastException here.
        app = (JGApplication) getActivity().getApplication();
        // The fragment itself is stored as mContext and later handed to ChoosePhoto's setCrop and
        // showPhotoDialog.
        mContext = this;
    }

    /**
     * Registers this fragment as the listener for each clickable view. When logged out, onResume
     * replaces the listener on tvLoginMine with one that opens the login screen.
     */
    protected void initEvent() {
        ivHeadMine.setOnClickListener(this);
        tvNameMine.setOnClickListener(this);
        clVipMine.setOnClickListener(this);
        clSafeMine.setOnClickListener(this);
        clServiceMine.setOnClickListener(this);
        clFeedbackMine.setOnClickListener(this);
        clLogoutMine.setOnClickListener(this);
        tvLoginMine.setOnClickListener(this);
        ivTip.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        llHistory.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        llCommonweal.setOnClickListener(this);
        llTime.setOnClickListener(this);
        ivShop.setOnClickListener(this);//店铺
    }

    /**
     * 申请版本权限
     *
     * @param choosePhoto choosePhoto = true 为修改头像，
     *                    choosePhoto = false 为扫码购物
     */
    private void requestPermissions(boolean choosePhoto) {
        //先判断有没有权限
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)) {
            // The action runs here only if both CAMERA and READ_EXTERNAL_STORAGE are already
            // granted. If they are not, the request branch below only logs or toasts the outcome,
            // so the user has to tap again after granting.
            if (choosePhoto) {
                ///已经拥有权限
                mChoosePhoto.setCrop(mContext, true); //设置权限申请的条件
                // mChoosePhoto is created only in onResume's logged-in branch. The avatar is
                // visible only in that state, which is why this call is reached with mChoosePhoto
                // set.
                mChoosePhoto.showPhotoDialog(mContext); //展示弹窗，选择照片
            } else {
                // Scanning additionally requires a login. A logged-in user reaches
                // CommonScanActivity with the boolean extra "cps" set to true; anyone else is sent
                // to the login screen.
                if (loginUserId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("cps", true);
                    openActivity(CommonScanActivity.class, bundle);
                } else {
                    openActivity(LoginShopActivity.class);
                }
            }
        } else {
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            // requestEach emits one Permission per requested name, so accept runs once for CAMERA
            // and once for storage. If both are permanently denied, the toast appears twice.
            rxPermissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            // There are three outcomes: granted, denied but still askable (the
                            // rationale flag is set), and denied with "don't ask again", which is
                            // the only case that shows the toast pointing to app settings.
                            if (permission.granted) {
                                // 用户已经同意该权限
                                Log.d(TAG, permission.name + " is granted.");
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                Log.d(TAG, permission.name + " is denied. More info should be provided.");
                            } else {
                                // 用户拒绝了该权限，并且选中『不再询问』
                                Log.d(TAG, permission.name + " is denied.");
                                Toast.makeText(getActivity(), "请在应用管理中打开“读写存储”和“相机”访问权限！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The login state is re-read on every resume. Returning from the login screen, or the
        // explicit onResume calls after a nickname change or logout, therefore redraw the header
        // with current data.
        loginUserId = console.get(getActivity(), "USER");
        if (loginUserId != null) {
            // 已经登陆
            mChoosePhoto = new ChoosePhoto();
            mChoosePhoto.setPortraitChangeListener(getActivity(), ivHeadMine, 3, (String) loginUserId);
            //从数据库中获取用户信息
            privaterUser = console.queryPrivaterUser((String) loginUserId).get(0);
            // img_loading shows while the avatar loads and img_loding_error shows if the load
            // fails. DiskCacheStrategy.ALL keeps both the original and the transformed image on
            // disk.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.img_loading)
                    .error(R.drawable.img_loding_error)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(privaterUser.getFile()).apply(options).into(ivHeadMine);
            tvNameMine.setVisibility(View.VISIBLE);
            tvNameMine.setText(privaterUser.getName());//设置昵称
            //退出按钮
            clLogoutMine.setVisibility(View.VISIBLE);
            ivHeadMine.setVisibility(View.VISIBLE);
            // Both branches set the same header views, one visible and the other gone. Whichever
            // state the previous resume left behind is fully overwritten.
            tvLoginMine.setVisibility(View.GONE);
            ivVipMine.setVisibility(View.VISIBLE);
            tvNumDiamond.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.VISIBLE);
        } else {
            // 没有登陆
            clLogoutMine.setVisibility(View.GONE);
            tvNameMine.setVisibility(View.GONE);
            ivVipMine.setVisibility(View.GONE);
            ivHeadMine.setVisibility(View.GONE);
            tvLoginMine.setVisibility(View.VISIBLE);
            ivVipMine.setVisibility(View.GONE);
            tvNumDiamond.setVisibility(View.GONE);
            tvDetail.setVisibility(View.GONE);
            // This listener replaces the one set in initEvent. The tap on tvLoginMine now opens
            // LoginShopActivity directly instead of going through onClick, which has no case for
            // tv_login_mine.
            tvLoginMine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开登陆界面
                    openActivity(LoginShopActivity.class);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. An id that matches no case does nothing.
        switch (v.getId()) {
            case R.id.iv_head_mine://头像
                //权限申请
                requestPermissions(true);
                break;
            case R.id.tv_name_mine://昵称
                // This can only be reached while logged in, since the name view is hidden
                // otherwise; loginUserId then holds the user id.
                final EditText editText = new EditText(getActivity());
                AlertDialog.Builder inputDialog = new AlertDialog.Builder(getActivity());
                inputDialog.setTitle("更改昵称").setView(editText);
                inputDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The entered text is trimmed before sending. The dialog stays
                                // open until the task reports success, at which point
                                // onProgressUpdate dismisses it.
                                new EditNickNameAsyncTask(dialog, editText.getText().toString().trim(), (String) loginUserId).execute(100);
                            }
                        }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            // The VIP tile takes the scan path: requestPermissions(false) checks permissions and
            // then login before opening CommonScanActivity.
            case R.id.cl_vip_mine://VIP推广
                //权限申请
                requestPermissions(false);
                break;
            case R.id.iv_shop://店铺
                sToast("敬请期待");
                break;
            case R.id.cl_safe_mine://安全应用
                // Account settings require a login. Logged-in users get the bottom sheet from
                // showEditDialog; anyone else is sent to the login screen.
                if (loginUserId != null) {
                    showEditDialog();
                } else {
                    openActivity(LoginShopActivity.class);
                }
                break;
            case R.id.cl_service_mine://联系客服
                if (loginUserId != null) {
                    // Opens ChatActivity with a fixed target id and title, and with the
                    // "isHideDetail" extra set to true. This branch is reached only when
                    // loginUserId is non-null.
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("conv_title", "客服");
                    intent.putExtra("targetId", "service_account1");
                    intent.putExtra("isHideDetail", true);
                    startActivity(intent);
                } else {
                    openActivity(LoginShopActivity.class);
                }
                break;
            case R.id.cl_feedback_mine://意见反馈
                if (loginUserId != null) {
                    openActivity(Feedback2Activity.class);
                } else {
                    openActivity(LoginShopActivity.class);
                }
                break;
            case R.id.cl_logout_mine://退出登录
                startSignOutDialog();
                break;

            case R.id.ll_history://浏览记录
                // The same SearchNewsActivity serves both history and favourites, and "fromNum"
                // selects which one (1 here, 2 in the next case).
                Bundle bundle = new Bundle();
                bundle.putInt("fromNum", 1);//1是浏览记录
                openActivity(SearchNewsActivity.class, bundle);
                break;
            case R.id.ll_collect://我的收藏
                Bundle bundle1 = new Bundle();
                bundle1.putInt("fromNum", 2);//2是我的收藏
                openActivity(SearchNewsActivity.class, bundle1);
                break;
            case R.id.ll_time://闲时管理
                sToast("敬请期待");
                break;
            case R.id.ll_commonweal://公益应用
                openActivity(CommonWealActivity.class);
                break;

            case R.id.tv_detail:
                sToast("敬请期待");
                break;
            case R.id.iv_tip:
                // The tip icon opens GradeDescribActivity with no login check.
                Intent intent = new Intent();
                intent.setClass(getActivity(), GradeDescribActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Keeps the current bottom sheet, so that a repeated tap dismisses the previous sheet before a
     * new one is shown.
     */
    private BottomMenuDialog mDialog;

    public void showEditDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The first label ("修改手机号") is wired to the confirm listener and opens EditEmailActivity.
        // The second ("修改密码") is wired to the middle listener and opens EditPasswordActivity. The
        // third only cancels.
        mDialog = new BottomMenuDialog(getActivity(), "修改手机号",
                "修改密码", "取消");
        mDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                openActivity(EditEmailActivity.class);
            }
        });
        mDialog.setMiddleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                Bundle bundle = new Bundle();
                // "isLoginPassword" set to true is the only extra sent to EditPasswordActivity
                // from here.
                bundle.putBoolean("isLoginPassword", true);
                openActivity(EditPasswordActivity.class, bundle);
            }
        });

        mDialog.show();
    }


    /**
     * As an inner class, the task can reach getActivity, console, sToast and onResume of the
     * enclosing fragment. It keeps the dialog so that it can dismiss it on success.
     */
    public class EditNickNameAsyncTask extends AsyncTask<Integer, Boolean, String> {
        DialogInterface dialog;
        String name;
        String userId;
        String msg;

        public EditNickNameAsyncTask(DialogInterface dialog, String name, String userId) {
            this.dialog = dialog;
            this.name = name;
            this.userId = userId;
        }

        @Override
        protected String doInBackground(Integer... params) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", name);
            map.put("userId", userId);
            // The server's answer arrives in the Callback, not in the return value of
            // doInBackground. Each path in the callback sets msg where needed and then calls
            // publishProgress, which delivers the result to onProgressUpdate.
            NetworkConnection.getNetworkConnection(getActivity()).post("editnameTag", "https://api.example/user.do?method=setName", map, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // msg is set before publishProgress(false), so onProgressUpdate has the
                    // network-failure text to show.
                    msg = "网络请求失败";
                    publishProgress(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The response body can only be read once. All parsing below works from this
                    // one string.
                    String json = response.body().string();
                    System.out.println("昵称json&&&&&&&&&&&&&&&&&&&&&" + json);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        if (!jsonObject.getBoolean("success")) {
                            // The server says why when it reports success false. A network failure sets
                            // its own text.
                            msg = jsonObject.getString("message");
                        }
                        // A reply that is not JSON or has no "success" key throws before this
                        // call, and the failure is published with its own text.
                        publishProgress(jsonObject.getBoolean("success"));

                    } catch (JSONException e) {
                        // Malformed JSON, or a reply missing the "success" or "message" key, ends
                        // here with the generic failure text.
                        e.printStackTrace();
                        msg = "修改失败";
                        publishProgress(false);
                    }
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Boolean... values) {
            // On success, the task dismisses the input dialog, writes the new name into the local
            // PrivaterUser record and saves it, then calls onResume so the header re-reads that
            // record. Like onResume, get(0) requires a local record for userId.
            if (values[0]) {
                Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                PrivaterUser user = console.queryPrivaterUser(userId).get(0);
                user.setName(name);
                user.save();
                onResume();
            } else {
                // Every false path sets msg before publishing. The toast shows the server's
                // message, the network-failure text or the parse-failure text.
                sToast(msg);
            }
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }

    /*
       退出登录
       */
    private void startSignOutDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("退出登录");
        dialogBuilder.setMessage("您是否退出?");
        dialogBuilder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //退出时将本地用户清空
                console.deleteUser(JGApplication.context, privaterUser);
                clLogoutMine.setVisibility(View.GONE);
                onResume();

            }
        });
        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消操作
            }
        });
        dialogBuilder.create();
        dialogBuilder.show();
    }

    private Fragment mContext;
    private ChoosePhoto mChoosePhoto;
    private ArrayList<String> photos = new ArrayList<>();

    /**
     * 拍照、选图和裁剪的回调交给ChoosePhoto处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 2, 3 and 4 are forwarded to ChoosePhoto's photoUtils; every other
        // result is ignored. Forwarding needs mChoosePhoto, which is set in a logged-in onResume.
        if (requestCode == 2
                || requestCode == 3
                || requestCode == 4)
            mChoosePhoto.photoUtils.onFragmentForActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding through PersonalFragment$$ViewBinder nulls every widget field. Nothing should
        // touch them until onCreateView binds them again.
        ButterKnife.unbind(this);
    }
}
