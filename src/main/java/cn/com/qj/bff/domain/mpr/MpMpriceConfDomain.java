/*
 * Price configuration row posted as JSON to the mpriceConf save and update calls.
 */
package cn.com.qj.bff.domain.mpr;

import lombok.Data;

@Data
public class MpMpriceConfDomain {

	private Integer mpriceConfId;

	private String mpriceCode;

	private Integer dataState;

	private String tenantCode;
}
