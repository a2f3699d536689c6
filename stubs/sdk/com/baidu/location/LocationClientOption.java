package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption. The scan span and the address flag
 * change what LocationClient delivers; the rest only matters to a real device.
 */
public class LocationClientOption {

	/** 定位模式；替身的位置来自设置，各模式相同 */
	public enum LocationMode {
		/**
		 * Only Hight_Accuracy exists here; the SDK also has Battery_Saving and Device_Sensors.
		 */
		Hight_Accuracy
	}

	int scanSpan;
	boolean isNeedAddress;

	/** 替身没有 GPS，位置来自设置 */
	public void setOpenGps(boolean openGps) {
	}

	/** 设置里的位置已是 bd09ll */
	public void setCoorType(String coorType) {
	}

	/** 1000 ms 以上时，每隔这么久再报一次位置，直到 stop() */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setLocationMode(LocationMode mode) {
	}

	/** 为 true 时位置带上城市和地址 */
	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	/** 替身没有方向传感器 */
	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}
}
