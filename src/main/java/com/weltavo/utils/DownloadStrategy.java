/*
 * Sends requests through HttpRequest and turns the response text into Java objects with Gson or
 * org.json. Each request method sends params by GET or POST and keeps the raw body in the shared
 * sb field. Every method except requestStr runs hasErrorKey on a non-empty body and throws an
 * error reply as ErrorCodeException carrying a parsed ErrorModel. The methods then differ in how
 * they read the body: as one typed object, as a JsonModel whose ext part is re-typed, or by
 * following a slash-separated path into the JSON. bachToDb uses getJsonModel to fetch records
 * newer than the local table's latest updDate and stores them through DbHelper.
 */
package com.weltavo.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.weltavo.db.DbHelper;
import com.weltavo.vo.Favourites;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DownloadStrategy {

	private HttpRequest request = null;
	/**
	 * Holds the body of the latest request and is replaced by every call, so a result must be read
	 * before the next request on the same instance.
	 */
	private StringBuilder sb = null;
	private Gson gson = null;

	public DownloadStrategy() {
		if (request == null) {
			request = new HttpRequest();
		}
		sb = new StringBuilder();
		gson = new Gson();

	}

	/**
	 * 下载后批量保存
	 * 
	 * @param obj
	 *            Ext 需要解析的类型
	 * @param cls
	 *            对应DB中创建的Entity实例
	 * @param url
	 */
	public void bachToDb(Object obj, Object cls, String url) {
		try {
			Map<String,Object> params = new HashMap<String,Object>();
			// The entity's simple class name is used as the table name, so cls's class must match
			// an existing table that has an updDate column.
			String className = cls.getClass().getSimpleName();
			
			String updatetime =
					new DbHelper<>().queryMax("select max(updDate) from " + className);
			// max(updDate) is null for an empty table and is then sent as an empty string.
			if (updatetime == null) {
				updatetime = "";
			}
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("updDate", updatetime);

			// For Favourites, the favouriteType of "1" put first is replaced two lines later by
			// the entity's own value, and the memberId of BaseActivity.user is added.
			if (className.equals("Favourites")) {
				Favourites favourites=(Favourites)cls;
				map.put("favouriteType", "1");
				map.put("memberId", BaseActivity.user.getMemberId());
				map.put("favouriteType", favourites.getFavouriteType());
			}
			map.put("city", "");


			// The map goes out as one JSON string in the single RequestJson parameter, for example
			// {"updDate":"","city":""} for an empty non-Favourites table.
			String jsonstr = gson.toJson(map);
			
			
			params.put("RequestJson", jsonstr);
			JsonModel jsonModel = getJsonModel(url, params,HttpRequestType.Get, obj);


			// obj must make ext a List or this cast fails; every failure lands in the catch blocks
			// below, so nothing is saved and the caller is not told.
			List<?> list = (List<?>) jsonModel.getExt();

			if (list != null) {
				if (list.size() > 0) {
					new DbHelper().createBath(list, cls);
				}

			}

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 下载
	 * 
	 * @param url
	 *            地址
	 * @param params
	 *            参数Map
	 * @param request_type
	 *            请求方式：post、get
	 * @param obj
	 *            需要解析的对象。如：TypeToken<List<Map<String, Object>>>(){}, 当为null时则以String返回
	 * @return 返回解析后的对象。
	 * @throws ConnectTimeoutException
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws ErrorCodeException
	 * @throws JSONException
	 */
	public Object download(String url, Map<String, Object> params,
			HttpRequestType request_type, Object obj)
			throws ConnectTimeoutException, ClientProtocolException,
			IOException, ErrorCodeException, JSONException {
		// A null request_type makes this switch throw NullPointerException.
		switch (request_type) {
		case Post:
			sb = request.post(params, url);
			break;
		case Get:
			sb = request.get(params, url);
			break;
		}
		ErrorModel model = null;
		if (params != null) {
			if (params.containsKey("assetId")) {

			}
		}
		// 判断是否有错误
		if (sb.length() > 0) {
			// An error reply is read leniently into ErrorModel and thrown, so the caller gets
			// ErrorCodeException instead of a value.
			if (hasErrorKey(sb.toString())) {
				JsonReader reader = new JsonReader(new StringReader(
						sb.toString()));
				reader.setLenient(true);
				model = gson.fromJson(reader, ErrorModel.class);
				throw new ErrorCodeException(model);
			}
		}
		// obj is cast to java.lang.reflect.Type, so it must be a Type, such as the result of
		// TypeToken.getType(); lenient reading lets Gson accept loosely formed JSON.
		if (obj != null) {
			JsonReader reader = new JsonReader(new StringReader(sb.toString()));
			reader.setLenient(true);
			Object classmodel = gson.fromJson(reader, (Type) obj);

			return classmodel;
		} else

		{
			return sb.toString();
		}
	}

	/**
	 * 下载
	 * 
	 * @param url
	 *            地址
	 * @param params
	 *            参数Map
	 * @param request_type
	 *            请求方式：post、get
	 * @param obj
	 *            需要解析的对象。如：TypeToken<List<Map<String, Object>>>(){}, 当为null时不转换Ext
	 * @return
	 *         返回<JsonModel>的解析后的对象。如：当类型为TypeToken<List<Map<String,Object>>>时，则返回的为ListMap
	 *         ,当不为空时则为<Bean>如：PersonInfoEx
	 * @throws ConnectTimeoutException
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws ErrorCodeException
	 * @throws JSONException
	 */
	@SuppressWarnings("unchecked")
	public JsonModel getJsonModel(String url, Map<String, Object> params,
			HttpRequestType request_type, Object obj)
			throws ConnectTimeoutException, ClientProtocolException,
			IOException, ErrorCodeException, JSONException {
		// params must not be null here, because it is read for logging before the request is sent.
		System.out.println("访问服务器端的地址＝＝＝＝＝＝＝＝＝＝" + url + "?RequestJson="
				+ params.get("RequestJson"));
		switch (request_type) {
		case Post:

			sb = request.post(params, url);
			System.out.println("result================" + sb);
			break;
		case Get:
			sb = request.get(params, url);
			System.out.println("result================" + sb);
			break;
		}
		ErrorModel model = null;
		// error处理：

		if (params != null) {
			if (params.containsKey("assetId")) {

			}
		}

		if (sb.length() > 0) {
			if (hasErrorKey(sb.toString())) {
				JsonReader reader = new JsonReader(new StringReader(
						sb.toString()));
				reader.setLenient(true);
				model = gson.fromJson(reader, ErrorModel.class);
				throw new ErrorCodeException(model);
			}
		}
		JsonModel jsonModel = null;
		JsonReader reader = new JsonReader(new StringReader(sb.toString()));
		reader.setLenient(true);
		// ext is first parsed in whatever form JsonModel declares, then written back to JSON and
		// read again as obj, which gives it the caller's type.
		if (obj == null) {
			jsonModel = gson.fromJson(reader, JsonModel.class);
		} else {
			jsonModel = gson.fromJson(reader, JsonModel.class);
			Object obj2;
			// An empty-string ext is kept as it is; a null ext serialises to "null", which reads
			// back as null.
			if (!"".equals(jsonModel.getExt())) {
				String ext = gson.toJson(jsonModel.getExt());

				if (StringUtils.isNotEmpty(ext)) {
					obj2 = gson.fromJson(ext, (Type) obj);
					jsonModel.setExt(obj2);
				}
			}

		}
		return jsonModel;
	}

	/**
	 * 通過json对接服务器端
	 * 
	 * @param url
	 *            地址
	 * @param vo
	 *            对象
	 * @param obj
	 *            需要解析的对象。如：TypeToken<List<Map<String, Object>>>(){}, 当为null时不转换Ext
	 * @return 返回<JsonModel>的解析后的对象。如：当类型为TypeToken<List<Map<String,Object>>>
	 *         时，则返回的为ListMap ,当不为空时则为<Bean>如：PersonInfoEx
	 * @throws Exception
	 */
	public JsonModel getJsonModelForJson(String url, Object vo, Object obj)
			throws Exception {

		// The whole vo becomes the RequestJson parameter, and this call always uses POST.
		String jsonstr = gson.toJson(vo);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("RequestJson", jsonstr);
		return getJsonModel(url, params, HttpRequestType.Post, obj);

	}

	/**
	 * 下载
	 * 
	 * @param url
	 *            地址
	 * @param params
	 *            参数Map
	 * @param request_type
	 *            请求方式：post、get
	 * @param obj
	 *            需要解析的对象。如：TypeToken<List<Map<String, Object>>>(){}, 当为null时则以String返回
	 * @param path
	 * @param isList
	 *            true:path的最后一个节点是array，false:path的最后一个节点不是array
	 * @return
	 */
	public Object downloadSp(String url, Map<String, Object> params,
			HttpRequestType request_type, Object obj, String path,
			boolean isList) throws ConnectTimeoutException,
			ClientProtocolException, IOException, ErrorCodeException,
			JSONException {
		switch (request_type) {
		case Post:
			sb = request.post(params, url);
			break;
		case Get:
			sb = request.get(params, url);
			break;
		}
		ErrorModel model = null;
		// error处理：

		if (params != null) {
			if (params.containsKey("assetId")) {

			}
		}

		if (sb.length() > 0) {
			if (hasErrorKey(sb.toString())) {
				JsonReader reader = new JsonReader(new StringReader(
						sb.toString()));
				reader.setLenient(true);
				model = gson.fromJson(reader, ErrorModel.class);
				throw new ErrorCodeException(model);
			}
		}
		if (obj != null) {
			// 获取path的信息
			String json = "";
			// split drops trailing empty strings, so "data/items/" acts like "data/items", and a
			// path made only of slashes gives an empty array and falls back to the whole body.
			String[] str = path.split("/");
			// 根据分隔的，拿到指路径
			if (str != null && str.length > 0) {
				// With isList, every segment but the last names a nested object and the last names
				// an array, so "data/items" gives body.data.items; without it, every segment names
				// an object.
				if (isList) {
					try {
						JSONArray jsonArray = new JSONArray();
						JSONObject jsdat = new JSONObject(sb.toString());
						int t = str.length - 1;
						for (int i = 0; i < str.length; i++) {
							if (i != t) {
								jsdat = jsdat.getJSONObject(str[i]);
							} else {
								jsonArray = jsdat.getJSONArray(str[i]);
							}
						}
						json = jsonArray.toString();
					} catch (JsonSyntaxException e) {
						e.printStackTrace();

					}
				} else {
					try {
						JSONObject jsdat = new JSONObject(sb.toString());
						for (int i = 0; i < str.length; i++) {
							jsdat = jsdat.getJSONObject(str[i]);
						}
						json = jsdat.toString();
					} catch (JsonSyntaxException e) {
						e.printStackTrace();

					}
				}
			} else {
				json = sb.toString();
			}
			JsonReader reader = new JsonReader(new StringReader(json));
			reader.setLenient(true);
			Object classmodel = gson.fromJson(reader, (Type) obj);

			return classmodel;
		} else

		{
			return sb.toString();
		}
	}

	public String getJsonValue(String url, Map<String, Object> params,
			HttpRequestType request_type, String path)
			throws ConnectTimeoutException, ClientProtocolException,
			IOException, ErrorCodeException, JSONException {
		switch (request_type) {
		case Post:
			sb = request.post(params, url);
			break;
		case Get:
			sb = request.get(params, url);
			break;
		}

		ErrorModel model = null;
		// error处理：

		if (params != null) {
			if (params.containsKey("assetId")) {

			}
		}

		if (sb.length() > 0) {
			if (hasErrorKey(sb.toString())) {
				JsonReader reader = new JsonReader(new StringReader(
						sb.toString()));
				reader.setLenient(true);
				model = gson.fromJson(reader, ErrorModel.class);
				throw new ErrorCodeException(model);
			}
		}

		// 获取path的信息
		String json = "";
		// Each segment but the last descends into a nested object and the last is read with
		// getString, so "data/token" returns body.data.token as text.
		String[] str = path.split("/");
		// 根据分隔的，拿到指路径
		if (str != null && str.length > 0) {
			try {
				JSONObject jsdat = new JSONObject(sb.toString());
				for (int i = 0; i < str.length; i++) {
					// 不是最后一个的都为获取
					if (i < str.length - 1) {
						jsdat = jsdat.getJSONObject(str[i]);
					} else {

						json = jsdat.getString(str[i]);
					}

				}// 取最后一个string
				return json;
			} catch (JsonSyntaxException e) {
				e.printStackTrace();

			}
		} else {
			json = sb.toString();

		}

		return json;
	}

	/**
	 * 请求并返回去除首尾空白的原始字符串
	 * 
	 * @param url
	 * @param params
	 * @param request_type
	 * @return
	 * @throws Exception
	 */
	public String requestStr(String url, Map<String, Object> params,
			HttpRequestType request_type) throws Exception {
		switch (request_type) {
		case Post:

			sb = request.post(params, url);
			break;
		case Get:
			sb = request.get(params, url);
			break;
		}
		// No error check is made; the body comes back with leading and trailing whitespace
		// removed.
		return sb.toString().trim();
	}

	/**
	 * Checks only the top-level keys of a JSON object for the case-sensitive substring error:
	 * {"errorMsg":"x"} gives true, while {"data":{"error":1}} and {"hasError":true} give false. An
	 * array or any other non-object first value gives false, and a body whose first value cannot
	 * be parsed falls back to a substring search of the whole text.
	 */
	private boolean hasErrorKey(String body) {
		try {
			Object value = new JSONTokener(body).nextValue();
			if (value instanceof JSONObject) {
				Iterator<?> keys = ((JSONObject) value).keys();
				while (keys.hasNext()) {
					if (String.valueOf(keys.next()).indexOf("error") > -1) {
						return true;
					}
				}
			}
			return false;
		} catch (JSONException e) {
			return body.indexOf("error") > -1;
		}
	}

}
