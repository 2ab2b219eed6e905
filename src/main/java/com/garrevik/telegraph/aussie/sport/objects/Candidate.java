package com.garrevik.telegraph.aussie.sport.objects;

import java.io.Serializable;

/**
 * One name in the candidate list of an image question: a row of the objects table.
 */
public class Candidate implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int difficulty;
	private int category;
	private int subCategory;
	private String image;
	private String imageQuestion;
	/**
	 * 1 when the name is written "Surname, First" and can be turned round.
	 */
	private int nameReversable;

	public Candidate(int id, String name, int difficulty, int category, int subCategory,
			String image, String imageQuestion, int nameReversable) {
		this.id = id;
		this.name = name;
		this.difficulty = difficulty;
		this.category = category;
		this.subCategory = subCategory;
		this.image = image;
		this.imageQuestion = imageQuestion;
		this.nameReversable = nameReversable;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public int getCategory() {
		return category;
	}

	public int getSubCategory() {
		return subCategory;
	}

	public String getImage() {
		return image;
	}

	public String getImageQuestion() {
		return imageQuestion;
	}

	public int getNameReversable() {
		return nameReversable;
	}
}
