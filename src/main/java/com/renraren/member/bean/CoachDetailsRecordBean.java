/*
 * Plain holder of one coaching stint; work_start and work_end are text, so no order between them
 * is checked and either may be null.
 */
package com.renraren.member.bean;

/** A club a coach worked for. */
public class CoachDetailsRecordBean {
	private String club;
	private String work_end;
	private String work_start;

	public String getClub() {
		return club;
	}

	public void setClub(String club) {
		this.club = club;
	}

	public String getWork_end() {
		return work_end;
	}

	public void setWork_end(String work_end) {
		this.work_end = work_end;
	}

	public String getWork_start() {
		return work_start;
	}

	public void setWork_start(String work_start) {
		this.work_start = work_start;
	}
}
