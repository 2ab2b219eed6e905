package com.garrevik.telegraph.aussie.sport.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One quiz attempt: its questions, timing, and per-category question and correct counts. No field
 * is computed from another here, so callers keep them consistent, for example category question
 * counts against quizLength.
 */
public class Quiz implements Serializable {

	/**
	 * Leave this unchanged while the fields change compatibly; changing it makes previously
	 * serialized quizzes unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The only constructor always replaces this list, so a quiz built with a null list holds null.
	 */
	private List <QuizQuestion> questionsArray = new ArrayList <QuizQuestion> ();
	private String quizID;
	private int quizLength;
	private boolean isCompleted;
	private Date dateCompleted;
	private boolean isPassed;
	private long timeRemaining;
	/**
	 * An int, so elapsed values stored here must stay below Integer.MAX_VALUE.
	 */
	private int timeElapsed;
	/**
	 * The constructor zeroes these counts, and nothing here fills them from questionsArray.
	 */
	private int numQuestionsTrafficRules;
	private int numQuestionsCar;
	private int numQuestionsCityDriving;
	private int numQuestionsHighwayDriving;
	private int numQuestionsAccidentsSafety;
	private int numQuestionsDarknessSlip;
	private int numQuestionsMan;
	private int numQuestionsEnvironment;
	private int numQuestionsRoadsigns;
	private int totalCorrect;
	/**
	 * This is not derived from totalCorrect here; whatever is set is returned. As an int it holds
	 * only whole percents, so 2 of 3 must become 66 or 67 before it is set.
	 */
	private int percentCorrect;
	/**
	 * Nothing here ties each category*Correct count to its numQuestions* count or to totalCorrect.
	 */
	private int categoryTrafficRulesCorrect;
	private int categoryCarCorrect;
	private int categoryCityDrivingCorrect;
	private int categoryHighwayDrivingCorrect;
	private int categoryAccidentsSafetyCorrect;
	private int categoryDarknessSlipCorrect;
	private int categoryManCorrect;
	private int categoryEnvironmentCorrect;
	private int categoryRoadsignsCorrect;
	
	/**
	 * Stores mQuestionsArray itself, not a copy, so later changes to that list show in the quiz.
	 * length is not checked against the list size. Every count starts at zero, the Java default
	 * anyway, and isPassed starts false whatever complete says.
	 */
	public Quiz(List<QuizQuestion> mQuestionsArray, String id, int length, boolean complete) {
		this.questionsArray = mQuestionsArray;
		this.quizID = id;
		this.quizLength = length;
		this.isCompleted = complete;
		// This stays null until setDateCompleted is called, even when complete is true.
		this.dateCompleted = null;
		this.isPassed = false;
		// Every quiz starts at 3000000 whatever its length; only setTimeRemaining changes it.
		this.timeRemaining = 3000000;
		this.timeElapsed = 0;
		this.numQuestionsTrafficRules = 0;
		this.numQuestionsCar = 0;
		this.numQuestionsCityDriving = 0;
		this.numQuestionsHighwayDriving = 0;
		this.numQuestionsAccidentsSafety = 0;
		this.numQuestionsDarknessSlip = 0;
		this.numQuestionsMan = 0;
		this.numQuestionsEnvironment = 0;
		this.numQuestionsRoadsigns = 0;
		this.totalCorrect = 0;
		this.percentCorrect = 0;
		this.categoryTrafficRulesCorrect = 0;
		this.categoryCarCorrect = 0;
		this.categoryCityDrivingCorrect = 0;
		this.categoryHighwayDrivingCorrect = 0;
		this.categoryAccidentsSafetyCorrect = 0;
		this.categoryDarknessSlipCorrect = 0;
		this.categoryManCorrect = 0;
		this.categoryEnvironmentCorrect = 0;
		this.categoryRoadsignsCorrect = 0;
	}
	
	
	
	/**
	 * @return the questionsArray
	 */
	public List <QuizQuestion> getQuestionsArray() {
		// Returns the live list, so adding or removing questions changes this quiz.
		return questionsArray;
	}
	



	/**
	 * @return the totalCorrect
	 */
	public int getTotalCorrect() {
		return totalCorrect;
	}



	/**
	 * @param totalCorrect the totalCorrect to set
	 */
	public void setTotalCorrect(int totalCorrect) {
		this.totalCorrect = totalCorrect;
	}



	/**
	 * @return the percentCorrect
	 */
	public int getPercentCorrect() {
		return percentCorrect;
	}



	/**
	 * @param percentCorrect the percentCorrect to set
	 */
	public void setPercentCorrect(int percentCorrect) {
		this.percentCorrect = percentCorrect;
	}




	/**
	 * @param questionsArray the questionsArray to set
	 */
	public void setQuestionsArray(ArrayList<QuizQuestion> questionsArray) {
		// Java picks this overload for ArrayList arguments over the List version; both store the
		// list by reference.
		this.questionsArray = questionsArray;
	}

	/**
	 * @return the quizID
	 */
	public String getQuizID() {
		return quizID;
	}

	
	
	
	/**
	 * @param quizID the quizID to set
	 */
	public void setQuizID(String quizID) {
		this.quizID = quizID;
	}


