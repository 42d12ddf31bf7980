/*
 * Row posted to the mpriceMem save and update calls, pairing an mpriceCode with a value.
 */
package cn.com.qj.bff.domain.mpr;

import lombok.Data;

@Data
public class MpMpriceMemDomain {

	private Integer mpriceMemId;

	private String mpriceCode;

	private String mpriceMemValue;

	private Integer dataState;

	private String tenantCode;
}
