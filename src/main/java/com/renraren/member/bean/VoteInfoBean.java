/*
 * Holds a vote: its id, vote count text, type, status and an is_vote flag, plus a list of VoteBean
 * questions. Each question has a selection model, a title, a list of winning entries and its
 * VoteItemBean options. Each option carries a name, a number, a percentage and its own voted and
 * winning flags. VoteBean and VoteItemBean are non-static inner classes, so creating one needs an
 * enclosing VoteInfoBean or VoteBean instance.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

public class VoteInfoBean {
	private String id;
	/**
	 * Starts as an empty string rather than null, so getVote_num returns "" until set, unless
	 * setVote_num is given null.
	 */
	private String vote_num = "";
	private int type;
	private int is_vote;
	private int vote_status;
	private ArrayList<VoteBean> list;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVote_num() {
		return vote_num;
	}

	public void setVote_num(String vote_num) {
		this.vote_num = vote_num;
	}

	public int getIs_vote() {
		return is_vote;
	}
	/**
	 * Treats any nonzero is_vote as true, so 1, 2 and -1 all count as voted.
	 */
	public boolean isVote(){
		return is_vote!=0;
	}
	public void setIs_vote(int is_vote) {
		this.is_vote = is_vote;
	}

	public int getVote_status() {
		return vote_status;
	}

	public void setVote_status(int vote_status) {
		this.vote_status = vote_status;
	}

	public ArrayList<VoteBean> getList() {
		return list;
	}

	public void setList(ArrayList<VoteBean> list) {
		this.list = list;
	}

	public class VoteBean {
		private String id;
		/**
		 * 状态: 1: 单选; 2: 多选
		 */
		private int model;
		private String title;
		private ArrayList<String> winning;

		public ArrayList<String> getWinning() {
			return winning;
		}

		/**
		 * Joins the winning entries into one label: the prefix, then the entries separated by a
		 * middle dot, then a closing bracket. For example, ["3","7"] gives "[开奖:3·7]". A null or
		 * empty list gives an empty string, not bare brackets.
		 */
		public String getWinningStr() {
			StringBuffer sbf = new StringBuffer();
			if (winning != null && winning.size() > 0) {
				sbf.append("[开奖:");
				for (int i = 0; i < winning.size(); i++) {
					if (i == 0) {
						sbf.append(String.format("%s", winning.get(i)));
					} else {
						sbf.append(String.format("·%s", winning.get(i)));
					}
				}
				sbf.append("]");
			}
			return sbf.toString();
		}

		public void setWinning(ArrayList<String> winning) {
			this.winning = winning;
		}

		private ArrayList<VoteItemBean> item;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getModel() {
			return model;
		}

		public void setModel(int model) {
			this.model = model;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public ArrayList<VoteItemBean> getItem() {
			return item;
		}

		public void setItem(ArrayList<VoteItemBean> item) {
			this.item = item;
		}

		public class VoteItemBean {
			private String id;
			private String name;
			private String number;

			private int winning;

			private int is_vote;

			private float percentage;

			public String getNumber() {
				// Wraps the number in brackets, so "12" gives "[12]". A null number gives "".
				return number == null ? "" : "[" + number + "]";
			}

			public void setNumber(String number) {
				this.number = number;
			}

			public int getWinning() {
				return winning;
			}

			public void setWinning(int winning) {
				this.winning = winning;
			}

			public int getIs_vote() {
				return is_vote;
			}

			public float getPercentage() {
				return percentage;
			}

			public void setPercentage(float percentage) {
				this.percentage = percentage;
			}

			/**
			 * Any nonzero is_vote counts as voted, just as in VoteInfoBean.isVote.
			 */
			public boolean isVote() {
				return is_vote != 0;
			}

			public void setIs_vote(int is_vote) {
				this.is_vote = is_vote;
			}

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}
		};
	};
}
