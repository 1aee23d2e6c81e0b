/*
 * Compares group members by numeric role in ascending order, so lower role values sort first;
 * names are never read.
 */
package com.welvivo.ecchat.support;

import com.welvivo.ecchat.bean.LiteGroupMember;

import java.util.Comparator;

public class GroupMemberRoleComparator implements Comparator {
	
	@Override
	public int compare(Object oc1, Object oc2) {
		LiteGroupMember c1 = (LiteGroupMember) oc1;
		LiteGroupMember c2 = (LiteGroupMember) oc2;

		return compareByRole(c1, c2);
		
		
	}

	public int compareByRole(LiteGroupMember c1, LiteGroupMember c2) {
		if (c1 == null)
			return -1;
		
		if (c2 == null)
			return -1;
		
		//根据角色，升序排序；
		if ((c1.getRole() - c2.getRole()) > 0) {
			// Example: roles 2 and 1 give 1, so the role-2 member sorts after the other.
			return 1;
		}else if ((c1.getRole() - c2.getRole()) == 0) {
			return 0;
		}else{
			return -1;
		}
	}

	
}
