/*
 * Click callback carrying a checked flag, the clicked view and its position.
 */
package com.brinerio.privater.shop.callback;

import android.view.View;

public interface OnViewItemClickListener {
    void onItemClick(boolean checked, View view, int position);
}
