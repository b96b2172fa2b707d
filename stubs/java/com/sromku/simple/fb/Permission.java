// Plain stand-in for the simple-fb wrapper's Permission (only the members the app uses).
package com.sromku.simple.fb;

public enum Permission {
	PUBLIC_PROFILE,
	PUBLISH_ACTION;

	public enum Type {
	}
}
