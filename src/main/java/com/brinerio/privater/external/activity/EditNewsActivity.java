/*
 * Screen for composing an article from a title, a keyword and an ordered list of blocks, each
 * either a text box or an image area, and posting it to the server. The list views holds one
 * inflated template per block, and RecyclerAdapter draws each position by copying that template's
 * visibility flags onto a recycled row. Text typed into a row is kept not in the template but in
 * etSaveMap, under the row's position. Adding appends a template and deleting shifts the map
 * entries down, so views and etSaveMap stay index-aligned. Submitting joins the stored texts in
 * position order and posts them with the title, the keyword and the saved user id.
 */
package com.brinerio.privater.external.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.brinerio.privater.R;
import com.brinerio.privater.external.config.AppConfigURL;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditNewsActivity extends OtherBaseActivity {


    ImageView ivReturnMine;
    TextView tvSubmit;
    TextView tvSave;
    TextView tvTopNewsmain;
    ConstraintLayout clTopMine;
    EditText etTitle;
    EditText etKeyword;
    RecyclerView rvPublish;
    RelativeLayout rlCreate;
    /**
     * Block templates in display order; binding reads only the visibility of each template's
     * et_content and rl_content.
     */
    List<View> views = new ArrayList<>();
    /**
     * Text of each block keyed by its index in views. The row watchers write it, removeData shifts
     * it and submit reads it; positions without an entry are skipped on submit.
     */
    Map<Integer, String> etSaveMap = new HashMap<>();
    RecyclerAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_news);
        ButterKnife.bind(this);
        initRecycle();
    }

    private void initRecycle() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvPublish.setLayoutManager(layoutManager);

        // Starts the list with one text block by hiding the image area. The template is inflated
        // without a parent because it is never shown itself, only consulted for its visibility.
        ConstraintLayout constraintLayout = (ConstraintLayout)LayoutInflater.from(this).inflate(R.layout.item_edit_news_content,null);
        TextView tvDel = constraintLayout.findViewById(R.id.tv_del);
        EditText etContent = constraintLayout.findViewById(R.id.et_content);
        RelativeLayout rlContent = constraintLayout.findViewById(R.id.rl_content);
        ImageView ivContent = constraintLayout.findViewById(R.id.iv_content);


        rlContent.setVisibility(View.GONE);
        views.add(constraintLayout);
        adapter = new RecyclerAdapter(this, views);
        rvPublish.setAdapter(adapter);
        rvPublish.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initEvent() {
        // 发布: the title, keyword and the text blocks in order go to the user's articles
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins block texts in list order, one per line; e.g. entries {0:"a", 1:"b"} give
                // "a\nb\n", which the trim below turns into "a\nb".
                StringBuilder content = new StringBuilder();
                for (int i = 0; i < views.size(); i++) {
                    if (etSaveMap.get(i) != null) content.append(etSaveMap.get(i)).append('\n');
                }
                Map<String, String> map = new HashMap<>();
                map.put("title", etTitle.getText().toString());
                map.put("keyWord", etKeyword.getText().toString());
                map.put("content", content.toString().trim());
                // userId is sent only when Console returns a value stored under USER.
                Object userId = new Console().get(EditNewsActivity.this, "USER");
                if (userId != null) map.put("userId", (String) userId);
                NetworkConnection.getNetworkConnection(EditNewsActivity.this).post(null, AppConfigURL.userArticleSave, map, new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sToast("发布失败");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // The body is read before switching threads; the toast and finish calls
                        // below then run through runOnUiThread.
                        final String body = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject answer = new JSONObject(body);
                                    // A reply lacking a boolean success, or lacking message when
                                    // it fails, throws JSONException and falls through to the
                                    // generic failure toast.
                                    if (answer.getBoolean("success")) {
                                        sToast("发布成功");
                                        finish();
                                    } else {
                                        sToast(answer.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    sToast("发布失败");
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // Tapping the create area opens the chooser that appends a new block.
        rlCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showListDialog();
            }
        });
    }

    private void showListDialog() {
        // Item order matters: index 0 makes a text block and index 1 an image block in the switch
        // below.
        final String[] items = {"文本", "图片"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(EditNewsActivity.this);
        listDialog.setTitle("选择新建类别");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Each choice inflates a fresh template whose visibility settings are the only
                // thing used, so the two cases differ only in which of et_content and rl_content
                // stays visible; both append at views.size().
                ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(EditNewsActivity.this).inflate(R.layout.item_edit_news_content, null);
                TextView tvDel = constraintLayout.findViewById(R.id.tv_del);
                EditText etContent = constraintLayout.findViewById(R.id.et_content);
                RelativeLayout rlContent = constraintLayout.findViewById(R.id.rl_content);
                ImageView ivContent = constraintLayout.findViewById(R.id.iv_content);

                etContent.setText("");
                switch (which) {
                    case 0:
                        rlContent.setVisibility(View.GONE);
                        etContent.setVisibility(View.VISIBLE);
                        adapter.addData(views.size(), constraintLayout);
                        break;
                    case 1:
                        etContent.setVisibility(View.GONE);
                        rlContent.setVisibility(View.VISIBLE);
                        adapter.addData(views.size(), constraintLayout);
                        break;
                }
            }
        });
        listDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the fields once more after the base class's onCreate has run.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Adapter over the same views list the activity holds, plus the activity's etSaveMap; addData
     * and removeData keep positions in both aligned.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        private Context context;
        private List<View> views;

        public RecyclerAdapter(Context context, List<View> views) {
            this.context = context;
            this.views = views;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            EditText etContent;
            ImageView ivContent;
            FrameLayout flContent;
            TextView tvDel;
            /**
             * Watcher attached during the last bind, kept so the next bind can detach it.
             */
            TextWatcher textWatcher;

            public ViewHolder(View itemView) {
                super(itemView);
                etContent = itemView.findViewById(R.id.et_content);
                ivContent = itemView.findViewById(R.id.iv_content);
                flContent = itemView.findViewById(R.id.fl_content);
                tvDel = itemView.findViewById(R.id.tv_del);

            }


        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows come from the same layout as the templates, so every template child id also
            // exists in each row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_news_content, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Detach the previous watcher first: it still writes to the position it was bound for,
            // so the setText("") below would otherwise erase that position's saved text.
            if (holder.textWatcher != null) holder.etContent.removeTextChangedListener(holder.textWatcher);
            View source = views.get(position);
            // Copy the block type from the template, because a recycled row may still carry the
            // other type's visibility.
            holder.etContent.setVisibility(source.findViewById(R.id.et_content).getVisibility());
            holder.itemView.findViewById(R.id.rl_content).setVisibility(source.findViewById(R.id.rl_content).getVisibility());
            holder.etContent.setTag(Math.random());
            /*失去焦点*/
            holder.etContent.clearFocus();
            /*此时再进行赋值setText*/
            holder.etContent.setText("");
            // This watcher and the delete listener capture this bind's position, so after a
            // removal rows must be rebound before they write to or delete the right index.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                //在EditText数据发生改变后将值与相应持有的key值放入map中保存到内存
                @Override
                public void afterTextChanged(Editable editable) {
                    etSaveMap.put(position, editable.toString());

                }
            };
            //给EditText添加监听
            holder.etContent.addTextChangedListener(textWatcher);
            // With the watcher attached, restoring the saved text also stores it again; a missing
            // entry shows as empty and is then saved as an empty string.
            holder.textWatcher = textWatcher;
            //setText
            holder.etContent.setText(etSaveMap.get(position));

            holder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The last remaining block cannot be removed, so the list never becomes empty
                    // through this button.
                    if (views.size() == 1) {
                        Snackbar.make(view, "此条目不能删除", Snackbar.LENGTH_SHORT).show();
                    } else {
                        removeData(position);
                    }

                }
            });


        }

        /**
         * Inserts a template at position; callers pass views.size(), so blocks are only appended
         * and no map keys need shifting.
         */
        public void addData(int position, View view) {
            views.add(position, view);
            //notifyItemInserted(position)也有区别,此方法有渐入动画,而notifyDataSetChanged()方法没有
            notifyItemInserted(position);
        }

        /**
         * Removes a block and shifts later texts down one key; e.g. {0:"a",1:"b",2:"c"} with
         * position 1 leaves views size 2, key 1 takes "c" and key 2 is dropped, giving
         * {0:"a",1:"c"}.
         */
        public void removeData(int position) {
            views.remove(position);
            for (int i = position; i < views.size(); i++) etSaveMap.put(i, etSaveMap.get(i + 1));
            etSaveMap.remove(views.size());
            //notifyItemRemoved(position)也有区别,此方法有渐出动画,而notifyDataSetChanged()方法没有
            notifyItemRemoved(position);
            // Rebinds rows from position onward so their watchers and delete listeners pick up the
            // new positions.
            notifyItemRangeChanged(position, views.size());
        }

        /**
         * The row count follows views alone; etSaveMap may hold fewer entries.
         */
        @Override
        public int getItemCount() {
            return views.size();
        }
    }

}
