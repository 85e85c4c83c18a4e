// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib), which no registry serves for
// the support library: one picked image as a local file. Crop and compress keep the picked file as
// it is, so the cut and compressed paths are the file's own path; isCut and isCompressed tell
// whether the request asked for them.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    private int width;
    private int height;
    private String pictureType;
    private boolean compressed;
    private boolean cut;

    public LocalMedia(String path, int width, int height, String pictureType, boolean compressed, boolean cut) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.pictureType = pictureType;
        this.compressed = compressed;
        this.cut = cut;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }

    public String getCutPath() {
        return path;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isCut() {
        return cut;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getPictureType() {
        return pictureType;
    }
}
