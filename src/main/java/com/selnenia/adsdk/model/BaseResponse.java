/*
 * Base for server responses, holding a status code, a context string and a message. setCode
 * accepts only a fixed set of HTTP status codes.
 */
package com.selnenia.adsdk.model;

import java.io.Serializable;

public class BaseResponse implements Serializable {

	private int code;
	private String context;
	private String message = "";

	public String getContext() {
		return context;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int errCode) {
		// The field is written before the check, so a rejected code such as 201 stays stored while
		// a checked Exception with message "201" is thrown.
		code = errCode;
		try {
			if (code != 200
					&& code != 304
					&& code != 401
					&& code != 403
					&& code != 404
					&& code != 405
					&& code != 406
					&& code != 407
					&& code != 409
					&& code != 410
					&& code != 411
					&& code != 412
					&& code != 413
					&& code != 414
					&& code != 415
					&& code != 500
					&& code != 502
					&& code != 503) {
				throw new Exception(code + "");
			}
		} catch (Throwable e) {
			// unknown status codes propagate to the caller as an undeclared exception
			throw BaseResponse.<RuntimeException>rethrowUnchecked(e);
		}

	}

	@Override
	public String toString() {
		return "BaseResponse [code=" + code + ", context=" + context + "]";
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
