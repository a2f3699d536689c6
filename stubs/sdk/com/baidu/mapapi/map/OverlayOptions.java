package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions. Markers are the only overlay the app adds.
 */
public abstract class OverlayOptions {
}
