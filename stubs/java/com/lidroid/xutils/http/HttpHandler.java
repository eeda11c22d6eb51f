/* Stand-in for xUtils' HttpHandler: the state of one request started by HttpUtils, which it can cancel. */
package com.lidroid.xutils.http;

public class HttpHandler<T> {

	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private volatile State state = State.WAITING;
	private volatile boolean cancelled = false;

	public State getState() {
		return state;
	}

	/** The request stops at its next step and then reports onCancelled. */
	public void cancel() {
		cancelled = true;
	}

	protected void setState(State state) {
		this.state = state;
	}

	protected boolean isCancelled() {
		return cancelled;
	}
}
