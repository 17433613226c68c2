/*
 * Named, typed group whose raw-typed members list is created empty with the object.
 */
package com.caldedor.model;

import java.util.ArrayList;
import java.util.List;

public final class FriendGroup {
	public String groupName;
	public int groupType;
	public List members = new ArrayList();
}
