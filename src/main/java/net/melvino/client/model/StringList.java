/*
 * Wraps a JSON array of strings. size and getItem catch all exceptions, so a null array or an
 * out-of-range index gives 0 or an empty string.
 */
package net.melvino.client.model;

import org.json.JSONArray;

public class StringList extends JsonModel {
	
	private JSONArray data;
	
	public StringList(JSONArray data) {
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
	
	public String getItem(int n) {
		String s = "";
		try {
			s = data.getString(n);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return s;
	}
    
    @Override
    public String toString() {
    	return isValid() ? data.toString() : "";
    }
}
