/*
 * Drives a search screen with a saved history list and a server-supplied hot-search grid. History
 * is kept in ListDataSave under "SearchInfo" and copied into searchList, which is re-read after
 * every change. Hot terms come from HttpConnectionManager and arrive on the handlers Handler.
 * Submitted text goes through toSearchResultPage. For a logged-in user whose PrivaterFriend
 * records include a matching password, it navigates to MainActivity or BuyDiamenActivity instead
 * of searching; otherwise, and for taps on history or hot items, startResultActivity moves the
 * keyword to the top of the history and passes it to IntentUtils. openActivity is overridden so
 * that launches go through myapp.mainShopActivity.
 */
package com.brinerio.privater.shop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinerio.privater.R;
import com.brinerio.privater.activity.MainActivity;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.DispMessage;
import com.brinerio.privater.external.model.PrivaterFriend;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.shop.adapter.HotSearchsAdapter;
import com.brinerio.privater.shop.adapter.SearchsAdapter;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.IntentUtils;
import com.brinerio.privater.shop.utils.ListDataSave;
import com.brinerio.privater.shop.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class SearchActivity extends BaseShopActivity {
    Dialog dialog,waitDialog;
    private JGApplication myapp;
    private EditText et_search_intput;
    private RecyclerView historyRecyclerView;
    private RecyclerView hotRecyclerView;
    private SearchsAdapter searchAdapter;
    private HotSearchsAdapter hotSearchAdapter;
    /**
     * Display copy of the stored history; ListDataSave holds the lasting list, and this copy is
     * refilled from it after each change.
     */
    private List<String> searchList = new ArrayList<>();
    private ArrayList<String> hotArrayList = new ArrayList<>();
    private DispMessage dispMessage;
    private List<DispMessage> dispMessages=new ArrayList<>();
    private ListDataSave listDataSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search1);
        myapp = (JGApplication) getApplication();
        initView();
        getHot();
    }

    public void initView() {
        // Loads the saved history once at creation, before the adapter is attached.
        listDataSave = new ListDataSave(this, "SearchInfo");
        List<String> dataList = listDataSave.getDataList("SearchInfo");
        searchList.clear();
        searchList.addAll(dataList);
        /**
         * 搜索框
         */
        et_search_intput = findViewById(R.id.et_search_intput);
        et_search_intput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is consumed; any other action returns false,
                // so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //关闭软键盘
                   myapp.closeInoutDecorView(SearchActivity.this);

                    toSearchResultPage(v);
                    return true;
                }

                return false;
            }
        });
        /**
         * 历史搜索
         */
        historyRecyclerView=findViewById(R.id.historyRecyclerView);

        //搜索历史列表
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchsAdapter(searchList);
        historyRecyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ll_parent:
                        startResultActivity(searchList.get(position));
                        break;
                }
            }
        });

        /**
         * 热搜
         */
        hotRecyclerView=findViewById(R.id.hotRecyclerView);
        // Hot terms are laid out two per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        //设置排列的方向
        manager.setOrientation(GridLayoutManager.VERTICAL);
        //热搜列表
        hotRecyclerView.setLayoutManager(manager);
        hotSearchAdapter = new HotSearchsAdapter(hotArrayList);
        hotRecyclerView.setAdapter(hotSearchAdapter);
        hotSearchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ll_parent:
                        startResultActivity(hotArrayList.get(position));
                        break;
                }
            }
        });
    }
    /**
     * 输入内容与房间间密码相同时进入房间间,否则按关键词搜索
     * @param view
     */
    public void toSearchResultPage(View view){
        // The same text is tried first as a room password and then used as the search keyword.
        String password=et_search_intput.getText().toString();
        if (password==null||password.length()<1){
            myapp.showToast("请输入搜索内容");
            return;
        }
        // If the length check passes, StringUtil.isEmpty can still end the method without a toast.
        if (StringUtil.isEmpty(password)) {
            return;
        }
        Console console = new Console();
        // A stored "USER" value marks a logged-in user; otherwise the text is always treated as a
        // keyword.
        if (console.get(this, "USER") != null) {
            Boolean isPriave = false;
            PrivaterFriend privaterFriend = null;
            //得到数据库中该用户下所有的房间间
            List<PrivaterFriend> con = console.queryPrivaterFriendById(myapp.readUserInfo().getUserId());
            // The loop stops at the first friend whose password equals the input, so
            // privaterFriend is that match only when isPriave is true.
            for (int i = 0; i < con.size(); i++) {
                privaterFriend = con.get(i);
                //判断新输入密码数据库中是否存在
                if (privaterFriend.getPassword().equals(password)) {
                    //存在
                    isPriave = true;
                    break;
                }
            }
            // On a match the input is cleared, the keyboard is closed and this screen finishes
            // before any navigation starts.
            if (isPriave) {
                //设置输入文本框
                et_search_intput.setText("");
                //关闭软键盘
                myapp.closeInoutDecorView(SearchActivity.this);
                //存在逻辑完成后,结束搜索
                finish();
                //判断数据库中取出的房间间是否时运行状态中
                if (privaterFriend.isRun()) {
                    //已运行
                    //验证当前输入的密码是否和在用的密码相同,如果不同则关闭主界面
                    String ownRoomPassword = (String) console.get(SearchActivity.this, "PASSWORD");
                    // If a different room password is already stored, the running MainActivity and
                    // its task are finished so that it can be reopened for the new room. If the
                    // stored password is the same, it is left running.
                    if (ownRoomPassword != null) {//证明有存在的房间间,关闭主界面
                        if (!password.equals(ownRoomPassword)) {//判断是否相等
                            //走到这不相等
                            if (myapp.mainActivity != null) {//找出主界面并将任务和activity finish掉
                                myapp.mainActivity.finishAndRemoveTask();
                                myapp.mainActivity.finish();
                            }
                        }
                    }
                    /**
                     * 存入输入的新密码
                     */
                    console.write(SearchActivity.this, password, "PASSWORD");

                    // The Handler is bound to the main thread here, so MainActivity opens 500 ms
                    // later, after the finish calls above.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openActivity(MainActivity.class);
                        }
                    }, 500);

                } else {
                    //未运行
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isPrivate", true);
                    openActivity(BuyDiamenActivity.class, bundle);
                }
            } else {
                /**
                 * 不是房间间密码,按输入内容跳转搜索结果
                 */
                startResultActivity(password);
            }
        } else {
            /**
             * 未登录,按输入内容跳转搜索结果
             */
            startResultActivity(password);
        }
    }

    /**
     * Clears the stored history, then reloads it into searchList so that the display matches
     * storage.
     */
    public void deleteSearch(View view){
        listDataSave.clear(this,"SearchInfo");
        List<String> dataList = listDataSave.getDataList("SearchInfo");
        searchList.clear();
        searchList.addAll(dataList);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * 获取热搜
     */

    private void getHot() {
        HashMap<String,Object> map=new HashMap<>();
        // The reply arrives on handlers with what == HttpEventHandler.NET_CONNECTION_SUCCESS.
        HttpConnectionManager.getManager().getHotData(map,handlers);

    }


    /**
     * 用于接收热搜数据的Handler
     */

    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Any other message code is ignored, so a failed connection leaves the hot list as it
            // was.
            if (message.what==HttpEventHandler.NET_CONNECTION_SUCCESS) {
                Map<String, Object> REQUEST_STATUS = (Map<String, Object>) message.obj;
                String success = (String) REQUEST_STATUS.get("success");
                String msg = (String) REQUEST_STATUS.get("message");
                // The "success" field is compared as the string "true", not as a boolean.
                if (success != null && success.equals("true")) {
                    ArrayList<String > hotList=(ArrayList<String>)(REQUEST_STATUS.get("hotList"));
                    hotArrayList.clear();
                    hotArrayList.addAll(hotList);
                    hotSearchAdapter.notifyDataSetChanged();
                } else {
                    // An empty server message is replaced by a generic "server not responding"
                    // toast.
                    if (msg.length()<1){
                        myapp.showToast("服务器未响应");

                    }else {
                        myapp.showToast(msg);
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }
    public void startResultActivity(String keyword) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        // An empty keyword leaves the history as it is. Otherwise, entries equal to the keyword
        // are removed before it is inserted at index 0, so the latest search appears first.
        if (keyword.length()>0){
            List<String> dataList = listDataSave.getDataList("SearchInfo");
            for (int i=0;i<dataList.size();i++){
                if (dataList.get(i).equals(keyword)){
                    dataList.remove(i);
                }
            }
            dataList.add(0,keyword);
            listDataSave.setDataList("SearchInfo", dataList);
            List<String> dataList1 = listDataSave.getDataList("SearchInfo");
            searchList.clear();
            searchList.addAll(dataList1);
        }
        // The history is re-read and redrawn in both cases, so the list shows what is actually
        // stored.
        List<String> dataList = listDataSave.getDataList("SearchInfo");
        searchList.clear();
        searchList.addAll(dataList);
        searchAdapter.notifyDataSetChanged();

        // The keyword is passed to IntentUtils under the key "KEYWORD".
        new IntentUtils("KEYWORD",keyword,this).run();
    }
    public void toBack(View view){
        finish();
    }

    @Override
    public void openActivity(Class<?> pClass, Bundle pBundle) {

        // The intent is built from, and later started by, myapp.mainShopActivity rather than this
        // activity, which may already have called finish.
        Intent intent = new Intent(myapp.mainShopActivity, pClass);
        if(pBundle != null){
            intent.putExtras(pBundle);
        }
        Console console = new Console();
        List<PrivaterUser> privaterUsers=console.queryPrivaterUser((String)console.get(getApplicationContext(),"USER"));
        // Only for MainActivity: the first PrivaterUser's isSafe picks NEW_TASK when true and
        // REORDER_TO_FRONT otherwise. setFlags replaces any flags set earlier.
        if (pClass == MainActivity.class) {
            if (privaterUsers.get(0).isSafe) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
        }
        myapp.mainShopActivity.startActivity(intent);
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }

    @Override
    public void openActivity(Class<?> pClass) {
        // A null bundle means the intent carries no extras.
        openActivity(pClass, null);
    }
}
