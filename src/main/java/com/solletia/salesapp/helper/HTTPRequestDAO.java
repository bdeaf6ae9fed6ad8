/*
 * Builds and sends the app's backend requests with OkHttp. Each public method names a path and
 * hands its body and query pairs to get or post. These build the address from
 * WCConstants.BASE_URL, add headers read from SolletiaSharedPref and run the call through execute,
 * which turns any failure into null. The two feedback methods also pass that text to parse to get
 * a model. getPlaces is the one request that skips buildUrl and the headers and goes to
 * WCConstants.PLACES_URL instead.
 */
package com.solletia.salesapp.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solletia.salesapp.managers.SolletiaSharedPref;
import com.solletia.salesapp.models.ResponseModels.FeedbackResponseModel;
import com.solletia.salesapp.models.ResponseModels.FeedbackSubmitResponseModel;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking calls to the backend, one method a request; call them from a background thread.
 * Each returns the raw JSON body of the {s, d, e} reply, or null when the request fails.
 * The stored access token and device details travel as headers on every backend request.
 */
public class HTTPRequestDAO {

	/**
	 * Content type of every post body built below.
	 */
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/**
	 * Static, so every HTTPRequestDAO shares one client and its connection pool instead of
	 * building one per instance.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * Used only by withHeaders, which reads the stored token and device details as each request is
	 * built, so a token saved after construction is still sent.
	 */
	private Context context;
	private Gson gson = new Gson();

	public HTTPRequestDAO(Context context) {
		this.context = context;
	}

	/* ---------------------------------------------------------------- account */

	public String signIn(String json) {
		return post("user/signin", json);
	}

	public String sendSignUpOTP(String mobile) {
		return post("user/signup/otp", json("mobile", mobile));
	}

	public String sendResendOTP(String mobile) {
		return post("user/signup/otp/resend", json("mobile", mobile));
	}

	public String sendVerifyOTP(String mobile, String otp) {
		return post("user/signup/otp/verify", json("mobile", mobile, "otp", otp));
	}

	public String sendUserSignUp(String json, String mobile) {
		// Here mobile goes in the query string as ?mobile=..., while json is the body; the OTP
		// calls above put mobile in a JSON body instead.
		return post("user/signup", json, "mobile", mobile);
	}

	public String sendOTPforPassword(String mobile) {
		return post("user/password/otp", json("mobile", mobile));
	}

	public String sendVerifyOTPforPassword(String mobile, String otp) {
		return post("user/password/otp/verify", json("mobile", mobile, "otp", otp));
	}

	public String setNewPassword(String mobile, String password) {
		return post("user/password/reset", json("mobile", mobile, "password", password));
	}

	public String sendOTPforMobileNumber(String mobile) {
		return post("user/mobile/otp", json("mobile", mobile));
	}

	public String sendVerifyOTPforMobileNumber(String mobile, String otp) {
		return post("user/mobile/otp/verify", json("mobile", mobile, "otp", otp));
	}

	/**
	 * json holds the old mobile number and the password.
	 */
	public String resetMobilNumber(String newMobile, String json) {
		// The new number travels in the query as newmobile, while the old number and the password
		// stay in the body.
		return post("user/mobile/change", json, "newmobile", newMobile);
	}

	public String getUserType() {
		return get("user/types");
	}

	public String getStates() {
		return get("states");
	}

	/* ---------------------------------------------------------------- catalogue */

	public String getHomeData() {
		return get("home");
	}

	/**
	 * productType is the ProductType ordinal; filterJson the chosen filters, sort and query.
	 */
	public String getProductList(String productName, String pageNumber, int productType, String filterJson) {
		// A null productName or pageNumber is dropped by buildUrl, e.g. name null, page "2" and
		// type 1 give BASE_URL + "products?page=2&type=1".
		return post("products", filterJson, "name", productName, "page", pageNumber,
				"type", String.valueOf(productType));
	}

	public String getSearchList(String filterJson, String pageNumber) {
		return post("products/search", filterJson, "page", pageNumber);
	}

