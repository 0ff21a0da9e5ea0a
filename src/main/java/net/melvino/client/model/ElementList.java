/*
 * Wraps a JSON array of element objects read by index for id, title and img_url. Each accessor
 * catches all exceptions and returns a default. A null array, an index past the end or a missing
 * key gives size 0, id -1 or an empty string.
 */
package net.melvino.client.model;

import org.json.JSONArray;

public class ElementList extends JsonModel {
	
	private JSONArray data;
	
	public ElementList(JSONArray data) {
		this.data = data;
		valid = data != null;
	}
	
	public int size() {
		int count = 0;
		try {
			count = data.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return count;
	}
	
	public long getId(int n) {
		long id = -1;
		try {
			id = data.getJSONObject(n).getLong("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return id;
	}
	
	public String getTitle(int n) {
		String title = "";
		try {
			title = data.getJSONObject(n).getString("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return title;
	}
	
	public String getImgUrl(int n) {
		String url = "";
		try {
			url = data.getJSONObject(n).getString("img_url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return url;
	}
    
    @Override
    public String toString() {
    	return isValid() ? data.toString() : "";
    }
}
