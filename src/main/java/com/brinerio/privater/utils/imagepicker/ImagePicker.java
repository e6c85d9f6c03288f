/*
 * One shared holder of picker settings: a private constructor and getInstance keep a single
 * instance. The setters record the loader, the camera and crop options, the selection limit, the
 * crop frame's shape and size, and the output size.
 */
package com.brinerio.privater.utils.imagepicker;

import com.brinerio.privater.utils.imagepicker.loader.ImageLoader;
import com.brinerio.privater.utils.imagepicker.view.CropImageView;

/**
 * The app-wide image picker settings (JGApplication.initImagePicker sets them once at start).
 */
public class ImagePicker {

    /**
     * Created lazily on the first getInstance call.
     */
    private static ImagePicker mInstance;

    private ImageLoader imageLoader;     //图片加载器
    private boolean showCamera;   //显示拍照按钮
    private boolean crop;         //裁剪
    private boolean isSaveRectangle;  //裁剪后的图片是否是矩形，否则跟随裁剪框的形状
    private int selectLimit;         //最大选择图片数量
    private CropImageView.Style style; //裁剪框的形状
    private int focusWidth;        //焦点框的宽度
    private int focusHeight;       //焦点框的高度
    private int outPutX;           //裁剪保存宽度
    private int outPutY;           //裁剪保存高度

    private ImagePicker() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each creating one.
     */
    public static ImagePicker getInstance() {
        if (mInstance == null) {
            synchronized (ImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new ImagePicker();
                }
            }
        }
        return mInstance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean isSaveRectangle) {
        this.isSaveRectangle = isSaveRectangle;
    }

    /**
     * The limit is stored as given; the setter checks no range.
     */
    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