	public String getProductDetail(String productId) {
		return get("products/detail", "id", productId);
	}

	public String getPriceListArray() {
		return get("pricelist");
	}

	/* ---------------------------------------------------------------- notifications, training */

	public String getCounterOfUnattended() {
		return get("notifications/unattended");
	}

	public String getNotifications(int page) {
		return get("notifications", "page", String.valueOf(page));
	}

	public String updateNotification(String notificationId) {
		// Sends the body {"notificationid": id}; NotificationUpdateAsyncTask reaches the server
		// through this method.
		return post("notifications/read", json("notificationid", notificationId));
	}

	public String getContentsForMyTraining(int page) {
		return get("trainings", "page", String.valueOf(page));
	}

	public String getContentDetails(String id) {
		return get("contents/detail", "id", id);
	}

	/* ---------------------------------------------------------------- feedback */

	/**
	 * Parsed here; null when the request or the parse fails.
	 */
	public FeedbackResponseModel getFeedbackCollectionList() {
		// A failed request hands null to parse, which then returns null without calling Gson.
		return parse(get("feedback/collections"), FeedbackResponseModel.class);
	}

	/**
	 * json is the array of submitted ratings. Parsed here; null when the request or the parse fails.
	 */
	public FeedbackSubmitResponseModel saveFeedbackDetails(String json) {
		return parse(post("feedback", json), FeedbackSubmitResponseModel.class);
	}

	/* ---------------------------------------------------------------- surveys, passports */

	public String getSurveyList(int page) {
		return get("surveys", "page", String.valueOf(page));
	}

	public String getSurveyDetails(String surveyId, String json) {
		return post("surveys/detail", json, "id", surveyId);
	}

	public String saveSurveyAnswer(String json) {
		return post("surveys/answer", json);
	}

	public String getPassportSearchDetails(String surveyId) {
		return get("passports/search", "survey", surveyId);
	}

	public String getPassportSearchEmployee(String json, String surveyId) {
		return post("passports/employees", json, "survey", surveyId);
	}

	/* ---------------------------------------------------------------- road shows */

	public String getRoadShowList(int page) {
		return get("roadshows", "page", String.valueOf(page));
	}

	public String getRsOrderList(int page, String json) {
		return post("roadshows/orders", json, "page", String.valueOf(page));
	}

	public String getRSSizeSetForNewOrder(String roadShowId) {
		return get("roadshows/sizeset", "roadshowId", roadShowId);
	}

	public String rsCreateNewOrder(String json) {
		return post("roadshows/order/create", json);
	}

	public String getCatSubCatList(String json) {
		return post("roadshows/catalogue", json);
	}

	public String getSubCatItemList(int page, String json) {
		return post("roadshows/items", json, "page", String.valueOf(page));
	}

	public String getRsItemDetails(String json) {
		return post("roadshows/item", json);
	}

	public String rsAddToCartItem(String json) {
		return post("roadshows/cart/add", json);
	}

	public String getRsOrderSummery(int page, String json) {
		return post("roadshows/order/summary", json, "page", String.valueOf(page));
	}

	public String deleteRsOrderItem(String json) {
		return post("roadshows/order/item/delete", json);
	}

	public String deleteRsOrder(String json) {
		return post("roadshows/order/delete", json);
	}

	public String submitRsOrder(String json) {
		return post("roadshows/order/submit", json);
	}

	/* ---------------------------------------------------------------- places */

	/**
	 * Address suggestions for the typed text: {"predictions":[{description, id, reference}]},
	 * the shape PlaceJSONParser reads.
	 */
	public String getPlaces(String input) {
		// An unparsable PLACES_URL gives null, the same as a failed request, instead of throwing.
		HttpUrl url = HttpUrl.parse(WCConstants.PLACES_URL);
		if (url == null) {
			return null;
		}
		url = url.newBuilder().addQueryParameter("input", input).build();
		// Unlike get and post, this skips withHeaders, so no access token or device details go to
		// the places address.
		return execute(new Request.Builder().url(url).get());
	}

