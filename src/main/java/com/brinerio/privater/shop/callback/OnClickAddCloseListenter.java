/*
 * Click callback carrying the view, two positions, a number and a status.
 */
package com.brinerio.privater.shop.callback;

import android.view.View;

public interface OnClickAddCloseListenter {
    void onItemClick(View view, int position,int position1,int num,int status);
}
