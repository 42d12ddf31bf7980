/*
 * Reply type of the mpriceMem get and page queries, with no fields of its own.
 */
package cn.com.qj.bff.domain.mpr;

public class MpMpriceMemReDomain extends MpMpriceMemDomain {
}
