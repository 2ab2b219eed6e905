package com.garrevik.telegraph.aussie.sport.objects;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a quiz. Type 0 is a multiple-choice question from the quiz table, type 1 an
 * image question from the objects table with its list of candidate names.
 */
public class QuizQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private int questionType;
	private int id;
	private int questionNumber;
	private int category;
	private String question;
	private String correctOption;
	private String option0;
	private String option1;
	private String option2;
	private String option3;
	private int difficulty;
	private List<Candidate> candidates;
	private String image;

	/**
	 * Hint, place and position fields belong to question types 2 and 3, which no constructor here
	 * builds, so they stay null and 0.
	 */
	private String hint1;
	private String hint2;
	private String hint3;
	private String hint4;
	private String hint5;
	private String name;
	private double latitude;
	private double longitude;
	private String info;

	/**
	 * Multiple-choice question. correctOption is the answer as stored, before the options were
	 * shuffled; option2 and option3 are null for a question with two options.
	 */
	public QuizQuestion(int questionType, int id, int questionNumber, int category, String question,
			String correctOption, String option0, String option1, String option2, String option3,
			int difficulty) {
		this.questionType = questionType;
		this.id = id;
		this.questionNumber = questionNumber;
		this.category = category;
		this.question = question;
		this.correctOption = correctOption;
		this.option0 = option0;
		this.option1 = option1;
		this.option2 = option2;
		this.option3 = option3;
		this.difficulty = difficulty;
	}

	/**
	 * Image question. correctOption is the pictured object's name, image the asset's base name.
	 */
	public QuizQuestion(int questionType, int id, int questionNumber, int category, String question,
			String correctOption, List<Candidate> candidates, String image, int difficulty) {
		this.questionType = questionType;
		this.id = id;
		this.questionNumber = questionNumber;
		this.category = category;
		this.question = question;
		this.correctOption = correctOption;
		this.candidates = candidates;
		this.image = image;
		this.difficulty = difficulty;
	}

	public int getQuestionType() {
		return questionType;
	}

	public int getId() {
		return id;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public int getCategory() {
		return category;
	}

	public String getQuestion() {
		return question;
	}

	public String getCorrectOption() {
		return correctOption;
	}

	public String getOption0() {
		return option0;
	}

	public String getOption1() {
		return option1;
	}

	public String getOption2() {
		return option2;
	}

	public String getOption3() {
		return option3;
	}

	public int getDifficulty() {
		return difficulty;
	}

	/**
	 * Returns the live list: the image help removes candidates from it in place.
	 */
	public List<Candidate> getCandidates() {
		return candidates;
	}

	public String getImage() {
		return image;
	}

	public String getHint1() {
		return hint1;
	}

	public String getHint2() {
		return hint2;
	}

	public String getHint3() {
		return hint3;
	}

	public String getHint4() {
		return hint4;
	}

	public String getHint5() {
		return hint5;
	}

	public String getName() {
		return name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getInfo() {
		return info;
	}
}
