package com.welvivo.angelassistant.plugins.orderonline.bean;

import com.welvivo.angelassistant.plugins.about.bean.AboutExamineEntity;

/**
 * 我的预约上课：与预约审核列表项同样的字段
 */
public class MyOrderRoomEntity extends AboutExamineEntity {
}
