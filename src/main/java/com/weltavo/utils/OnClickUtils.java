/*
 * Handles clicks on an activity's back view and five bottom tab buttons with one listener object.
 * The constructor keeps a context that every method casts to Activity. bottomOnClick marks the
 * current tab as selected and registers this listener on the other tabs that exist. onClick then
 * dispatches on the clicked view's id.
 */
package com.weltavo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.lanvilor.cits.R;
import com.lanvilor.cits.activity.VacationLandListActivity;

public class OnClickUtils implements View.OnClickListener
{

	/**
	 * Must be an Activity, because each method casts it; any other Context throws
	 * ClassCastException on first use.
	 */
	private Context context;
	public OnClickUtils(Context context)
	{
		this.context = context;
	}
   
	/**
	 * 二级界面返回监听
	 */
    public void detailClik(){   	
    	// A layout without the back view is skipped instead of throwing.
    	if(((Activity) context).findViewById(R.id.ll_title_back)!=null){
    		((Activity) context).findViewById(R.id.ll_title_back).setOnClickListener(this);
        
    	}
    }
	
    /**
     * cuurent picks the highlighted tab: 1 rb_home_home, 2 rb_home_tj, 3 rb_home_yd, 4
     * rb_home_yyb, 5 rb_home_uc. That button gets its click drawable and checked text color but no
     * listener, so tapping it does nothing here. Each other tab present gets this listener. For
     * example, bottomOnClick(2) highlights rb_home_tj and registers the other four. Any other
     * value highlights none.
     */
    public void bottomOnClick(int cuurent){
    	if(((Activity) context).findViewById(R.id.rb_home_yd)!=null){
	    	if(cuurent==3){
	    		RadioButton radio = ((RadioButton)((Activity) context).findViewById(R.id.rb_home_yd));
	    		radio.setCompoundDrawablesRelativeWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.main_tab_reserve_click),null,null);
	    		radio.setTextColor(context.getResources().getColor(R.color.main_tab_checked_color));
	    	}else{
	    		((Activity) context).findViewById(R.id.rb_home_yd).setOnClickListener(this);
	    	}
    	}
    	
		if(((Activity) context).findViewById(R.id.rb_home_tj)!=null){
			if(cuurent==2){
				RadioButton radio = ((RadioButton)((Activity) context).findViewById(R.id.rb_home_tj));
		    	radio.setCompoundDrawablesRelativeWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.main_tab_rec_click),null,null);
				radio.setTextColor(context.getResources().getColor(R.color.main_tab_checked_color));
			}else{
				((Activity) context).findViewById(R.id.rb_home_tj).setOnClickListener(this);
			}
		}
   	
    	if(((Activity) context).findViewById(R.id.rb_home_home)!=null){
    		if(cuurent==1){
    			RadioButton radio = ((RadioButton)((Activity) context).findViewById(R.id.rb_home_home));
		    	radio.setCompoundDrawablesRelativeWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.main_tab_home_click),null,null);
				radio.setTextColor(context.getResources().getColor(R.color.main_tab_checked_color));
    		}else{
    			((Activity) context).findViewById(R.id.rb_home_home).setOnClickListener(this);
    		}
    	}

    	if(((Activity) context).findViewById(R.id.rb_home_yyb)!=null){
    		if(cuurent==4){
				RadioButton radio = ((RadioButton)((Activity) context).findViewById(R.id.rb_home_yyb));
		    	radio.setCompoundDrawablesRelativeWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.main_tab_yue_click),null,null);
				radio.setTextColor(context.getResources().getColor(R.color.main_tab_checked_color));
    		}else{
    			((Activity) context).findViewById(R.id.rb_home_yyb).setOnClickListener(this);
    		}
    	}
    	
    	if(((Activity) context).findViewById(R.id.rb_home_uc)!=null){
    		if(cuurent==5){
    			RadioButton radio = ((RadioButton)((Activity) context).findViewById(R.id.rb_home_uc));
		    	radio.setCompoundDrawablesRelativeWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.main_tab_my_click),null,null);
				radio.setTextColor(context.getResources().getColor(R.color.main_tab_checked_color));
    		}else{
    			((Activity) context).findViewById(R.id.rb_home_uc).setOnClickListener(this);
    		}
    	}
	
    }
	/**
	 * Only two ids act. The back view finishes the activity, and rb_home_yd opens
	 * VacationLandListActivity. Clicks on the other registered tabs match no case and are ignored.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_title_back:
			((Activity) context).finish();
			break;	
		case R.id.rb_home_yd:
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
			intent.setClass(context, VacationLandListActivity.class);	
			((Activity) context).startActivity(intent);
			break;
		
		}
	}

}
