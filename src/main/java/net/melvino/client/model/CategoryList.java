/*
 * Wraps a JSON array of category objects, each read by index for its id and title. Every accessor
 * catches all exceptions, so a null array, a bad index or a missing key gives a default: size 0,
 * id -1 or an empty title.
 */
package net.melvino.client.model;

import org.json.JSONArray;

public class CategoryList extends JsonModel {
	
	private JSONArray data;
	
	public CategoryList(JSONArray data) {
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
    
    @Override
    public String toString() {
    	return isValid() ? data.toString() : "";
    }
}
