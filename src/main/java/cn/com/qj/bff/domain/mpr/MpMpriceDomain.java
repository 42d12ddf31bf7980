/*
 * Price row posted as JSON to the mprice save and update calls, and read back through its subclass
 * from get and page queries.
 */
package cn.com.qj.bff.domain.mpr;

import lombok.Data;

@Data
public class MpMpriceDomain {

	private Integer mpriceId;

	private String mpriceCode;

	private String mpriceType;

	private String mpriceOpcode1;

	private String mpriceOpcode3;

	private String mpriceOpcode7;

	private String channelCode;

	private Integer dataState;

	private String tenantCode;
}
