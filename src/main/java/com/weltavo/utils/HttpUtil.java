/*
 * Sends HTTP POST requests with Apache HttpClient and returns each response body as a string.
 * getPostJson wraps a method name and payload in a fixed JSON envelope, posts it as one
 * URL-encoded form field, and swallows failures. httpsend uploads a local file as multipart data
 * and lets exceptions reach the caller. Each call builds its own client, so calls share no state.
 */
package com.weltavo.utils;

import android.widget.Toast;

import com.lanvilor.base.HOApplication;

import internal.org.apache.http.entity.mime.MultipartEntity;
import internal.org.apache.http.entity.mime.content.ContentBody;
import internal.org.apache.http.entity.mime.content.FileBody;
import internal.org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class HttpUtil
{
	/**
	 * Returns the response body, or an empty string when the network check fails or a caught
	 * exception occurs, so callers cannot tell an empty reply from a failure.
	 */
	public static String getPostJson(String method, String jsonstr)
	{
		String retSrc = "";
		try {
			
			if (Network.checkNetWork(HOApplication.getContext())) {
				// jsonstr is spliced in raw and must already be a JSON value, while method is
				// quoted without escaping; for example "login" and {"id":5} give
				// {"type":1,"action":"","method":"login","data":{"id":5}}.
				String requestStr = "{\"type\":1,\"action\":\"\",\"method\":\""+method+"\",\"data\":"
						+ jsonstr + "}";
				System.out.println(requestStr);
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				parameters.add(new BasicNameValuePair("request", requestStr));
				HttpPost request = new HttpPost("");
				// The envelope travels as the value of the single form field request,
				// percent-encoded as UTF-8, not as a JSON body.
				UrlEncodedFormEntity ent = new UrlEncodedFormEntity(parameters, "UTF-8");
				request.setEntity(ent);
				request.setHeader("Accept", "application/json");
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse httpResponse = httpclient.execute(request);
				retSrc = EntityUtils.toString(httpResponse.getEntity());
			} else {
				// Duration 1 is Toast.LENGTH_LONG.
				Toast.makeText(HOApplication.getContext(), "无法连接网络", 1).show();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return retSrc;
	}
	
	/**
	 * Returns the response body, or an empty string when the response has no entity.
	 */
	public static String httpsend(String path,String uploadUrl,String memberId)throws Exception
	{ 
			HttpClient client = new DefaultHttpClient(); 
			HttpPost httpPost = new HttpPost(uploadUrl); 
			client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1); 
			client.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "utf-8");
			File file = new File(path); 
			MultipartEntity mpEntity = new MultipartEntity(); 
			ContentBody cbfile = new FileBody(file); 
			// When memberId is null the request carries only the file part.
			if(memberId!=null){
				StringBody key = new StringBody(memberId,Charset.forName("utf-8"));
				mpEntity.addPart("memberId", key);
			}
			mpEntity.addPart("file1", cbfile);
			httpPost.setEntity(mpEntity); 
			HttpResponse response = client.execute(httpPost); 
			HttpEntity resEntity = response.getEntity(); 
			String result="";
			if(resEntity!=null){
				result=EntityUtils.toString(resEntity);
			}
			// The entity is consumed after being read, and only then is the connection manager
			// shut down.
			if (resEntity != null) { 
				resEntity.consumeContent(); 
			} 
			client.getConnectionManager().shutdown();
				return result;
	}
}
