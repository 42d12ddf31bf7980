/*
 * Reply type of the userinfoQua page query, adding nothing to its parent.
 */
package cn.com.qj.bff.domain.um;

public class UmUserinfoQuaReDomain extends UmUserinfoQuaDomain {
}
