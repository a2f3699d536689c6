/*
 * Callbacks through which the tourist adapter reports a tapped row and a confirmed deletion.
 */
package com.lanvilor.cits.newapp.personal.other;

import com.lanvilor.cits.newapp.personal.bean.Tourist;

public interface TouristDataCallBack {

    void getTouristListData(Tourist tourist);

    void delUpdataTouristList(String touristId);
}
