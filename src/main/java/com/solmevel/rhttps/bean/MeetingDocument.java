/*
 * Wraps a meeting's Res file entries under meeting_files.
 */
package com.solmevel.rhttps.bean;

import java.util.ArrayList;

public class MeetingDocument {
	public ArrayList<Res> meeting_files;
}
