package net.melvino.client.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.melvino.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What ApiClient posts, the parameters it leaves out, and how its handlers treat a reply that is
 * not code 200, a malformed one and a failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	private final List<String> posted = new ArrayList<String>();
	private final List<String> errors = new ArrayList<String>();
	private Context context;
	private ApiClient api;
	private Field client;

	@Before
	public void recordPosts() throws Exception {
		context = RuntimeEnvironment.getApplication();
		api = new ApiClient(context);
		client = ApiClient.class.getDeclaredField("client");
		// The shared client records what it is asked to post instead of sending it
		client.setAccessible(true);
		client.set(null, new AsyncHttpClient() {
			@Override
			public RequestHandle post(Context c, String url, RequestParams params, ResponseHandlerInterface handler) {
				posted.add(url.substring(url.lastIndexOf('/') + 1) + "?" + params);
				return null;
			}
		});
		api.setErrorListener(new ErrorListener() {
			@Override
			public void onError(String msg) {
				errors.add(msg);
			}
		});
	}

	@After
	public void restoreClient() throws Exception {
		// The next ApiClient makes a real one again
		client.set(null, null);
	}

	@Test
	public void fetchElementsLeavesOutTheDefaults() {
		api.fetchElements(-1, "", "", 1);
		api.fetchElements(3, "", "", 0);
		api.fetchElements(-1, "2026-12-01", "", 1);
		api.fetchElements(-1, "", "gold", 2);
		assertEquals("api-getelements.php?", posted.get(0));
		assertSent(posted.get(1), "category=3", "param=0");
		assertEquals("api-getelements.php?date=2026-12-01", posted.get(2));
		assertSent(posted.get(3), "query=gold", "param=2");
	}

	private static void assertSent(String post, String... parameters) {
		String[] sent = post.substring(post.indexOf('?') + 1).split("&");
		java.util.Arrays.sort(sent);
		java.util.Arrays.sort(parameters);
		assertEquals(java.util.Arrays.asList(parameters), java.util.Arrays.asList(sent));
	}

	@Test
	public void generatePicLeavesOutAnUnsetFormatAndStyle() {
		api.generatePic(9, new ArrayList<PhotoItem>(), new ArrayList<String>(), "", -1);
		String sent = posted.get(0);
		assertEquals(true, sent.contains("clipart_id=9") && sent.contains("token="));
		assertEquals(-1, sent.indexOf("formatvalue"));
		assertEquals(-1, sent.indexOf("outputoptionvalue"));
	}

	@Test
	public void everyHandlerReportsAServerErrorForABadReply() {
		final List<Object> results = new ArrayList<Object>();
		api.setCategoryListener(new CategoryListener() {
			public void onCategories(net.melvino.client.model.CategoryList list) { results.add(list); }
		});
		AsyncHttpResponseHandler[] handlers = {new CategoriesResponseHandler(api), new RangeResponseHandler(api),
				new ElementsResponseHandler(api), new EffectResponseHandler(api), new GenerateResponseHandler(api)};
		for (AsyncHttpResponseHandler handler : handlers) {
			handler.onSuccess("{\"code\":404}");
			handler.onSuccess("<html>not json</html>");
			handler.onSuccess("{\"code\":200}");
			handler.onFailure(new Exception(), "");
		}
		assertEquals(4 * handlers.length, errors.size());
		for (String error : errors) assertEquals(context.getString(R.string.app_server_error), error);
		assertEquals(0, results.size());

		new CategoriesResponseHandler(api).onSuccess(" {\"code\":200,\"data\":[{\"id\":1,\"title\":\"Frames\"}]} ");
		assertEquals("Frames", ((net.melvino.client.model.CategoryList) results.get(0)).getTitle(0));
	}
}
