/*
 * Page row pairing a groupCode with a userinfoCode, read by UmGroupService.
 */
package cn.com.qj.bff.domain.um;

import lombok.Data;

@Data
public class UmGroupListReDomain {

	private String groupCode;

	private String userinfoCode;

	private String tenantCode;
}
