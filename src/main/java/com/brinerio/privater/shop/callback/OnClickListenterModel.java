/*
 * Click callback carrying a checked flag, the view, a position and an index.
 */
package com.brinerio.privater.shop.callback;

import android.view.View;

public interface OnClickListenterModel {
    void onItemClick(boolean checked, View view, int position,int index);
}
