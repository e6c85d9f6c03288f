package com.brinerio.privater.shop.utils;

import com.kevin.crop.UCropActivity;

/**
 * 头像裁剪页：UCrop.withTargetActivity 打开的裁剪界面。
 */
public class CropActivity extends UCropActivity {
}