	/**
	 * @return the isCompleted
	 */
	public boolean isCompleted() {
		return isCompleted;
	}

	/**
	 * @param isCompleted the isCompleted to set
	 */
	public void setCompleted(boolean isCompleted) {
		// The boolean property is named completed, so isCompleted and setCompleted form a bean
		// pair. isPassed and dateCompleted are not updated with it.
		this.isCompleted = isCompleted;
	}

	/**
	 * @return the dateCompleted
	 */
	public Date getDateCompleted() {
		return dateCompleted;
	}

	/**
	 * @param dateCompleted the dateCompleted to set
	 */
	public void setDateCompleted(Date dateCompleted) {
		// Keeps the caller's Date object, so changing that object afterwards changes the stored
		// completion time.
		this.dateCompleted = dateCompleted;
	}

	/**
	 * @return the isPassed
	 */
	public boolean isPassed() {
		return isPassed;
	}


	/**
	 * @param isPassed the isPassed to set
	 */
	public void setPassed(boolean isPassed) {
		this.isPassed = isPassed;
	}




	/**
	 * @return the timeRemaining
	 */
	public long getTimeRemaining() {
		return timeRemaining;
	}



	/**
	 * @param timeRemaining the timeRemaining to set
	 */
	public void setTimeRemaining(long timeRemaining) {
		this.timeRemaining = timeRemaining;
	}



	/**
	 * @return the timeElapsed
	 */
	public int getTimeElapsed() {
		return timeElapsed;
	}



