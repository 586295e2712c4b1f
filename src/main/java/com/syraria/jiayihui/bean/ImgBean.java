/*
 * Public-field holder for a status, a msg and a list of url and picurl pairs.
 */
package com.syraria.jiayihui.bean;

import java.util.List;

public class ImgBean {

	public String status;
	public String msg;
	public List<ImgData> data;


	public class ImgData {

		public String url;
		public String picurl;
	}

}
