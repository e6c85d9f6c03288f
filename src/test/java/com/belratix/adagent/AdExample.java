package com.belratix.adagent;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.belratix.adagent.fragment.AdFragment;
import com.brinerio.privater.AppHost;
import com.brinerio.privater.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example of a caller of the ad library (see README): `mvn -q test -Dtest=AdExample`. It points the library at
 * the ad server stand-in on this machine, initialises it, requests a single ad and a list-row ad and prints
 * what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    @Test
    public void example() {
        BackendServer.start();
        AdAgent.baseurl = "https://127.0.0.1/promotion?from=m&u=";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdAgent.init(activity);
        AdAgent.createContentAdViewActivity("content");

        AdAgent.createNativeAd("1001", "banner", "4", true, "content");
        AdFragment banner = AdAgent.getAdNativeFragment("banner");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commitNow();
        System.out.println("single ad shows: " + AppHost.texts(banner.getView()));

        AdAgent.createNativeAd("1002", "list", "3", true, "content");
        View row = AdAgent.createListViewAd(activity, 0, null, new FrameLayout(activity));
        System.out.println("list-row ad shows: " + AppHost.texts(row));
    }
}