	/**
	 * @param timeElapsed the timeElapsed to set
	 */
	public void setTimeElapsed(int timeElapsed) {
		this.timeElapsed = timeElapsed;
	}



	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Static, so it reads the class constant without an instance.
		return serialVersionUID;
	}



	/**
	 * @param questionsArray the questionsArray to set
	 */
	public void setQuestionsArray(List<QuizQuestion> questionsArray) {
		this.questionsArray = questionsArray;
	}



	/**
	 * @return the quizLength
	 */
	public int getQuizLength() {
		return quizLength;
	}



	/**
	 * @param quizLength the quizLength to set
	 */
	public void setQuizLength(int quizLength) {
		// Not compared with the size of questionsArray; any int, including zero or a negative, is
		// kept.
		this.quizLength = quizLength;
	}



	/**
	 * @return the numQuestionsTrafficRules
	 */
	public int getNumQuestionsTrafficRules() {
		return numQuestionsTrafficRules;
	}



	/**
	 * @param numQuestionsTrafficRules the numQuestionsTrafficRules to set
	 */
	public void setNumQuestionsTrafficRules(int numQuestionsTrafficRules) {
		this.numQuestionsTrafficRules = numQuestionsTrafficRules;
	}



	/**
	 * @return the numQuestionsCar
	 */
	public int getNumQuestionsCar() {
		return numQuestionsCar;
	}



	/**
	 * @param numQuestionsCar the numQuestionsCar to set
	 */
	public void setNumQuestionsCar(int numQuestionsCar) {
		this.numQuestionsCar = numQuestionsCar;
	}



	/**
	 * @return the numQuestionsCityDriving
	 */
	public int getNumQuestionsCityDriving() {
		return numQuestionsCityDriving;
	}



	/**
	 * @param numQuestionsCityDriving the numQuestionsCityDriving to set
	 */
	public void setNumQuestionsCityDriving(int numQuestionsCityDriving) {
		this.numQuestionsCityDriving = numQuestionsCityDriving;
	}



	/**
	 * @return the numQuestionsHighwayDriving
	 */
	public int getNumQuestionsHighwayDriving() {
		return numQuestionsHighwayDriving;
	}



	/**
	 * @param numQuestionsHighwayDriving the numQuestionsHighwayDriving to set
	 */
	public void setNumQuestionsHighwayDriving(int numQuestionsHighwayDriving) {
		this.numQuestionsHighwayDriving = numQuestionsHighwayDriving;
	}



	/**
	 * @return the numQuestionsAccidentsSafety
	 */
	public int getNumQuestionsAccidentsSafety() {
		return numQuestionsAccidentsSafety;
	}



	/**
	 * @param numQuestionsAccidentsSafety the numQuestionsAccidentsSafety to set
	 */
	public void setNumQuestionsAccidentsSafety(int numQuestionsAccidentsSafety) {
		this.numQuestionsAccidentsSafety = numQuestionsAccidentsSafety;
	}



	/**
	 * @return the numQuestionsDarknessSlip
	 */
	public int getNumQuestionsDarknessSlip() {
		return numQuestionsDarknessSlip;
	}



	/**
	 * @param numQuestionsDarknessSlip the numQuestionsDarknessSlip to set
	 */
	public void setNumQuestionsDarknessSlip(int numQuestionsDarknessSlip) {
		this.numQuestionsDarknessSlip = numQuestionsDarknessSlip;
	}



	/**
	 * @return the numQuestionsMan
	 */
	public int getNumQuestionsMan() {
		return numQuestionsMan;
	}



	/**
	 * @param numQuestionsMan the numQuestionsMan to set
	 */
	public void setNumQuestionsMan(int numQuestionsMan) {
		this.numQuestionsMan = numQuestionsMan;
	}



	/**
	 * @return the numQuestionsEnvironment
	 */
	public int getNumQuestionsEnvironment() {
		return numQuestionsEnvironment;
	}



	/**
	 * @param numQuestionsEnvironment the numQuestionsEnvironment to set
	 */
	public void setNumQuestionsEnvironment(int numQuestionsEnvironment) {
		this.numQuestionsEnvironment = numQuestionsEnvironment;
	}



	/**
	 * @return the numQuestionsRoadsigns
	 */
	public int getNumQuestionsRoadsigns() {
		return numQuestionsRoadsigns;
	}



	/**
	 * @param numQuestionsRoadsigns the numQuestionsRoadsigns to set
	 */
	public void setNumQuestionsRoadsigns(int numQuestionsRoadsigns) {
		this.numQuestionsRoadsigns = numQuestionsRoadsigns;
	}



	/**
	 * @return the categoryTrafficRulesCorrect
	 */
	public int getCategoryTrafficRulesCorrect() {
		return categoryTrafficRulesCorrect;
	}



	/**
	 * @param categoryTrafficRulesCorrect the categoryTrafficRulesCorrect to set
	 */
	public void setCategoryTrafficRulesCorrect(int categoryTrafficRulesCorrect) {
		this.categoryTrafficRulesCorrect = categoryTrafficRulesCorrect;
	}



	/**
	 * @return the categoryCarCorrect
	 */
	public int getCategoryCarCorrect() {
		return categoryCarCorrect;
	}



	/**
	 * @param categoryCarCorrect the categoryCarCorrect to set
	 */
	public void setCategoryCarCorrect(int categoryCarCorrect) {
		this.categoryCarCorrect = categoryCarCorrect;
	}



	/**
	 * @return the categoryCityDrivingCorrect
	 */
	public int getCategoryCityDrivingCorrect() {
		return categoryCityDrivingCorrect;
	}



	/**
	 * @param categoryCityDrivingCorrect the categoryCityDrivingCorrect to set
	 */
	public void setCategoryCityDrivingCorrect(int categoryCityDrivingCorrect) {
		this.categoryCityDrivingCorrect = categoryCityDrivingCorrect;
	}



	/**
	 * @return the categoryHighwayDrivingCorrect
	 */
	public int getCategoryHighwayDrivingCorrect() {
		return categoryHighwayDrivingCorrect;
	}



	/**
	 * @param categoryHighwayDrivingCorrect the categoryHighwayDrivingCorrect to set
	 */
	public void setCategoryHighwayDrivingCorrect(int categoryHighwayDrivingCorrect) {
		this.categoryHighwayDrivingCorrect = categoryHighwayDrivingCorrect;
	}



	/**
	 * @return the categoryAccidentsSafetyCorrect
	 */
	public int getCategoryAccidentsSafetyCorrect() {
		return categoryAccidentsSafetyCorrect;
	}



	/**
	 * @param categoryAccidentsSafetyCorrect the categoryAccidentsSafetyCorrect to set
	 */
	public void setCategoryAccidentsSafetyCorrect(int categoryAccidentsSafetyCorrect) {
		this.categoryAccidentsSafetyCorrect = categoryAccidentsSafetyCorrect;
	}



	/**
	 * @return the categoryDarknessSlipCorrect
	 */
	public int getCategoryDarknessSlipCorrect() {
		return categoryDarknessSlipCorrect;
	}



	/**
	 * @param categoryDarknessSlipCorrect the categoryDarknessSlipCorrect to set
	 */
	public void setCategoryDarknessSlipCorrect(int categoryDarknessSlipCorrect) {
		this.categoryDarknessSlipCorrect = categoryDarknessSlipCorrect;
	}



	/**
	 * @return the categoryManCorrect
	 */
	public int getCategoryManCorrect() {
		return categoryManCorrect;
	}



	/**
	 * @param categoryManCorrect the categoryManCorrect to set
	 */
	public void setCategoryManCorrect(int categoryManCorrect) {
		this.categoryManCorrect = categoryManCorrect;
	}



	/**
	 * @return the categoryEnvironmentCorrect
	 */
	public int getCategoryEnvironmentCorrect() {
		return categoryEnvironmentCorrect;
	}



	/**
	 * @param categoryEnvironmentCorrect the categoryEnvironmentCorrect to set
	 */
	public void setCategoryEnvironmentCorrect(int categoryEnvironmentCorrect) {
		this.categoryEnvironmentCorrect = categoryEnvironmentCorrect;
	}



	/**
	 * @return the categoryRoadsignsCorrect
	 */
	public int getCategoryRoadsignsCorrect() {
		return categoryRoadsignsCorrect;
	}



	/**
	 * @param categoryRoadsignsCorrect the categoryRoadsignsCorrect to set
	 */
	public void setCategoryRoadsignsCorrect(int categoryRoadsignsCorrect) {
		this.categoryRoadsignsCorrect = categoryRoadsignsCorrect;
	}

	
	
	
}
