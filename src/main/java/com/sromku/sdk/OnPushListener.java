/*
 * Callbacks for a completed push registration and a received push message.
 */
package com.sromku.sdk;

public interface OnPushListener {

	public void onRegistration(String registrationId);

	public void onMessage(Object o);
}
