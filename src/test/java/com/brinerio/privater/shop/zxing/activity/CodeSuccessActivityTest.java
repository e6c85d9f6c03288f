/*
 * Starts the code-success screen with a codeID extra and checks that tv_code shows that exact
 * value.
 */
package com.brinerio.privater.shop.zxing.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.brinerio.privater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CodeSuccessActivityTest {

    @Test
    public void showsTheCodeItIsHanded() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeSuccessActivity.class).putExtra("codeID", "M0001");
        // setup runs create, start and resume, so the text must already be set from the intent
        // alone by the time it returns.
        CodeSuccessActivity screen = Robolectric.buildActivity(CodeSuccessActivity.class, intent).setup().get();
        assertEquals("M0001", ((TextView) screen.findViewById(R.id.tv_code)).getText().toString());
    }
}
