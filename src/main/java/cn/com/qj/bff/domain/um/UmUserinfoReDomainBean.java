/*
 * User row of the userinfo page and list queries, with its code, userinfoDischannelcode and
 * tenant.
 */
package cn.com.qj.bff.domain.um;

import lombok.Data;

@Data
public class UmUserinfoReDomainBean {

	private String userinfoCode;

	private String userinfoDischannelcode;

	private String tenantCode;
}
