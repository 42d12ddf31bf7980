/*
 * Reply bean for JSON answers, where errorCode and msg describe a failure and dataObj carries a
 * result; Lombok generates its accessors and equals.
 */
package cn.com.qj.bff.core.bean;

import lombok.Data;

@Data
public class HtmlJsonReBean {

	public static final String ERRORCODE = "error";

	private String errorCode;

	private String msg;

	private Object dataObj;

	public HtmlJsonReBean() {
	}

	public HtmlJsonReBean(String errorCode, String msg) {
		this.errorCode = errorCode;
		this.msg = msg;
	}

	public HtmlJsonReBean(Object dataObj) {
		this.dataObj = dataObj;
	}
}
