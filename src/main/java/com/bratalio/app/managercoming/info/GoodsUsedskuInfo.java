package com.bratalio.app.managercoming.info;

/**
 * usedsku字段
 */
public class GoodsUsedskuInfo {

}
