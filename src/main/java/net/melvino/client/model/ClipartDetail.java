/*
 * Wraps the effect detail object in the inherited json field and reads single keys from it. Every
 * getter catches all exceptions, so a null object, a missing key, a wrong type or a bad index
 * gives the default: an empty string for text, 0 for sizes and counts. Image sizes come from the
 * images array, one object per index with width and height keys.
 */
package net.melvino.client.model;

import org.json.JSONObject;

public class ClipartDetail extends JsonModel {
	
	public ClipartDetail(JSONObject json) {
		this.json = json;
		valid = json != null;
	}
	
	/**
	 * For an images array of two entries, getImageWidth(2) throws inside the try and returns 0,
	 * the same as a real width of 0.
	 */
	public int getImageWidth(int n) {
		int w = 0;
		try {
			w = json.getJSONArray("images").getJSONObject(n).getInt("width");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return w;
	}
	
	public String getTitle() {
		String s = "";
		try {
			s = json.getString("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return s;
	}
	
	public int getImageHeight(int n) {
		int h = 0;
		try {
			h = json.getJSONArray("images").getJSONObject(n).getInt("height");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return h;
	}
	
	public String getDescription() {
		String s = "";
		try {
			s = json.getString("description");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return s;
	}
	
	public String getIcon() {
		String s = "";
		try {
			s = json.getString("icon");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return s;
	}
	
	public String getGif() {
		String s = "";
		try {
			s = json.getString("gif");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return s;
	}
	
	public String getJpeg() {
		String s = "";
		try {
			s = json.getString("jpeg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return s;
	}
	
	public String getImageOne() {
		String s = "";
		try {
			s = json.getString("image_one");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return s;
	}
	
	public String getImageTwo() {
		String s = "";
		try {
			s = json.getString("image_two");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return s;
	}
	
	public int getImageCount() {
		int count = 0;
		try {
			count = json.getJSONArray("images").length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return count;
	}
	
	/**
	 * Counts the fields array only; its entries are not read here.
	 */
	public int getFieldCount() {
		int count = 0;
		try {
			count = json.getJSONArray("fields").length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return count;
	}
    
    @Override
    public String toString() {
    	return isValid() ? json.toString() : "";
    }
}
