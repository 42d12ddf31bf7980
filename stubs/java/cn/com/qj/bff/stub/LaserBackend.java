// Stand-in for the laser backend (the platform's mpr price and um user services), which can't be had here:
// in-memory tables behind POST /<anything>/<service>.<table>.<method>, JSON in and out.
// Run by itself: LaserBackend [port] (8090 when none is given).
package cn.com.qj.bff.stub;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class LaserBackend {

	private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();

	private final ObjectMapper objectMapper = new ObjectMapper();

	private final Map<String, Integer> lastIds = new HashMap<>();

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new LaserBackend()::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String[] api = exchange.getRequestURI().getPath().replaceFirst(".*/", "").split("\\.");
		Object answer = answer(api[1], api[2], objectMapper.readValue(exchange.getRequestBody(), Map.class));
		byte[] body = null == answer ? new byte[0] : objectMapper.writeValueAsBytes(answer);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length > 0 ? body.length : -1);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private Object answer(String table, String method, Map<String, Object> param) {
		List<Map<String, Object>> rows = tables.computeIfAbsent(table, key -> new ArrayList<>());
		String idName = table + "Id";
		if (method.endsWith("LoadCache")) {
			return new HtmlJsonReBean(rows.size());
		}
		if (method.startsWith("query")) {
			return query(rows, param);
		}
		if (method.startsWith("save")) {
			param.put(idName, lastIds.merge(table, 1, Integer::sum));
			rows.add(param);
			return new HtmlJsonReBean(param.get(idName));
		}
		Map<String, Object> row = rows.stream().filter(r -> text(r.get(idName)).equals(text(param.get(idName))))
				.findFirst().orElse(null);
		if (method.startsWith("get")) {
			return row;
		}
		if (null == row) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "no such " + idName);
		}
		if (method.startsWith("delete")) {
			rows.remove(row);
		} else if (method.endsWith("State")) {
			if (!text(row.get("dataState")).equals(text(param.get("oldDataState")))) {
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "dataState is " + row.get("dataState"));
			}
			row.put("dataState", param.get("dataState"));
		} else {
			param.forEach((key, value) -> row.put(key, null == value ? row.get(key) : value));
		}
		return new HtmlJsonReBean();
	}

	private SupQueryResult<Map<String, Object>> query(List<Map<String, Object>> rows, Map<String, Object> param) {
		boolean fuzzy = "true".equals(text(param.get("fuzzy")));
		List<Map.Entry<String, Object>> conditions = param.entrySet().stream()
				.filter(condition -> rows.stream().anyMatch(row -> row.containsKey(condition.getKey())))
				.collect(Collectors.toList());
		List<Map<String, Object>> found = rows.stream()
				.filter(row -> conditions.stream().allMatch(condition -> matches(row.get(condition.getKey()), condition.getValue(), fuzzy)))
				.collect(Collectors.toList());
		if ("true".equals(text(param.get("order")))) {
			Collections.reverse(found);
		}
		int size = Integer.parseInt(text(param.getOrDefault("rows", found.size())));
		int from = Math.min(found.size(), (Integer.parseInt(text(param.getOrDefault("page", 1))) - 1) * size);
		SupQueryResult<Map<String, Object>> result = new SupQueryResult<>();
		result.setList(found.subList(from, Math.min(found.size(), from + size)));
		result.setTotal(found.size());
		return result;
	}

	private boolean matches(Object field, Object condition, boolean fuzzy) {
		return Arrays.stream(text(condition).split(","))
				.anyMatch(part -> fuzzy && condition instanceof String ? text(field).contains(part) : text(field).equals(part));
	}

	private String text(Object value) {
		return String.valueOf(value);
	}
}
