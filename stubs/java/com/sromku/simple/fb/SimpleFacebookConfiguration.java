// Plain stand-in for the simple-fb wrapper's SimpleFacebookConfiguration: the builder takes the
// values the app sets and keeps none of them, as nothing here talks to Facebook.
package com.sromku.simple.fb;

import com.facebook.SessionDefaultAudience;

public class SimpleFacebookConfiguration {

	private SimpleFacebookConfiguration() {
	}

	public static class Builder {

		public Builder setAppId(String appId) {
			return this;
		}

		public Builder setNamespace(String namespace) {
			return this;
		}

		public Builder setPermissions(Permission[] permissions) {
			return this;
		}

		public Builder setDefaultAudience(SessionDefaultAudience defaultAudience) {
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return new SimpleFacebookConfiguration();
		}
	}
}
