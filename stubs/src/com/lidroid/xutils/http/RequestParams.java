// Stand-in for the xUtils 2 RequestParams: request body entity, content type and extra headers.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final String charset;
	private HttpEntity bodyEntity;
	private String contentType;
	private final List<String[]> headers = new ArrayList<String[]>();

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public String getCharset() {
		return charset;
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}

	public String getContentType() {
		return contentType;
	}

	/** Name/value pairs in the order they were added. */
	public List<String[]> getHeaders() {
		return headers;
	}
}
