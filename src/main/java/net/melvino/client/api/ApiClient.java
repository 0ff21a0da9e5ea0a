/*
 * Builds POST requests for a remote server and sends each one through a single shared asynchronous
 * HTTP client. Each reply goes to a handler object that the constructor makes once per instance.
 * Every request method first checks for a connected network. When there is none, it reports the
 * internet error string to errorListener at once and sends nothing. The handlers read this
 * instance's context and listener fields only when the reply arrives, so a listener must be set
 * before its reply comes back. errorListener must be set before any request method runs, because
 * the offline branch calls it directly.
 */
package net.melvino.client.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.melvino.client.R;
import net.melvino.client.util.DebugLog;

public class ApiClient {
	
	/**
	 * Static, so the first instance creates it and every later instance shares it.
	 */
	private static AsyncHttpClient client = null;
	
	Context context;
	
	private AsyncHttpResponseHandler defaultHandler;
	private AsyncHttpResponseHandler categoriesHandler;
	private AsyncHttpResponseHandler rangeHandler;
	private AsyncHttpResponseHandler elementsHandler;
	private AsyncHttpResponseHandler effectHandler;
	private AsyncHttpResponseHandler generateHandler;
	
	/**
	 * Package-private so the handlers in this package can read them when a reply arrives; each
	 * stays null until its setter is called.
	 */
	ErrorListener errorListener;
	ImageUrlListener imageListener;
	CategoryListener categoryListener;
	RangeListener rangeListener;
	EffectListener effectListener;
	ElementsListener elementsListener; 
	
	public ApiClient(final Context context) {
		this.context = context;		
		
		if (client == null) client = new AsyncHttpClient();
		// 60000 ms is 60 seconds. Each construction sets this again on the shared client.
		client.setTimeout(60000);
		
		defaultHandler = new DefaultResponseHandler(this);
		categoriesHandler = new CategoriesResponseHandler(this);
		rangeHandler = new RangeResponseHandler(this);
		elementsHandler = new ElementsResponseHandler(this);
		effectHandler = new EffectResponseHandler(this);
		generateHandler = new GenerateResponseHandler(this);
	}
	
	/**
	 * Plain concatenation with no separator added, so the server URL resource must end where the
	 * endpoint name can follow directly.
	 */
	private String buildUrl(String path) {
		return context.getResources().getString(R.string.app_server_url) + path;
	}
	
	/**
	 * Returns true as soon as any network from getAllNetworkInfo reports CONNECTED; a missing
	 * service, a null array or an empty array gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
        //check for connection availability
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info == null) return false;
        for (int k = 0; k < info.length; k++) {
            if (info[k].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        
        return false;
    }
	
	public void fetchCategories() {
		if(!isNetworkAvailable(context)) {
			errorListener.onError(context.getResources().getString(R.string.app_internet_error));
		} else {
			RequestParams p = new RequestParams();
			
			// Logging
			DebugLog.info(this, "Post: " + buildUrl("api-getcategories.php"));
			// Puts each key=value pair on its own log line.
			DebugLog.info(this, p.toString().replace('&', '\n'));
			client.post(context, buildUrl("api-getcategories.php"), p, categoriesHandler);
		}
	}
	
	public void fetchEffect(long effectNumber) {
		if(!isNetworkAvailable(context)) {
			errorListener.onError(context.getResources().getString(R.string.app_internet_error));
		} else {
			RequestParams p = new RequestParams();
			p.put("effectnumber", (effectNumber+""));
			
			// Logging
			DebugLog.info(this, "Post: " + buildUrl("api-effect.php"));
			DebugLog.info(this, p.toString().replace('&', '\n'));
			client.post(context, buildUrl("api-effect.php"), p, effectHandler);
		}
	}
	
	/**
	 * Each argument has a value that leaves it out of the request: -1 for categoryId, an empty
	 * string for range or query, and 1 for page. For example, fetchElements(-1, "", "cats", 2)
	 * sends only query=cats and param=2. range and query must not be null, since equals is called
	 * on them.
	 */
	public void fetchElements(long categoryId, String range, String query, int page) {
		if(!isNetworkAvailable(context)) {
			errorListener.onError(context.getResources().getString(R.string.app_internet_error));
		} else {			
			RequestParams p = new RequestParams();
			if (categoryId != -1)
				p.put("category", (categoryId+""));
			if (!range.equals(""))
				p.put("date", range);
			if (!query.equals(""))
				p.put("query", query);
			if (page != 1)
				p.put("param", (page+""));
			
			// Logging
			DebugLog.info(this, "Post: " + buildUrl("api-getelements.php"));
			DebugLog.info(this, p.toString().replace('&', '\n'));
			client.post(context, buildUrl("api-getelements.php"), p, elementsHandler);
		}
	}
	
