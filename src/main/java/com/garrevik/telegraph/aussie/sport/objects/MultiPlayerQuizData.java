/*
 * Serializable holder for the players of a multiplayer quiz, kept as one list.
 */
package com.garrevik.telegraph.aussie.sport.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiPlayerQuizData implements Serializable {

	private static final long serialVersionUID = 1L;

	
	/**
	 * Starts empty, so getPlayers returns null only after setPlayers(null).
	 */
	private List <MultiPlayerQuizPlayer> players = new ArrayList <MultiPlayerQuizPlayer>();

	/**
	 * @return the players
	 */
	public List<MultiPlayerQuizPlayer> getPlayers() {
		// Returns the stored list itself, so callers' edits change this object.
		return players;
	}

	/**
	 * @param players the players to set
	 */
	public void setPlayers(List<MultiPlayerQuizPlayer> players) {
		// Keeps the caller's list reference, not a copy.
		this.players = players;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
