/*
 * Holds a single app-wide integer constant, nine, for other code to read.
 */
package com.brinerio.privater.shop.app;

public final class APPCONST {
    public APPCONST() {
    }
    public static final int MAX_IMAGE_SIZE = 9;
}
