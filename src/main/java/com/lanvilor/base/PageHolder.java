/*
 * Holds paging state and the returned rows for a list request. setRecordNum derives totalPage from
 * pageSize and clamps pageNumber. getStart and getEnd compute the current page's record range from
 * those fields, so pageSize should be set before recordNum.
 */
package com.lanvilor.base;

import java.util.List;

/**
 * 此类主要用于 后台返回存储的数据
 */

public class PageHolder {
	  public int pageNumber=0;
      public int pageSize=6;
      public int totalPage=1;
      public long recordNum;
      private long start;
      private long end;
      private List dataList= null;
      private String orderFiled = "";
      private boolean asc = false;

         public boolean isAsc() {
		return asc;
	}

	public void setAsc(boolean asc) {
		this.asc = asc;
	}

	public String getOrderFiled() {
		return orderFiled;
	}

	public void setOrderFiled(String orderFiled) {
		this.orderFiled = orderFiled;
	}

	/**
	 * Page numbers are 1-based: page 3 with pageSize 6 gives start 12. With pageNumber 0, the
	 * initial value, neither branch runs and the last stored start is returned.
	 */
	public long getStart() {
         if(this.pageNumber==1){
        	 start=0;
         }else if(this.pageNumber>1){
        	 start=pageSize*(pageNumber-1);
         }
    	return start;
    }

    public void setStart(long start) {
    	this.start= start;
    }

    public long getEnd() {
    	// The last page ends at recordNum: with 15 records, pageSize 6 and totalPage 3, page 2
    	// ends at 12 and page 3 at 15.
    	if(this.pageNumber==this.totalPage) {
			end=this.recordNum;
		 }else {
			end=this.pageNumber*pageSize;
		 }
    	return end;
    }

    public void setEnd(long end) {
    	this.end= end;
    }

    public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		if(pageNumber<1)
		    this.pageNumber=1;
		else
		    this.pageNumber = pageNumber;
	}
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
     public PageHolder(){
       super();
     }
	public int getCurPage(){
		return this.pageNumber;
	}
	public void setRecordNum(long recordNum){
		this.recordNum=recordNum;
		// Rounds up: 13 records at 6 per page gives 2 + 1 = 3 pages. Zero records gives 0 pages,
		// and a pageSize of 0 makes the division throw ArithmeticException.
		this.totalPage=(int)(recordNum/pageSize)+(recordNum%pageSize==0?0:1);
		if(this.pageNumber>this.totalPage){
			this.pageNumber=this.totalPage;
		}
	}
	public long getRecordNum(){
		return this.recordNum;
	}

	public List getDataList() {
		return dataList;
	}

	public void setDataList(List dataList) {
		this.dataList = dataList;
	}
}
