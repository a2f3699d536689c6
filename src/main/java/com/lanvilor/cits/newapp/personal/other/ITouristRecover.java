/*
 * Callback the tourist adapter invokes when a delete is cancelled.
 */
package com.lanvilor.cits.newapp.personal.other;

public interface ITouristRecover {
    void upDataTouristList();
}
