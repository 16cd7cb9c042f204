package com.alronia.bsmart.activity.letter;

/**
 * One row of the conversation list: the contact's name, the last message, its time and the
 * avatar drawable.
 */
public class ChatList {

	private String name;
	private String content;
	private String time;
	private int touxiang;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getTouxiang() {
		return touxiang;
	}

	public void setTouxiang(int touxiang) {
		this.touxiang = touxiang;
	}

}
