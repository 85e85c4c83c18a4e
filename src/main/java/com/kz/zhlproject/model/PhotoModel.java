/*
 * Holds one selected picture's state: a boolean marker, an int drawble, a path, a size and a type
 * string, each stored and returned unchanged.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

/**
 * 描述： 选择的图片
 */
public class PhotoModel extends BaseModel {

    /**
     * False until set, the Java default for a boolean field.
     */
    private boolean addFlag;
    /**
     * A plain int; nothing here resolves it into an image.
     */
    private int drawble;
    private String path;
    /**
     * Both width and hight read 0 until set, so a caller that divides by either must check for
     * zero first.
     */
    private int width;
    private int hight;
    private String pictureType;

    public boolean isAddFlag() {
        return addFlag;
    }

    public void setAddFlag(boolean addFlag) {
        this.addFlag = addFlag;
    }

    public int getDrawble() {
        return drawble;
    }

    public void setDrawble(int drawble) {
        this.drawble = drawble;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHight() {
        return hight;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }
}
