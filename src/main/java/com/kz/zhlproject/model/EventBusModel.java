/*
 * Carries an EventBus message as two plain strings, a flag and its content, set and read through
 * accessors with no checks.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

/**
 * 描述： EventBus 消息
 */
public class EventBusModel extends BaseModel {

    private String flag;
    private String content;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
