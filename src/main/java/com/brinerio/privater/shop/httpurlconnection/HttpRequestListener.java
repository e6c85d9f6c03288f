/*
 * Receives HttpRequest outcomes: data is the response text on success and null for every other
 * code.
 */
package com.brinerio.privater.shop.httpurlconnection;

public interface HttpRequestListener {
	public int ACTION_RECEIVE_SUCCESS = 1, ACTION_REQUEST_TIMEOUT = 3, ACTION_NET_NOT_EXIST = 2,
			ACTION_STREM_EXCEPTION = 4,ACTION_NETWORK_ERROR=5;

	public void action(int actionId, Object data);
}
