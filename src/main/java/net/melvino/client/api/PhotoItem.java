/*
 * Holds one photo for generatePic: a file path, uploaded as userfoto[i], and two corner points
 * (x1, y1) and (x2, y2), sent as savedpicx1[i] through savedpicy2[i]. id has no setter; the
 * no-argument constructor leaves it -1, with an empty path and zero coordinates.
 */
package net.melvino.client.api;

public class PhotoItem {
	private int id;
	private String path;
	private int x1;
	private int y1;
	private int x2;
	private int y2;
	
	public PhotoItem() {
		id = -1;
		path = "";
	}
	
	public PhotoItem(int id, String path, int x1, int y1, int x2, int y2) {
		this.id = id;
		this.path = path;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
	
	public int getId() {
		return id;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getPath() {
		return path;
	}
	
	
	public void setX1(int x1) {
		this.x1 = x1;
	}
	
	public int getX1() {
		return x1;
	}
	
	
	public void setY1(int y1) {
		this.y1 = y1;
	}
	
	public int getY1() {
		return y1;
	}
	
	
	public void setX2(int x2) {
		this.x2 = x2;
	}
	
	public int getX2() {
		return x2;
	}
	
	
	public void setY2(int y2) {
		this.y2 = y2;
	}
	
	public int getY2() {
		return y2;
	}
}
