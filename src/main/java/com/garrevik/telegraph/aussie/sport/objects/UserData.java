/*
 * Keeps two serializable lists of integer ids, used questions and used objects. Each starts empty
 * and can be reached both as a public field and through its getter and setter.
 */
package com.garrevik.telegraph.aussie.sport.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserData implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<Integer> usedQuestions = new ArrayList<Integer>();
	public List<Integer> usedObjects = new ArrayList<Integer>();

	public List<Integer> getUsedQuestions() {
		return usedQuestions;
	}

	/**
	 * Keeps the caller's list reference, not a copy.
	 */
	public void setUsedQuestions(List<Integer> usedQuestions) {
		this.usedQuestions = usedQuestions;
	}

	public List<Integer> getUsedObjects() {
		return usedObjects;
	}

	public void setUsedObjects(List<Integer> usedObjects) {
		this.usedObjects = usedObjects;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
