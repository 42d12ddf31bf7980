/*
 * Qualification row of one user as read from the userinfoQua page query; field names are the JSON
 * keys Jackson binds.
 */
package cn.com.qj.bff.domain.um;

import lombok.Data;

@Data
public class UmUserinfoQuaDomain {

	private String userinfoCode;

	private String userinfoQuaKey;

	private String userinfoQuaVaule;

	private String userinfoQuaVaule1;

	private String userinfoQuaVaule2;

	private String tenantCode;
}
