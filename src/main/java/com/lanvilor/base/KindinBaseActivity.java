/*
 * Abstract base activity with a title setter and an inner handler for the server's JSON envelope.
 * handleJsonResult checks resultStatus, then passes the data field, by its JSON type, to one of
 * two hooks that subclasses must override; it returns an error message string or null.
 */
package com.lanvilor.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.weltavo.utils.OnClickUtils;
import com.lanvilor.cits.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class KindinBaseActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 设置头部标题
	 * @param title
	 */
	public void setTopTitle(String title){
		if(findViewById(R.id.tv_top_title) != null)
        {
            TextView tv = (TextView) findViewById(R.id.tv_top_title);
            tv.setText(title);
        }
		// This call runs whether or not the title view exists in the current layout.
		new OnClickUtils(this).detailClik();
	}
	
	/**
	 * 返回Json处理类
	 */
	 public class KindinJsonHandler {
	        private Context ctx;



	        public KindinJsonHandler(Context ctx) {
	            this.ctx = ctx;
	        }

	        public String handleJsonResult(JSONObject jsonObj) throws JSONException {

	            // Only a resultStatus equal to the string "0" counts as success; a missing key or
	            // any other value takes the error branch. On success without data, errMsg is
	            // returned, and getString throws JSONException if that key is also absent.
	            if (jsonObj.has("resultStatus") && jsonObj.getString("resultStatus").equals("0")) {
	                if (!jsonObj.has("data")) {
	                    return jsonObj.getString("errMsg");
	                }
	                Object data = jsonObj.get("data");
	                if (data instanceof JSONObject) {
	                    JSONObject jo = (JSONObject) data;
	                    handleJsonObjectData(jo);
	                } else if (data instanceof JSONArray) {
	                    JSONArray ja = (JSONArray) data;
	                    handleJsonArrayData(ja);
	                }
	            } else {
	                if (jsonObj.has("errMsg")) {
	                	return jsonObj.getString("errMsg");
	                } 

	            }
	            // Null means the data went to a hook, the data was neither an object nor an array,
	            // or the failure carried no errMsg.
	            return null;
	        }

	        /**
	         * Both hooks throw by default, so a subclass must override the one that matches the
	         * data shape it expects.
	         */
	        protected void handleJsonObjectData(JSONObject jo) throws JSONException {
	            throw new RuntimeException("需要自行实现该方法");
	        }

	        protected void handleJsonArrayData(JSONArray ja) throws JSONException {
	            throw new RuntimeException("需要自行实现该方法");
	        }
	    }
}
