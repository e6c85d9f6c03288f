/*
 * Holds an integer flag that is set at construction and read back unchanged.
 */
package com.brinerio.privater.utils.event;

public class ImageEvent {
    private int mFlag;

    public ImageEvent(int flag){
        this.mFlag = flag;
    }
    public int getFlag() {
        return mFlag;
    }

}
