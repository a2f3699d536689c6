/*
 * Groups what is shown for one destination: combo tour products, one-day tour products, scenic
 * spots and the destination's own info. The three lists start as empty ArrayLists, so a fresh
 * object can be iterated without null checks. desInfoVO starts null, and the setters store
 * whatever they are given, null included.
 */
package com.lanvilor.cits.short_tour.entity;

import java.util.ArrayList;
import java.util.List;

public class DestinationEntity {

	private List<ShortTourComboEntity> pakages_info_list = new ArrayList<ShortTourComboEntity>();//组合旅游产品
	private List<ShortTourBaseInfoEntity> one_day_travel = new ArrayList<ShortTourBaseInfoEntity>();//一日游产品信息
	private List<ScenicEntity> scenicInfo_list = new ArrayList<ScenicEntity>();//1-5级景点信息
	private DesInfoVO desInfoVO;//目的地信息
	
	public List<ShortTourComboEntity> getPakages_info_list() {
		return pakages_info_list;
	}
	public void setPakages_info_list(List<ShortTourComboEntity> pakages_info_list) {
		this.pakages_info_list = pakages_info_list;
	}
	public List<ShortTourBaseInfoEntity> getOne_day_travel() {
		return one_day_travel;
	}
	public void setOne_day_travel(List<ShortTourBaseInfoEntity> one_day_travel) {
		this.one_day_travel = one_day_travel;
	}
	public List<ScenicEntity> getScenicInfo_list() {
		return scenicInfo_list;
	}
	public void setScenicInfo_list(List<ScenicEntity> scenicInfo_list) {
		this.scenicInfo_list = scenicInfo_list;
	}
	public DesInfoVO getDesInfoVO() {
		return desInfoVO;
	}
	public void setDesInfoVO(DesInfoVO desInfoVO) {
		this.desInfoVO = desInfoVO;
	}
	
}
