/*
 * Orders sessions newest first by session time.
 */
package com.welvivo.ecchat.support;

import com.welvivo.ecchat.bean.LiteSession;

import java.util.Comparator;

public class SessionTimeComparator implements Comparator {

	@Override
	public int compare(Object oc1, Object oc2) {
		LiteSession c1 = (LiteSession) oc1;
		LiteSession c2 = (LiteSession) oc2;

		return compareSessionTime(c1, c2);
	}

	public int compareSessionTime(LiteSession c1, LiteSession c2) {
		if (c1 == null)
			return -1;
		
		if (c2 == null)
			return -1;
		
		long time1 = c1.getSessionTime();
		long time2 = c2.getSessionTime();

		// diff is time2 minus time1, so when c1 holds the later time the result is -1 and c1 comes
		// first; for example 200 against 100 gives -1.
		long diff = time2 - time1;
		if (diff > 0) {
			return 1;
		}

		if (diff == 0) {
			return 0;
		}
		return -1;
	}

	
}
