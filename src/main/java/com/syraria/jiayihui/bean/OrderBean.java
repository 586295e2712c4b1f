/*
 * Public-field holder for a status, a msg and order entries; creattime is a boxed Long and can be
 * null.
 */
package com.syraria.jiayihui.bean;

import java.util.List;

public class OrderBean {

	public String status;
	public String msg;
	public List<OrderData> data;

	public class OrderData {

	    public Long creattime;
		public String id;
		public String price;
		public String name;
		public String status;
		public String type;
		public String datetime;
		public String timee;
        public String week;
	}
}
