/*
 * Receives a user-facing message read from a string resource whenever a request fails.
 */
package net.melvino.client.api;

public interface ErrorListener {
	public void onError(String msg);
}
