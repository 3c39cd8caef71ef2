package com.dorlavia.srmi;

/**
 * A message of the srmi protocol: the answer to a call carries its result, or the error the
 * server met.
 */
public class SrmiObject {

	public Object result;

	public String error;

	public SrmiObject() {
	}

	public SrmiObject(final Object result, final String error) {
		this.result = result;
		this.error = error;
	}

	/**
	 * @return the result of the call
	 * @throws Exception carrying the server's message when the call failed there
	 */
	public Object getResult() throws Exception {
		// A non-null error wins even when a result is also set, and an empty error string still
		// throws.
		if (error != null) {
			throw new Exception(error);
		}
		return result;
	}
}
