/* Stand-in for Android-PickerView (com.bigkoo.pickerview): a small replacement written from this app's callers. */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Gets the chosen index of each column (0 for a column the picker does not use) when the user
 * confirms; v is the confirm button.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
