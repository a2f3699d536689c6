/*
 * Shows the "ResourceAddInfoList" extra as a stack of bordered boxes, one per entry, in list
 * order. Each box holds the subtitle at text size 18 and the description after
 * StringTool.htmlToText. The views are built in code and appended to ll_resadd. With a null or
 * empty list nothing is added.
 */
package com.lanvilor.cits;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavo.utils.DenUtils;
import com.weltavo.utils.StringTool;
import com.weltavo.vo.ResourceAddInfo;
import com.lanvilor.base.BaseActivity;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * 自由行  资源信息附加信息
 */
public class ResourceAddActivity extends BaseActivity {

	@InjectView(R.id.ll_resadd)
	private LinearLayout ll_resadd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_resource_add);
			setTopTitle("详细信息");
			intent = getIntent();
			// The extra must hold a serializable List of ResourceAddInfo; the cast is unchecked,
			// so the element type is not verified here.
			List<ResourceAddInfo> ResourceAddInfoList=(List<ResourceAddInfo>)intent.getSerializableExtra("ResourceAddInfoList");
			if(null!=ResourceAddInfoList && ResourceAddInfoList.size()>0){
				for (int j = 0; j < ResourceAddInfoList.size(); j++) {
					ResourceAddInfo rai=ResourceAddInfoList.get(j);
					
					LinearLayout ll = new LinearLayout(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ll.setLayoutParams(params);
					//纵向排列
					ll.setOrientation(LinearLayout.VERTICAL);
					// 背景由 drawable/border 设置
					ll.setBackgroundResource(R.drawable.border);
					// 15 dp padding on the left and right only; DenUtils.dip2px turns dp into
					// pixels.
					ll.setPadding(DenUtils.dip2px(15),0,DenUtils.dip2px(15),0);
					TextView tv1=new TextView(this);
					tv1.setTextColor(getResources().getColor(R.color.black));
					LinearLayout.LayoutParams ptv1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ptv1.setMargins(DenUtils.dip2px(5),DenUtils.dip2px(5),DenUtils.dip2px(5),DenUtils.dip2px(5));
					tv1.setText(rai.getSubTitle());
					tv1.setLayoutParams(ptv1);
					// A plain number in setTextSize is in sp; only the subtitle gets this size,
					// while the description keeps the default.
					tv1.setTextSize(18);
					ll.addView(tv1);
					
					TextView tv11=new TextView(this);
					tv11.setTextColor(getResources().getColor(R.color.black));
					LinearLayout.LayoutParams ptv11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ptv11.setMargins(DenUtils.dip2px(5),DenUtils.dip2px(5),DenUtils.dip2px(5),DenUtils.dip2px(5));
					tv11.setText(StringTool.htmlToText(rai.getDescription()));
					tv11.setLayoutParams(ptv11);
					ll.addView(tv11);
					// The box is attached after both text views are added, so each entry appears
					// below the previous one.
					ll_resadd.addView(ll);
	
	 	}
		}
	}
}
