package com.baidu.mapapi.map.offline;

/**
 * Stand-in for the Baidu map SDK's MKOfflineMap. The stand-in map draws no tiles, so there are
 * no offline packages: start() downloads nothing and there is no update info for any city.
 */
public class MKOfflineMap {

	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_VER_UPDATE = 4;
	public static final int TYPE_NEW_OFFLINE = 6;

	/**
	 * Drops the listener, which the SDK calls with download state.
	 */
	public boolean init(MKOfflineMapListener listener) {
		return true;
	}

	/** 没有可下载的离线包，答 false */
	public boolean start(int cityId) {
		return false;
	}

	public MKOLUpdateElement getUpdateInfo(int cityId) {
		return null;
	}
}
