/*
 * Pairs a store response code with a log message that has the code appended. Only a code of
 * exactly 0 counts as success; every other code is a failure.
 */
package com.caltevo.alarm.saharkhiz.store;

/**
 * Outcome of a store call: the store's response code (0 = OK) and a message for the log.
 */
public class BillingResult {
	int response;
	String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message + " (response: " + response + ")";
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "BillingResult: " + message;
	}
}
