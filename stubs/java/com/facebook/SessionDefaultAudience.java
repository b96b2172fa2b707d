// Plain stand-in for the Facebook SDK's com.facebook.SessionDefaultAudience (only the value the app uses).
package com.facebook;

public enum SessionDefaultAudience {
	FRIENDS
}
