/*
 * Groups the notification entries that apply to one event type; the entry list starts empty while
 * the event type stays null until a setter assigns it.
 */
package com.lc.ibps.bpmn.plugin.task.tasknotify.def.model;

import com.lc.ibps.bpmn.api.constant.EventType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 某事件类型的通知项
 */
public class NotifyVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private EventType eventType;

	/**
	 * The setter stores the given list by reference, so passing null replaces the empty default
	 * with null.
	 */
	private List<NotifyItem> notifyItemList = new ArrayList<NotifyItem>();

	public EventType getEventType() {
		return eventType;
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	public List<NotifyItem> getNotifyItemList() {
		return notifyItemList;
	}

	public void setNotifyItemList(List<NotifyItem> notifyItemList) {
		this.notifyItemList = notifyItemList;
	}
}
