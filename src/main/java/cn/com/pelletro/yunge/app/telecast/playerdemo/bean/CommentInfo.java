/*
 * Holds one live-broadcast comment: its id, send time, text, author details, type, prop name and
 * its position in the broadcast. Sorting a list of these orders them by relativeTime. The string
 * getters return an empty string instead of null, so callers can show the values without checking
 * them.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.bean;

import java.io.Serializable;

public class CommentInfo implements Serializable, Comparable<CommentInfo> {

	private long commentId;//评论的ID
    private long commentTime;//评论时间
    private String content;//评论内容
    private String nickname;//昵称
	private String avatarUrl;//头像
	private int userId;
	/**
	 * Boxed Long, so it stays null until set. compareTo depends on it being set on both sides.
	 */
	private Long relativeTime;//发表评论的时间在直播中的相对时间
	private int commentType;
	private String propName;

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public String getPropName() {
		return propName == null ? "" : propName;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public int getCommentType() {
		return commentType;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getAvatarUrl() {
		return avatarUrl == null ? "" : avatarUrl;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getCommentId() {
		return commentId;
	}

	public long getCommentTime() {
		return commentTime;
	}

	public void setRelativeTime(Long relativeTime) {
		this.relativeTime = relativeTime;
	}

	public Long getRelativeTime() {
		return relativeTime;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	public String getContent() {
		return content == null ? "" : content;
	}

	public String getNickname() {
		return nickname == null ? "" : nickname;
	}

	/**
	 * Orders by relativeTime ascending: a comment at 3000 sorts before one at 5000. If either
	 * side's relativeTime is null, the compareTo call throws NullPointerException.
	 */
	@Override
	public int compareTo(CommentInfo another) {
		return getRelativeTime().compareTo(another.getRelativeTime());
	}
}
