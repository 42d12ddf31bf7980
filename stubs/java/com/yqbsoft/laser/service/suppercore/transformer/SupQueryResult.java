// Stand-in for the laser framework's query result (not served by any registry): one page of rows and the count of all that matched.
package com.yqbsoft.laser.service.suppercore.transformer;

import java.util.List;

import lombok.Data;

@Data
public class SupQueryResult<T> {

	private List<T> list;

	private long total;
}
