package com.lanvilor.cits.scenic.combo.entity;

import java.io.Serializable;

/**
 * 接收訂單酒店房型的類
 */
public class ComboHotelOrderInfoEntity implements Serializable{
}
