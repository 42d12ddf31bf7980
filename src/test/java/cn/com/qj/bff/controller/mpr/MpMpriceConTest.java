/*
 * Drives the price endpoints through MockMvc against an in-process LaserBackend, covering CRUD and
 * state changes per table, the cache count, group and SKU lookups, and error replies. The backend
 * starts while the Spring context is built, so every test in the class shares its tables, and each
 * test uses its own codes to keep counts exact. The per-instance MockHttpSession carries a sign-in
 * to the later calls of the same test.
 */
package cn.com.qj.bff.controller.mpr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.com.qj.bff.stub.LaserBackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.client.RestTemplate;

@SpringBootTest
@AutoConfigureMockMvc
class MpMpriceConTest {

	/**
	 * Static because the property source method is static and runs before the context exists;
	 * laser() reuses it to seed tables directly.
	 */
	private static String laserApiUrl;

	@Autowired
	private MockMvc mockMvc;

	private final MockHttpSession session = new MockHttpSession();

	@DynamicPropertySource
	static void laserApiUrl(DynamicPropertyRegistry registry) throws IOException {
		// Port 0 lets the system pick a free port, and the trailing slash is needed because api
		// codes are appended directly.
		laserApiUrl = "http://localhost:" + LaserBackend.start(0).getAddress().getPort() + "/laser/";
		registry.add("laser.api.url", () -> laserApiUrl);
	}

