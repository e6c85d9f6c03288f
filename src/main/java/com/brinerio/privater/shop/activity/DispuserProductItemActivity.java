/*
 * Loads one product by the id passed in the intent extra "dispUserProductId" and shows it. The
 * server reply is parsed with Gson into a DataBean stored in the field data, and that one object
 * drives the title and price texts, the banner, the two tab fragments and the map link. The field
 * data stays null until a successful reply arrives, so getPhones and quickBuy do nothing before
 * then. Video playback goes through the MediaPlayerManager singleton: it is set up in initView,
 * paused in onPause and released in onDestroy, and it gets the first chance to handle the back
 * key.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SegmentTabLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.brinerio.privater.R;
import com.brinerio.privater.location.activity.MapPickerActivity;
import com.brinerio.privater.shop.activity.fragment.Fragment_dispuser_product_item_xiangqing;
import com.brinerio.privater.shop.activity.fragment.Fragment_dispuser_product_item_xuzhi;
import com.brinerio.privater.shop.bean.HTTPBean.DispUserProductInfo;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;
import org.salient.artplayer.exo.ExoPlayer;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class DispuserProductItemActivity extends BaseShopActivity {

    /**
     * Null until the network reply is parsed; read later by click handlers, so each of them must
     * check for null first.
     */
    private DispUserProductInfo.DataBean data;
    private TextView yuanjia;
    private VideoView mVideoView;
    private ImageView videPlay_button, videoImage;
    private SegmentTabLayout tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTab adds the tab fragments anew once the package is fetched, so the ones restored
        // after a recreation are dropped before they show
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        // Only fragments hosted in the R.id.fl_change container are removed, which is the
        // container initTab fills. Fragments in other containers are kept.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_change) {
                restored.remove(fragment);
            }
        }
        // commitNow runs the removal at once, so it is finished before the layout is set and
        // before any later transaction adds the new tabs.
        restored.commitNow();
        setContentView(R.layout.activity_dispuser_product_item);
        yuanjia = (TextView) findViewById(R.id.yuanjia);
        // setFlags replaces the whole flag set on this paint, so it keeps only strike-through and
        // anti-aliasing and clears any other flag.
        yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//原价划线
        loadData();
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        // If the extra is absent, getStringExtra returns null and the map holds a null productId.
        map.put("productId", getIntent().getStringExtra("dispUserProductId"));
        // Built in onCreate without a Looper argument, so the Handler is bound to the main thread
        // and handleMessage may touch views directly.
        HttpConnectionManager.getManager().asynRequest("https://api.example/dispProduct.do?method=myProductById", map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any other message code is ignored: nothing on screen changes and data stays
                // null.
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    DispUserProductInfo dispUserInfo = new Gson().fromJson(msg.obj.toString(), DispUserProductInfo.class);
                    // Stored in the field rather than a local, because the location listener and
                    // the getPhones and quickBuy buttons read it after this callback has returned.
                    data = dispUserInfo.getData();
                    ((TextView) findViewById(R.id.title)).setText(data.getTitle());
                    ((TextView) findViewById(R.id.dispuser_title)).setText(data.getDispUser().getTitle());
                    ((TextView) findViewById(R.id.dispuser_address)).setText(data.getDispUser().getAddress());
                    ((TextView) findViewById(R.id.yuanjia)).setText("￥" + data.getRmb());
                    ((TextView) findViewById(R.id.yellowPrice)).setText("黄钻：" + data.getYellowPrice());
                    initView(data);
                    initTab(data);
                    // The map listener is attached only when a latitude is present; otherwise
                    // tapping location_layout does nothing.
                    if (data.getDispUser().getLatitude() != null) {
                        ((LinearLayout) findViewById(R.id.location_layout)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, MapPickerActivity.class);
                                intent.putExtra("latitude", Double.valueOf(data.getDispUser().getLatitude()));
                                intent.putExtra("longitude", Double.valueOf(data.getDispUser().getLongitude()));
                                intent.putExtra("sendLocation", false);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Titles and fragments are paired by index: the first title goes with the xiangqing fragment
     * and the second with the xuzhi fragment. Both fragments receive the same DataBean, and
     * SegmentTabLayout swaps them inside R.id.fl_change.
     */
    private void initTab(DispUserProductInfo.DataBean data) {
        tab = (SegmentTabLayout) findViewById(R.id.tab);
        String[] tabValues = new String[]{"套餐详情", "购买须知"};
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new Fragment_dispuser_product_item_xiangqing(data));
        fragments.add(new Fragment_dispuser_product_item_xuzhi(data));
        tab.setTabData(tabValues, this, R.id.fl_change, fragments);
    }

    /**
     * A banner type of exactly "VIDEO" loads the video thumbnail into videoImage and prepares a
     * looping ExoPlayer-backed source on the shared player. Any other type loads the photo into
     * the same ImageView and hides both the video view and the play button, so the video handlers
     * have nothing visible to act on.
     */
    private void initView(DispUserProductInfo.DataBean data) {
        mVideoView = (VideoView) findViewById(R.id.Video_particulars_play);
        videPlay_button = (ImageView) findViewById(R.id.videPlay_button);
        if (data.getBanner().getType().equals("VIDEO")) {
            videoImage = (ImageView) findViewById(R.id.videoImage);
            Glide.with(this).load(data.getBanner().getVideo().getThumbnailImg().getSrc()).into(videoImage);
            MediaPlayerManager.instance().setMediaPlayer(new ExoPlayer(this));
            MediaPlayerManager.instance().setLooping(true);
            mVideoView.setUp(data.getBanner().getVideo().getVideo().getSrc());
            videPlay_button = (ImageView) findViewById(R.id.videPlay_button);
        } else {
            videoImage = (ImageView) findViewById(R.id.videoImage);
            Glide.with(this).load(data.getBanner().getPhotos().getSrc()).into(videoImage);
            mVideoView.setVisibility(View.GONE);
            videPlay_button.setVisibility(View.GONE);
        }
    }

    public void closeActivity(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // If the player manager reports it handled the press, the activity stays open. Otherwise
        // the normal back handling finishes it.
        if (MediaPlayerManager.instance().backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback while the activity is hidden. The play button is not shown
        // again by this call.
        MediaPlayerManager.instance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerManager.instance().releasePlayerAndView(this);
    }

    /**
     * The tapped view, which is the play button, is removed from the layout. The thumbnail is made
     * INVISIBLE, so it keeps its space while the video starts.
     */
    public void videPlay(View view) {
        view.setVisibility(View.GONE);
        videoImage.setVisibility(View.INVISIBLE);
        mVideoView.start();
    }

    /**
     * A tap toggles playback: while playing, it pauses and shows the play button again; otherwise
     * it hides the thumbnail and the button and starts the video.
     */
    public void onClickVideoView(View view) {
        if (MediaPlayerManager.instance().isPlaying()) {
            MediaPlayerManager.instance().pause();
            videPlay_button.setVisibility(View.VISIBLE);
        } else {
            videoImage.setVisibility(View.INVISIBLE);
            videPlay_button.setVisibility(View.GONE);
            mVideoView.start();

        }
    }

    /**
     * Lists the seller's phone numbers in a bottom sheet, and tapping one hands it to the dialer.
     * It returns at once if the product has not loaded yet.
     */
    public void getPhones(View view) {
        if (data == null) {
            return;
        }
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View dialogView = View.inflate(this, R.layout.layout_contacts_dialog, null);
        ListView phoneList = (ListView) dialogView.findViewById(R.id.lv_list);
        ((RelativeLayout) dialogView.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        List<String> phonesList = new ArrayList<>();
        for (DispUserProductInfo.DataBean.DispUserBean.PhonesBean phonesBean : data.getDispUser().getPhones()) {
            phonesList.add(phonesBean.getTel());
        }
        // The array is captured by the item listener below. Its order matches the adapter, so the
        // clicked position indexes the same number that was shown.
        String[] phones = phonesList.toArray(new String[phonesList.size()]);
        phoneList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, phones) {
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
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones[position]));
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

    /**
     * Passes the product id as a string, together with the order type constant, null and a
     * quantity argument of 1. It does nothing until data has loaded.
     */
    public void quickBuy(View view) {
        if (data == null) {
            return;
        }
        IntentUtils.quickBug(this, IntentUtils.order_Type_DISP_USER_PRODUCT, String.valueOf(data.getProductId()), null, 1);
    }
}
