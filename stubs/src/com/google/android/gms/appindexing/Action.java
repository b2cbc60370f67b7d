// Stand-in for a Google App Indexing action.
package com.google.android.gms.appindexing;

public final class Action {
	public static final String TYPE_VIEW = "http://schema.org/ViewAction";
	public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";
	private final String type, status;
	private final Thing object;

	private Action(String type, Thing object, String status) {
		this.type = type;
		this.object = object;
		this.status = status;
	}

	@Override
	public String toString() {
		return type + " " + object + " " + status;
	}

	public static class Builder {
		private final String type;
		private Thing object;
		private String status;

		public Builder(String type) {
			this.type = type;
		}

		public Builder setObject(Thing thing) {
			object = thing;
			return this;
		}

		public Builder setActionStatus(String status) {
			this.status = status;
			return this;
		}

		public Action build() {
			return new Action(type, object, status);
		}
	}
}
