/*
 * Bottom sheet that lets the user pick one product specification, and in one mode a quantity, then
 * passes the choice to a callback. On creation it requests the product's specs from the server by
 * productId. Only when the JSON reply parses with success true does it fill the list, wire the
 * quantity stepper and confirm button, and load the default picture. The list adapter calls
 * itemSelect or itemUnSelect, which record the chosen index, specs id and label, swap the preview
 * image, and turn the confirm button on or off. Confirming through closeThis hands the choice to
 * whichever listener was set, then dismisses; the nested Specs classes are the Gson shape of the
 * reply.
 */
package com.brinerio.privater.shop.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.duanc.app.shopcart.AddMinusView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.shehuan.niv.NiceImageView;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.adapter.ShopProductParameterAdapter;
import com.brinerio.privater.shop.bean.DetailBannerBean;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.ImageViewpagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

/**
 * Acts as its own list adapter's selection listener, so the adapter's row taps drive the dialog's
 * state directly.
 */
public class ShopProductParameterDialog extends BottomSheetDialog implements ShopProductParameterAdapter.ItemSelectListener {

    private RecyclerView parameter_list;
    /**
     * Position in datas.getGroup() of the chosen spec; -1 means nothing chosen, which makes
     * closeThis refuse and makes a preview tap show defaultImg.
     */
    private int parameterIndex = -1;
    /**
     * Reply payload; it stays null until loadData gets a successful reply.
     */
    private Specs.DataBean datas;
    private NiceImageView listImg;
    /**
     * True only for the constructor that takes a quantity; initView uses it to show or hide the
     * stepper.
     */
    private boolean isNum = false;
    /**
     * Quantity seeded by the constructor and then overwritten by each stepper change; it is
     * reported to OnSelectListener.
     */
    private int num;
    /**
     * selectProductSpecsId starts as the preselected spec handed to the adapter and is replaced by
     * itemSelect; productId is the only request parameter.
     */
    private Long selectProductSpecsId, productId;
    private int yellowDiamond;
    private String defaultImg;
    private OnSelectListener onSelectListener;
    private OnSelectListener2 onSelectListener2;
    /**
     * Label of the chosen group entry, passed to the listener with the id.
     */
    private String text;


    protected ShopProductParameterDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Spec-only mode: the quantity row is hidden, no default image is given, and the result goes
     * to OnSelectListener2.
     */
    public ShopProductParameterDialog(Context context, int yellowDiamond, Long selectProductSpecsId, Long productId, OnSelectListener2 onSelectListener2) {
        super(context, R.style.BottomSheetDialog);
        this.selectProductSpecsId = selectProductSpecsId;
        this.productId = productId;
        this.onSelectListener2 = onSelectListener2;
        this.yellowDiamond = yellowDiamond;
        isNum = false;
    }

    /**
     * Spec-plus-quantity mode: num seeds the stepper, and the result goes to OnSelectListener
     * along with the quantity.
     */
    public ShopProductParameterDialog(Context context, String defaultImg, int yellowDiamond, int num, Long selectProductSpecsId, Long productId, OnSelectListener onSelectListener) {
        super(context, R.style.BottomSheetDialog);
        this.num = num;
        this.selectProductSpecsId = selectProductSpecsId;
        this.productId = productId;
        this.onSelectListener = onSelectListener;
        this.yellowDiamond = yellowDiamond;
        isNum = true;
        this.defaultImg = defaultImg;
    }

