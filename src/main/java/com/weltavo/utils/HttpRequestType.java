/*
 * Names the two request methods, Get and Post.
 */
package com.weltavo.utils;

/**
 * 请求方式
 */
public enum HttpRequestType {
	Get, Post
}
