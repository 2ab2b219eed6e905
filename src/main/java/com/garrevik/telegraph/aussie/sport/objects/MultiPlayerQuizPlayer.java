/*
 * Holds one multiplayer slot's name, active flag, score, question list and the difficulties it
 * draws from. Because it and QuizQuestion and Candidate are Serializable, saving a slot also
 * writes the questions it holds and their candidates.
 */
package com.garrevik.telegraph.aussie.sport.objects;

import java.io.Serializable;
import java.util.List;

/**
 * One of the six multiplayer slots, stored in the multiPlayerQuizData file.
 */
public class MultiPlayerQuizPlayer implements Serializable {

	/**
	 * Fixed, so saved slots still read back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private boolean isActive;
	private int score;
	/**
	 * Null until setQuestions; the list is kept as given, not copied.
	 */
	private List<QuizQuestion> questions;

	/**
	 * Every difficulty starts enabled and category 99 disabled, as for the single player.
	 */
	private boolean isUsesEasy = true;
	private boolean isUsesMedium = true;
	private boolean isUsesHard = true;
	private boolean isUsesCategory99 = false;

	/**
	 * The score starts at 0 and the questions at null until they are set.
	 */
	public MultiPlayerQuizPlayer(int id, String name, boolean active) {
		this.id = id;
		this.name = name;
		this.isActive = active;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public List<QuizQuestion> getQuestions() {
		return questions;
	}

	public void setQuestions(List<QuizQuestion> questions) {
		this.questions = questions;
	}

	public boolean isUsesEasy() {
		return isUsesEasy;
	}

	public void setUsesEasy(boolean isUsesEasy) {
		this.isUsesEasy = isUsesEasy;
	}

	public boolean isUsesMedium() {
		return isUsesMedium;
	}

	public void setUsesMedium(boolean isUsesMedium) {
		this.isUsesMedium = isUsesMedium;
	}

	public boolean isUsesHard() {
		return isUsesHard;
	}

	public void setUsesHard(boolean isUsesHard) {
		this.isUsesHard = isUsesHard;
	}

	public boolean isUsesCategory99() {
		return isUsesCategory99;
	}
}
