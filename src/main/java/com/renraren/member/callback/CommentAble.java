package com.renraren.member.callback;

/** 评论动作 */
public interface CommentAble {
	/** 添加评论 */
	public void addComment(String content, int id);

	/** 删除评论 */
	public void deleteComment(String commentId, int userId);
	/** 点赞,取消 点赞*/
	public void zan(String audit_id,String audit_status,int position);

}
