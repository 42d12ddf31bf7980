/*
 * Reply type of the mprice get and page queries, with no fields of its own.
 */
package cn.com.qj.bff.domain.mpr;

public class MpMpriceReDomain extends MpMpriceDomain {
}
