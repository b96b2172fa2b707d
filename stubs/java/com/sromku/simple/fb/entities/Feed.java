// Plain stand-in for the simple-fb wrapper's Feed: the builder takes the story fields the app sets
// and keeps none of them, as nothing is posted anywhere.
package com.sromku.simple.fb.entities;

public class Feed {

	private Feed() {
	}

	public static class Builder {

		public Builder setMessage(String message) {
			return this;
		}

		public Builder setLink(String link) {
			return this;
		}

		public Builder setName(String name) {
			return this;
		}

		public Builder setDescription(String description) {
			return this;
		}

		public Builder setPicture(String picture) {
			return this;
		}

		public Feed build() {
			return new Feed();
		}
	}
}
