/* Stand-in for Android-PickerView (com.bigkoo.pickerview): a small replacement written from this app's callers. */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * The settings an OptionsPickerBuilder collects for its OptionsPickerView.
 */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public String textContentTitle = "";
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public int dividerColor = 0xFFd5d5d5;
    public int textColorCenter = 0xFF2a2a2a;
    public int textColorOut = 0xFFa8a8a8;
    /** In sp. */
    public int textSizeContent = 18;
    /** When an upper column changes, keep the lower columns' indexes (clamped) instead of 0. */
    public boolean isRestoreItem = false;
}
