/*
 * Reply type of the mpriceConf get and page queries, with no fields of its own.
 */
package cn.com.qj.bff.domain.mpr;

public class MpMpriceConfReDomain extends MpMpriceConfDomain {
}
