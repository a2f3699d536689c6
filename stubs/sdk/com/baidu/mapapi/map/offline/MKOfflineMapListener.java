package com.baidu.mapapi.map.offline;

/**
 * Stand-in for the Baidu map SDK's MKOfflineMapListener. The stand-in has no offline packages, so
 * it is never called.
 */
public interface MKOfflineMapListener {

	void onGetOfflineMapState(int type, int state);
}
