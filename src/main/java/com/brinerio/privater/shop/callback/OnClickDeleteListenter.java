/*
 * Click callback carrying the clicked view and two positions.
 */
package com.brinerio.privater.shop.callback;

import android.view.View;

public interface OnClickDeleteListenter {
    void onItemClick(View view, int position,int position1);
}
