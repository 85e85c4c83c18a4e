// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib), which no registry serves
// for the support library: the media kind the app asks the gallery for (images only).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
