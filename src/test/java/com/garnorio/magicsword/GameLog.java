/*
 * Collects the messages that Robolectric's ShadowLog holds for a tag, in logged order, as a new
 * list on each call; calls() reads the game tag that tests compare with expected lists.
 */
package com.garnorio.magicsword;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * What reached the native game (its stand-in logs each call under the tag "game") or another
 * log tag, one line a call.
 */
final class GameLog {

	static List<String> calls() {
		return lines("game");
	}

	static List<String> lines(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}
}
