/*
 * Serializable holder for an ArrayList of RegisterUserInfo, created empty; setUserList replaces
 * the list reference and accepts null.
 */
package com.obdaNor.builders;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoList implements Serializable {

	ArrayList<RegisterUserInfo> userList = new ArrayList<RegisterUserInfo>();

	public ArrayList<RegisterUserInfo> getUserList() {
		return userList;
	}

	public void setUserList(ArrayList<RegisterUserInfo> userList) {
		this.userList = userList;
	}
	
	
}
