/*
 * Wraps the list of pending WaitTalk requests under meeting_talk_list.
 */
package com.solmevel.rhttps.bean;

import java.util.List;

public class WaitTalkData {
	public List<WaitTalk> meeting_talk_list;
}
