/*
 * Caches JSON text on disk as one file per key under the app cache directory's ACache folder. get
 * builds a new instance each time, and every instance shares that folder, so anything written
 * through one instance can be read through another. Objects and arrays are written as their
 * toString text and parsed back on read. A missing file, an I/O error or text that does not parse
 * all return null, so callers cannot tell these cases apart.
 */
package com.lanvilor.cits.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 本地缓存：每个 key 一个文件，放在应用缓存目录的 ACache 下。没网时用上次的数据。
 */
public class ACache {

	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		// The directory is created on every construction, and the result of mkdirs is ignored.
		cacheDir.mkdirs();
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	public void put(String key, JSONObject value) {
		put(key, value.toString());
	}

	public void put(String key, JSONArray value) {
		put(key, value.toString());
	}

	public JSONObject getAsJSONObject(String key) {
		String json = getAsString(key);
		if (json == null) {
			return null;
		}
		try {
			// Content that is not a JSON object, such as an array saved under the same key,
			// returns null just like a missing key.
			return new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public JSONArray getAsJSONArray(String key) {
		String json = getAsString(key);
		if (json == null) {
			return null;
		}
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean remove(String key) {
		// delete returns false when no file exists for the key.
		return newFile(key).delete();
	}

	private void put(String key, String value) {
		FileWriter out = null;
		try {
			// FileWriter replaces any earlier file for the key and uses the platform's default
			// charset.
			out = new FileWriter(newFile(key));
			out.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private String getAsString(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(file));
			StringBuilder sb = new StringBuilder();
			String line;
			// readLine drops line breaks. The stored JSON comes from toString without indenting,
			// so it has no raw newlines to lose.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private File newFile(String key) {
		// The file name is the key's hash code in decimal, so "a" is stored as "97". Keys with
		// equal hash codes map to the same file.
		return new File(cacheDir, key.hashCode() + "");
	}
}
