package com.kz.zhlproject.baseclasss;

/**
 * 所有的Model基类
 */

public class BaseModel {
}
