package com.brinerio.privater.external.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsMainFragmentTest {

    @Test
    public void theNewsListShowsTheBackendsNewsAndOpensOne() {
        NewsHomeActivity home = AppHost.launch(NewsHomeActivity.class);
        RecyclerView list = home.findViewById(R.id.swipe_target);
        AppHost.waitFor(() -> AppHost.texts(list).contains("新款手机发布"));
        List<String> texts = AppHost.texts(list);
        System.out.println(texts);
        AppHost.click(list, "新款手机发布");
        Intent read = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), read.getComponent().getClassName());
        assertTrue(read.getStringExtra("url").contains("多家厂商发布新品"));
    }
}
