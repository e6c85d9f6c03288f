/*
 * Checks that the promotion screen, started through IntentUtils from a bare merchant page, shows
 * the promotion's title, its text content and its picture once the backend answers.
 */
package com.brinerio.privater.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.brinerio.privater.AppHost;
import com.brinerio.privater.R;
import com.brinerio.privater.server.BackendServer;
import com.brinerio.privater.shop.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DispUserSaleActivityTest {

    /** Opened as the merchant page's first activity opens it: title, HTML content and picture. */
    @Test
    public void showsTheMerchantsPromotion() {
        BackendServer.start();
        // The merchant page is only created, not set up. It serves as the context whose shadow
        // records the started intent.
        DispuserActivity page = Robolectric.buildActivity(DispuserActivity.class).get();
        new IntentUtils(IntentUtils.CLICK_TYPE_DISP_USER_SALE, "2", page).run();
        DispUserSaleActivity sale = Robolectric.buildActivity(DispUserSaleActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        AppHost.waitFor(() -> AppHost.texts(sale.getWindow().getDecorView()).contains("午间欢唱"));
        // trim allows for whitespace around the rendered content text.
        assertEquals("工作日12点到18点，小包半价。", AppHost.texts(sale.findViewById(R.id.content)).get(0).trim());
        // The picture can arrive after the text, so it gets its own wait.
        AppHost.waitFor(() -> ((ImageView) sale.findViewById(R.id.picture)).getDrawable() != null);
        assertNotNull(((ImageView) sale.findViewById(R.id.picture)).getDrawable());
    }
}