	private JsonNode call(String path, Object... params) throws Exception {
		// Relative names become /web/mpr/mpMprice/<name>.json; params come as name, value pairs,
		// and an odd count throws ArrayIndexOutOfBoundsException.
		MockHttpServletRequestBuilder request = post(path.startsWith("/") ? path : "/web/mpr/mpMprice/" + path + ".json").session(session);
		for (int i = 0; i < params.length; i += 2) {
			request.param((String) params[i], String.valueOf(params[i + 1]));
		}
		// An empty response body parses to a missing node, which the final check of crud relies
		// on.
		return new ObjectMapper().readTree(mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
	}

	private void laser(String apiCode, String... fields) {
		Map<String, String> row = new HashMap<>();
		for (int i = 0; i < fields.length; i += 2) {
			row.put(fields[i], fields[i + 1]);
		}
		// Posts straight to the backend, bypassing the application, to seed the um tables that the
		// endpoints only read.
		new RestTemplate().postForObject(laserApiUrl + apiCode, row, String.class);
	}

	private void crud(String name, String idName) throws Exception {
		// Endpoint id parameter: MpMprice gives mpMpriceId and MpMpriceConf gives mpMpriceConfId,
		// while idName is the key inside returned rows.
		String idParam = "m" + name.substring(1) + "Id";
		int id = call("save" + name, "mpriceCode", name + "A", "dataState", 0).get("dataObj").asInt();
		call("save" + name, "mpriceCode", name + "B");
		// Expects the code to match as a part, so both the A and B rows count, while the exact A
		// query below finds one.
		assertEquals(2, call("query" + name + "Page", "mpriceCode", name).get("total").asInt());
		JsonNode found = call("query" + name + "Page", "mpriceCode", name + "A");
		assertEquals(1, found.get("total").asInt());
		assertEquals(id, found.at("/list/0/" + idName).asInt());
		JsonNode updated = "MpMprice".equals(name)
				? call("updateMpMprice", "mpMpriceDomain", "{\"mpriceId\":" + id + ",\"mpriceCode\":\"MpMpriceC\"}")
				: call("update" + name, idName, id, "mpriceCode", name + "C");
		assertTrue(updated.get("errorCode").isNull());
		// Moves the state from 0 to 2, matching the dataState saved above; a wrong old state is
		// expected to fail, as the errors test shows.
		assertTrue(call("update" + name + "State", idParam, id, "dataState", 2, "oldDataState", 0).get("errorCode").isNull());
		JsonNode row = call("get" + name, idParam, id);
		assertEquals(name + "C", row.get("mpriceCode").asText());
		assertEquals(2, row.get("dataState").asInt());
		assertTrue(call("delete" + name, idParam, id).get("errorCode").isNull());
		assertTrue(call("get" + name, idParam, id).isMissingNode());
	}

	@Test
	void priceSettings() throws Exception {
		crud("MpMprice", "mpriceId");
	}

	@Test
	void memberScope() throws Exception {
		crud("MpMpriceMem", "mpriceMemId");
	}

	@Test
	void priceDetails() throws Exception {
		crud("MpMpriceConf", "mpriceConfId");
	}

	@Test
	void reloadPriceCache() throws Exception {
		call("saveMpMprice", "mpriceCode", "CACHE");
		// Compares the unfiltered page total with the dataObj of the cache load as JSON nodes, so
		// type and value must both agree.
		assertEquals(call("queryMpMpricePage").get("total"), call("queryApiparamAllotLoadCache").get("dataObj"));
	}

	@Test
	void usersOfMemberGroup() throws Exception {
		// Price GP is tied to group GG; GU3 is saved as a user but never added to the group, so
		// only GU1 and GU2 should come back.
		call("saveMpMpriceMem", "mpriceCode", "GP", "mpriceMemValue", "GG");
		laser("um.groupList.saveGroupList", "groupCode", "GG", "userinfoCode", "GU1");
		laser("um.groupList.saveGroupList", "groupCode", "GG", "userinfoCode", "GU2");
		for (String userinfoCode : new String[] {"GU1", "GU2", "GU3"}) {
			laser("um.userinfo.saveUserinfo", "userinfoCode", userinfoCode);
		}
		JsonNode users = call("queryMpMpriceMemGroupCodePage", "mpriceCode", "GP");
		assertEquals(2, users.get("total").asInt());
		// Set.of throws on duplicates, so one code returned twice errors instead of failing the
		// assertion.
		assertEquals(Set.of("GU1", "GU2"), Set.of(users.at("/list/0/userinfoCode").asText(), users.at("/list/1/userinfoCode").asText()));
	}

	private void user(String userinfoCode, String brand, String... mpriceCodes) {
		laser("um.userinfo.saveUserinfo", "userinfoCode", userinfoCode, "userinfoDischannelcode", "SC");
		// The first row carries the brand in userinfoQuaVaule2; each price code is stored as an
		// mpMprice row under MH plus the user code.
		laser("um.userinfoQua.saveUserinfoQua", "userinfoCode", userinfoCode, "userinfoQuaVaule1", "1", "userinfoQuaVaule2", brand);
		for (String mpriceCode : mpriceCodes) {
			laser("um.userinfoQua.saveUserinfoQua", "userinfoCode", "MH" + userinfoCode, "userinfoQuaKey", "mpMprice", "userinfoQuaVaule", mpriceCode);
		}
	}

	private void price(String mpriceCode, String mpriceType, String sku, String channelCode) throws Exception {
		call("saveMpMprice", "mpriceCode", mpriceCode, "mpriceType", mpriceType, "mpriceOpcode1", sku, "mpriceOpcode3", "SB",
				"mpriceOpcode7", "SU", "channelCode", channelCode, "dataState", 2);
	}

	@Test
	void skusOfSignedInUser() throws Exception {
		user("SU", "SB", "SP1", "SP2");
		price("SP1", "1", "SKU1", "SC");
		price("SP2", "1", "SKU2", "SC");
		price("SP2", "1", "SKU3", "OTHER");
		call("/web/stub/signIn.json", "userPcode", "SU");
		assertEquals(Set.of("SKU1", "SKU2"), Set.of(call("queryMpMpriceSku").get("dataObj").asText().split(",")));
		// A type 6 price on SKU1 in channel SC removes SKU1 although SP6 is not among the user's
		// codes; a second one, SP7, changes nothing.
		price("SP6", "6", "SKU1", "SC");
		assertEquals("SKU2", call("queryMpMpriceSku").get("dataObj").asText());
		price("SP7", "6", "SKU1", "SC");
		assertEquals("SKU2", call("queryMpMpriceSku").get("dataObj").asText());
	}

	@Test
	void errors() throws Exception {
		// asText turns a JSON null into the text null as well, so either a null msg or that string
		// passes.
		assertEquals("null", call("deleteMpMprice").get("msg").asText());
		assertEquals("null", call("updateMpMpriceConfState", "dataState", 1).get("msg").asText());
		int id = call("saveMpMprice", "mpriceCode", "ERR", "dataState", 0).get("dataObj").asInt();
		// Old state 1 does not match the saved 0, so the change is refused and the state stays 0.
		assertEquals("error", call("updateMpMpriceState", "mpMpriceId", id, "dataState", 2, "oldDataState", 1).get("errorCode").asText());
		assertEquals(0, call("getMpMprice", "mpMpriceId", id).get("dataState").asInt());
		// Before sign-in the SKU query must give the first message; signed in as EU with no user
		// rows, the second; with rows but no prices, the third.
		assertEquals("未登录", call("queryMpMpriceSku").get("msg").asText());
		call("/web/stub/signIn.json", "userPcode", "EU");
		assertEquals("数据错误1", call("queryMpMpriceSku").get("msg").asText());
		user("EU", "EB", "EP");
		assertEquals("无生效的价格商品", call("queryMpMpriceSku").get("msg").asText());
	}
}
