// Stand-in for the xUtils 2 HttpRequest: only its HttpMethod enum is used (the request itself is built by HttpUtils).
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
