package com.renraren.member.bean;

/** Answer to a placed guess or a turntable draw: the user's score changes. */
public class AddGuessBean {
	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public static class User {
		private Score active;
		private Score score;

		public Score getActive() {
			return active;
		}

		public void setActive(Score active) {
			this.active = active;
		}

		public Score getScore() {
			return score;
		}

		public void setScore(Score score) {
			this.score = score;
		}

		/** A score change: score is the amount, now_score the balance after it, type its kind. */
		public static class Score {
			private String score;
			private String now_score;
			private String type;

			public String getScore() {
				return score;
			}

			public void setScore(String score) {
				this.score = score;
			}

			public String getNow_score() {
				return now_score;
			}

			public void setNow_score(String now_score) {
				this.now_score = now_score;
			}

			public String getType() {
				return type;
			}

			public void setType(String type) {
				this.type = type;
			}
		}
	}
}
