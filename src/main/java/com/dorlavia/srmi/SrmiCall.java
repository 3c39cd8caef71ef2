package com.dorlavia.srmi;

/**
 * A call of a remote service method: service name, signature (name!3type,type), arguments and
 * session id.
 */
public class SrmiCall extends SrmiObject {

	public String serviceName;

	public String signature;

	public Object[] args;

	/**
	 * Not set by the constructor; stays null until setSessionId gives it a value.
	 */
	public String sessionId;

	public SrmiCall(final String serviceName, final String signature, final Object[] args) {
		this.serviceName = serviceName;
		this.signature = signature;
		this.args = args;
	}

	public void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}
}