	/**
	 * Photo i is sent as userfoto[i] and its corners as savedpicx1[i] and so on, so both loops
	 * must walk photos in the same order. An unreadable file sends nothing and reports
	 * effect_cannot_read_file to errorListener.
	 */
	public void generatePic(long clipartId, ArrayList<PhotoItem> photos, ArrayList<String> texts, String imageFormat, int styleType) {		
		if(!isNetworkAvailable(context)) {
			errorListener.onError(context.getResources().getString(R.string.app_internet_error));
		} else {
			RequestParams p = new RequestParams();
			p.put("clipart_id", (clipartId+""));
			String token = context.getResources().getString(R.string.app_server_token);
			p.put("token", token);
			                                                                        
			for (int i = 0; i < photos.size(); i++) {
				String fname = "userfoto[" + i + "]";
				File f = new File(photos.get(i).getPath());
				try {
					// Adding a File throws FileNotFoundException when the file is not found. The
					// return then drops the half-built params, so no request goes out.
					p.put(fname, f);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					errorListener.onError(context.getResources().getString(R.string.effect_cannot_read_file));
					return;
				}
			}
			
			for (int i = 0; i < texts.size(); i++) {
				p.put("usertext[" + i + "]", texts.get(i));
			}
			
			// An empty format, or a styleType of -1 below, leaves that option out of the request.
			if (!imageFormat.equals("")) {
				p.put("formatvalue", imageFormat);
			}
			
			if (styleType != -1) {
				p.put("outputoptionvalue", (styleType+""));
			}
			
			// Sends the device's Settings.Secure ANDROID_ID as anonuser, with the language fixed
			// to en.
			p.put("anonuser", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			p.put("piclang", "en");
			
			// Coordinates go out as decimal strings, four keys per photo index.
			for (int i = 0; i < photos.size(); i++) {
				p.put("savedpicx1[" + i + "]", (photos.get(i).getX1()+""));
				p.put("savedpicy1[" + i + "]", (photos.get(i).getY1()+""));
				p.put("savedpicx2[" + i + "]", (photos.get(i).getX2()+""));
				p.put("savedpicy2[" + i + "]", (photos.get(i).getY2()+""));
			}
			
			// Logging, with the server token masked
			DebugLog.info(this, "Post: " + buildUrl("generatepic.php"));
			DebugLog.info(this, p.toString().replace("token=" + token, "token=***").replace('&', '\n'));
			// The post is asynchronous: this method returns before any reply, and the reply
			// arrives later in generateHandler.
			client.post(context, buildUrl("generatepic.php"), p, generateHandler);
		}
	}

	/**
	 * Each setter replaces the previous listener. Passing null silences that callback in the
	 * handlers, but the offline branch of the request methods still calls errorListener.
	 */
	public void setErrorListener(ErrorListener l) {
		errorListener = l;
	}
	
	public void setImageListener(ImageUrlListener l) {
		imageListener = l;
	}
	
	public void setCategoryListener(CategoryListener l) {
		categoryListener = l;
	}
	
	public void setRangeListener(RangeListener l) {
		rangeListener = l;
	}
	
	public void setEffectListener(EffectListener l) {
		effectListener = l;
	}
	
	public void setElementsListener(ElementsListener l) {
		elementsListener = l;
	}
	
	public void fetchRange() {
		if(!isNetworkAvailable(context)) {
			errorListener.onError(context.getResources().getString(R.string.app_internet_error));
		} else {
			RequestParams p = new RequestParams();
			
			// Logging
			DebugLog.info(this, "Post: " + buildUrl("api-getrange.php"));
			DebugLog.info(this, p.toString().replace('&', '\n'));
			client.post(context, buildUrl("api-getrange.php"), p, rangeHandler);
		}
	}
}
