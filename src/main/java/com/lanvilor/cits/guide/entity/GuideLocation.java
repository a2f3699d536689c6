/*
 * Parcelable pair of coordinates so that locations can travel in an intent to the guide map.
 * writeToParcel writes longitude and then latitude, and createFromParcel reads them back in the
 * same order.
 */
package com.lanvilor.cits.guide.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 攻略景点的坐标，传给攻略地图
 */
public class GuideLocation implements Parcelable {
	private double longitude;
	private double latitude;

	/**
	 * Takes longitude first and latitude second; swapping the arguments would swap the axes on the
	 * map.
	 */
	public GuideLocation(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
	}

	public static final Parcelable.Creator<GuideLocation> CREATOR = new Parcelable.Creator<GuideLocation>() {
		@Override
		public GuideLocation createFromParcel(Parcel source) {
			// Java evaluates arguments from left to right, so the first double read becomes
			// longitude, matching the write order.
			return new GuideLocation(source.readDouble(), source.readDouble());
		}

		@Override
		public GuideLocation[] newArray(int size) {
			return new GuideLocation[size];
		}
	};
}
