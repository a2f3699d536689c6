/*
 * Callback contract for cancelling a favourite, identified by product code.
 */
package com.lanvilor.cits.newapp.personal.other;

/**
 * 我的收藏取消收藏
 */
public interface ICollectCanael {
    void cancelCollect(String productCode);
}