    public ShopProductParameterDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_product_parameter);
        ((TextView) findViewById(R.id.yellowDiamond)).setText("\uffe5" + yellowDiamond);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        listImg = findViewById(R.id.listImg);
        listImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getContext(), ImageViewpagerActivity.class);
                intent1.putExtra("picPosition", 0);
                DetailBannerBean bean = new DetailBannerBean();
                // Before any selection, datas may still be null, so the default image is used;
                // after a selection, the chosen group's picture is shown.
                if (parameterIndex < 0) {
                    bean.setUrl(defaultImg);
                } else {
                    bean.setUrl(datas.getGroup().get(parameterIndex).getPicture().getImgUrl().src);
                }
                List<DetailBannerBean> beanList = new ArrayList<>();
                beanList.add(bean);
                // The cast holds because beanList is an ArrayList; the viewer opens at position 0
                // of this one-item list.
                intent1.putParcelableArrayListExtra("childGroup", (ArrayList<? extends Parcelable>) beanList);
                getContext().startActivity(intent1);
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Everything that needs the reply runs from its callback, so the list and the button's
        // click listener stay unset until then.
        loadData();
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("productId", productId);
        // The Handler is created on the thread running onCreate, so handleMessage runs on that
        // thread and can touch views.
        HttpConnectionManager.getManager().asynRequest("https://api.example/shopProductShoppingcar.do?method=getSpecs", map, new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Only the success code is handled; any other message, or a reply whose success
                // flag is false, leaves the dialog without a list or a button listener.
                switch (msg.what) {
                    case HttpEventHandler.NET_CONNECTION_SUCCESS:
                        Gson gson = new Gson();
                        String data = msg.obj.toString();
                        // Gson fills Specs by matching JSON keys to field names; malformed JSON
                        // throws here.
                        Specs specs = gson.fromJson(data, Specs.class);
                        if (specs.isSuccess()) {
                            datas = specs.getData();
                            // Order: the list is built first, then the stepper and button are
                            // wired, then the default picture is loaded.
                            initList();
                            initView();
                            initImg();
                        }
                        break;
                }
            }
        });
    }


    private void initImg() {
        // The preview shows defaultImg until itemSelect replaces it with the chosen group's
        // picture.
        Glide.with(getContext()).load(defaultImg).into(listImg);
    }

    private void initView() {
        if (isNum) {
            AddMinusView addMinusView = findViewById(R.id.num);
            addMinusView.setNum(num);
            // Each stepper change writes back to num, so closeThis reports the latest value.
            addMinusView.setOnNowNumListener(new AddMinusViewOnNowNumListener());
        } else {
            findViewById(R.id.num_layout).setVisibility(View.GONE);
        }

        findViewById(R.id.bottom_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While nothing is chosen, closeThis only shows a toast, so the sheet stays open.
                closeThis();
            }
        });
    }

    /**
     * Runs from itemSelect: enables the confirm button and gives it the active tint.
     */
    private void bottomEnabled() {
        MaterialButton bottom_button = findViewById(R.id.bottom_button);
        bottom_button.setEnabled(true);
        bottom_button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FDBB48")));
    }

    /**
     * Runs from itemUnSelect: disables the confirm button and gives it the inactive tint.
     */
    private void bottomUNEnabled() {
        MaterialButton bottom_button = findViewById(R.id.bottom_button);
        bottom_button.setEnabled(false);
        bottom_button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#E5E5E5")));
    }

    private void initList() {
        parameter_list = findViewById(R.id.parameter_list);
        // The adapter gets the whole payload and the preselected specs id, and reports choices
        // back through this dialog's itemSelect and itemUnSelect.
        ShopProductParameterAdapter parameterAdapter = new ShopProductParameterAdapter(getContext(), datas, selectProductSpecsId, this);
        parameter_list.setAdapter(parameterAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        parameter_list.setLayoutManager(manager);
    }

    @Override
    public void itemSelect(int parameterIndex, String productSpecsId) {
        Glide.with(getContext()).load(datas.getGroup().get(parameterIndex).getPicture().getImgUrl().src).into(listImg);
        this.parameterIndex = parameterIndex;
        this.selectProductSpecsId = Long.valueOf(productSpecsId);
        text = datas.getGroup().get(parameterIndex).getText();
        bottomEnabled();
    }

    @Override
    public void itemUnSelect() {
        bottomUNEnabled();
    }

    /**
     * Result callback for the spec-only mode.
     */
    public interface OnSelectListener2 {
        void onSelectListener(long productSpecsId, String text);
    }


    /**
     * Result callback for the quantity mode; num is the stepper's last value.
     */
    public interface OnSelectListener {
        void onSelectListener(long productSpecsId, String text, int num);
    }

    /**
     * Keeps the dialog's num in step with the stepper.
     */
    class AddMinusViewOnNowNumListener implements AddMinusView.onNumListener {
        @Override
        public void onNowNum(int num) {
            ShopProductParameterDialog.this.num = num;
        }
    }

    /**
     * A negative parameterIndex means itemSelect has not run, so a toast is shown and the dialog
     * stays open. Otherwise each non-null listener is called; each public constructor sets only
     * one of them. selectProductSpecsId is unboxed to long here; itemSelect set it along with the
     * index.
     */
    public void closeThis() {
        if (parameterIndex < 0) {
            ((JGApplication) getContext().getApplicationContext()).showToast("请选择产品参数");
            return;
        }
        if (onSelectListener != null) {
            onSelectListener.onSelectListener(selectProductSpecsId, text,num);
        }
        if (onSelectListener2 != null) {
            onSelectListener2.onSelectListener(selectProductSpecsId, text);
        }
        ShopProductParameterDialog.this.dismiss();
    }

    /**
     * Gson model of the specs reply: a success flag and the data payload.
     */
    public static class Specs {
        private boolean success;
        private DataBean data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * group holds the selectable spec entries, each with an id, picture, label and index
             * list; key holds the spec dimensions and their values. The dialog itself reads only
             * group.
             */
            private List<GroupBean> group;
            private List<KeyBean> key;

            public List<KeyBean> getKey() {
                return key;
            }

            public void setKey(List<KeyBean> key) {
                this.key = key;
            }

            public List<GroupBean> getGroup() {
                return group;
            }

            public void setGroup(List<GroupBean> group) {
                this.group = group;
            }

            public static class GroupBean {
                /**
                 * Kept as a String; itemSelect parses it to Long.
                 */
                private String productSpecsId;
                private PictureBean picture;
                private String text;
                private List<String> index;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public PictureBean getPicture() {
                    return picture;
                }

                public void setPicture(PictureBean picture) {
                    this.picture = picture;
                }

                public String getProductSpecsId() {
                    return productSpecsId;
                }

                public void setProductSpecsId(String productSpecsId) {
                    this.productSpecsId = productSpecsId;
                }

                public List<String> getIndex() {
                    return index;
                }

                public void setIndex(List<String> index) {
                    this.index = index;
                }

                public static class PictureBean {
                    private ImgUrlBean imgUrl;
                    private String pictureId;

                    public ImgUrlBean getImgUrl() {
                        return imgUrl;
                    }

                    public void setImgUrl(ImgUrlBean imgUrl) {
                        this.imgUrl = imgUrl;
                    }

                    public String getPictureId() {
                        return pictureId;
                    }

                    public void setPictureId(String pictureId) {
                        this.pictureId = pictureId;
                    }

                    public static class ImgUrlBean {
                        /**
                         * The dialog reads src as a field directly, which the enclosing top-level
                         * class is allowed to do.
                         */
                        private String src;
                        private int width;
                        private int height;

                        public String getSrc() {
                            return src;
                        }

                        public void setSrc(String src) {
                            this.src = src;
                        }

                        public int getWidth() {
                            return width;
                        }

                        public void setWidth(int width) {
                            this.width = width;
                        }

                        public int getHeight() {
                            return height;
                        }

                        public void setHeight(int height) {
                            this.height = height;
                        }
                    }
                }
            }

            /**
             * A spec dimension with an id, a label and its list of possible values.
             */
            public static class KeyBean {
                private String text;
                private String id;
                private List<ValueBean> value;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public List<ValueBean> getValue() {
                    return value;
                }

                public void setValue(List<ValueBean> value) {
                    this.value = value;
                }

                public static class ValueBean {
                    private String text;
                    private String id;

                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }
                }
            }
        }
    }
}
