/*
 * Receives the image string from a successful generatePic reply.
 */
package net.melvino.client.api;

public interface ImageUrlListener {
	public void onImageUrl(String url);
}
