// Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib), which no registry serves
// for the support library: the request code the app's screens use.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int CHOOSE_REQUEST = 188;
}
