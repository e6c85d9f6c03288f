package com.brinerio.privater;

import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * On a device JGApplication.onCreate runs once per process; the host creates it anew for every test in one
 * class loader, where Glide refuses a second ViewTarget.setTagId once it has loaded an image. The tag id is
 * the same every time, so it is simply set again.
 */
@Implements(ViewTarget.class)
public class ShadowGlideViewTarget {
    @Implementation
    public static void setTagId(int tagId) {
        ReflectionHelpers.setStaticField(ViewTarget.class, "tagId", tagId);
    }
}