	/* ---------------------------------------------------------------- plumbing */

	/**
	 * A JSON object of name, value pairs.
	 */
	private String json(String... pairs) {
		JsonObject body = new JsonObject();
		// Reads the pairs two at a time, and an odd last name without a value is dropped, e.g.
		// json("mobile", "98", "otp") gives {"mobile":"98"}.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			body.addProperty(pairs[i], pairs[i + 1]);
		}
		return gson.toJson(body);
	}

	private String get(String path, String... query) {
		HttpUrl url = buildUrl(path, query);
		if (url == null) {
			return null;
		}
		return execute(withHeaders(new Request.Builder().url(url).get()));
	}

	private String post(String path, String json, String... query) {
		HttpUrl url = buildUrl(path, query);
		if (url == null) {
			return null;
		}
		// A null json is sent as an empty body rather than no body, because OkHttp requires a body
		// for POST.
		RequestBody body = RequestBody.create(JSON, json == null ? "" : json);
		return execute(withHeaders(new Request.Builder().url(url).post(body)));
	}

	/**
	 * query holds name, value pairs; a null value is left out.
	 */
	private HttpUrl buildUrl(String path, String... query) {
		// The path is appended directly, so BASE_URL needs its trailing "/" and path must not
		// start with one. A malformed result gives null, which get and post return as a failed
		// request.
		HttpUrl base = HttpUrl.parse(WCConstants.BASE_URL + path);
		if (base == null) {
			return null;
		}
		HttpUrl.Builder builder = base.newBuilder();
		for (int i = 0; i + 1 < query.length; i += 2) {
			// Skipping null values lets callers pass optional parameters without checking them;
			// addQueryParameter percent-encodes each value.
			if (query[i + 1] != null) {
				builder.addQueryParameter(query[i], query[i + 1]);
			}
		}
		return builder.build();
	}

	private Request.Builder withHeaders(Request.Builder builder) {
		// Reads the preferences again for every request; a stored value that is null leaves its
		// header out.
		SolletiaSharedPref pref = new SolletiaSharedPref(context);
		addHeader(builder, "accesstoken", pref.getAccessToken());
		addHeader(builder, "devicetoken", pref.getDeviceToken());
		addHeader(builder, "devicetype", pref.getDeviceType());
		addHeader(builder, "osversion", pref.getOsVersion());
		addHeader(builder, "lat", pref.getLat());
		addHeader(builder, "lon", pref.getLon());
		return builder;
	}

	/**
	 * A null value, or one OkHttp refuses in a header, is left out.
	 */
	private void addHeader(Request.Builder builder, String name, String value) {
		if (value == null) {
			return;
		}
		try {
			// header() replaces any earlier value with the same name, and throws for characters
			// not allowed in a header, such as a newline.
			builder.header(name, value);
		} catch (IllegalArgumentException e) {
			SolletiaLog.e("HTTPRequestDAO", "header " + name + " left out", e);
		}
	}

	private String execute(Request.Builder builder) {
		Response response = null;
		try {
			response = client.newCall(builder.build()).execute();
			// Any non-2xx status gives null, the same as an IOException, and the error body is not
			// read.
			if (!response.isSuccessful() || response.body() == null) {
				return null;
			}
			// string() reads the whole body into memory, decoding it with the charset of the
			// response's content type or UTF-8 when none is given.
			return response.body().string();
		} catch (IOException e) {
			SolletiaLog.e("HTTPRequestDAO", "request failed", e);
			return null;
		} finally {
			// Closing in finally frees the connection on every path, including the early null
			// return and the path after the body was read.
			if (response != null) {
				response.close();
			}
		}
	}

	private <T> T parse(String json, Class<T> type) {
		if (json == null) {
			return null;
		}
		try {
			// Malformed or mismatched JSON makes Gson throw a RuntimeException subclass, which
			// ends up as null like a failed request.
			return gson.fromJson(json, type);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
