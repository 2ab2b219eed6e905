/*
 * Holds one player's single-player quiz statistics and settings as plain serializable state. It
 * covers the running score and answer totals, question and correct counts per difficulty and per
 * category, play counts, high scores and perfect-game flags for five suffixes, and flags for which
 * difficulties and the category 99 pool are enabled. No method computes or checks anything: every
 * getter returns its field and every setter overwrites it, so any counting or comparing has to be
 * done by callers before they set a value.
 */
package com.garrevik.telegraph.aussie.sport.objects;

import java.io.Serializable;

/**
 * Serializable so the whole object can be written and read back with Java object streams; every
 * instance field is a primitive, so the serialized form holds only numbers and booleans.
 */
public class SinglePlayerQuizPlayer implements Serializable {
	/**
	 * Java serialization compares this value when reading, and a different value makes previously
	 * saved objects fail with InvalidClassException. Keeping it while adding or removing fields
	 * lets old data still load, with new fields at their type defaults.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * No bound or sign check is applied, so any int, including a negative one, is stored as given.
	 */
	private int score;
	/**
	 * Nothing here keeps totalQuestionsCorrect at or below totalQuestionsAnswered, or ties either
	 * of them to the per-difficulty or per-category sums.
	 */
	private int totalQuestionsAnswered;
	private int totalQuestionsCorrect;
	
	/**
	 * Paired one-to-one with the totalCorrect difficulty fields below; all start at zero for a new
	 * object.
	 */
	private int totalQuestionsEasy;
	private int totalQuestionsMedium;
	private int totalQuestionsHard;
	
	private int totalCorrectEasy;
	private int totalCorrectMedium;
	private int totalCorrectHard;
	
	/**
	 * Each category has its own field rather than an array slot, so a category number cannot be
	 * used as an index. Code that maps a category to its counter must pick the matching getter and
	 * setter itself, and there is no field for numbers 13 to 98.
	 */
	private int totalQuestionsCategory0;
	private int totalQuestionsCategory1;
	private int totalQuestionsCategory2;
	private int totalQuestionsCategory3;
	private int totalQuestionsCategory4;
	private int totalQuestionsCategory5;
	private int totalQuestionsCategory6;
	private int totalQuestionsCategory7;
	private int totalQuestionsCategory8;
	private int totalQuestionsCategory9;
	private int totalQuestionsCategory10;
	private int totalQuestionsCategory11;
	private int totalQuestionsCategory12;
	private int totalQuestionsCategory99;
	
	/**
	 * Matched by suffix to the totalQuestionsCategory fields above.
	 */
	private int totalCorrectCategory0;
	private int totalCorrectCategory1;
	private int totalCorrectCategory2;
	private int totalCorrectCategory3;
	private int totalCorrectCategory4;
	private int totalCorrectCategory5;
	private int totalCorrectCategory6;
	private int totalCorrectCategory7;
	private int totalCorrectCategory8;
	private int totalCorrectCategory9;
	private int totalCorrectCategory10;
	private int totalCorrectCategory11;
	private int totalCorrectCategory12;
	private int totalCorrectCategory99;
	
	/**
	 * These counters have no increment method, so a caller adds one by reading with the getter and
	 * writing back with the setter. Nothing here synchronizes that read and write.
	 */
	private int playCountChallenge;
	private int playCountQuiz;
	
	/**
	 * One high score for each suffix 5, 10, 15, 20 and 30. The setters overwrite without
	 * comparing, so storing a lower value replaces a higher one unless the caller compares first.
	 */
	private int highScoreQuiz5;
	private int highScoreQuiz10;
	private int highScoreQuiz15;
	private int highScoreQuiz20;
	private int highScoreQuiz30;
	
	/**
	 * These use the same five suffixes as the high scores. They start false, and a setter can
	 * clear one again, since nothing makes them one-way.
	 */
	private boolean isPlayedPerfectQuiz_5;
	private boolean isPlayedPerfectQuiz_10;
	private boolean isPlayedPerfectQuiz_15;
	private boolean isPlayedPerfectQuiz_20;
	private boolean isPlayedPerfectQuiz_30;
	
	/**
	 * For objects built with new, the difficulty flags start enabled and the category 99 flag
	 * starts disabled. On deserialization Java does not run these initializers, so reading an
	 * object saved before one of these fields existed leaves that field false, not true.
	 */
	private boolean isUsesEasy = true;
	private boolean isUsesMedium = true;
	private boolean isUsesHard = true;
	private boolean isUsesCategory99 = false;
	
	
	public int getPlayCountChallenge() {
		return playCountChallenge;
	}
	public void setPlayCountChallenge(int playCountChallenge) {
		this.playCountChallenge = playCountChallenge;
	}
	public int getPlayCountQuiz() {
		return playCountQuiz;
	}
	public void setPlayCountQuiz(int playCountQuiz) {
		this.playCountQuiz = playCountQuiz;
	}
	public int getHighScoreQuiz5() {
		return highScoreQuiz5;
	}
	public void setHighScoreQuiz5(int highScoreQuiz5) {
		this.highScoreQuiz5 = highScoreQuiz5;
	}
	public int getHighScoreQuiz10() {
		return highScoreQuiz10;
	}
	public void setHighScoreQuiz10(int highScoreQuiz10) {
		this.highScoreQuiz10 = highScoreQuiz10;
	}
	public int getHighScoreQuiz15() {
		return highScoreQuiz15;
	}
	public void setHighScoreQuiz15(int highScoreQuiz15) {
		this.highScoreQuiz15 = highScoreQuiz15;
	}
	public int getHighScoreQuiz20() {
		return highScoreQuiz20;
	}
	public void setHighScoreQuiz20(int highScoreQuiz20) {
		this.highScoreQuiz20 = highScoreQuiz20;
	}
	public int getHighScoreQuiz30() {
		return highScoreQuiz30;
	}
	public void setHighScoreQuiz30(int highScoreQuiz30) {
		this.highScoreQuiz30 = highScoreQuiz30;
	}
	/**
	 * Boolean accessors drop the is prefix from the setter name: field isUsesEasy is read with
	 * isUsesEasy() and written with setUsesEasy(boolean). Bean-style tools see the property as
	 * usesEasy.
	 */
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
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getTotalQuestionsAnswered() {
		return totalQuestionsAnswered;
	}
	public void setTotalQuestionsAnswered(int totalQuestionsAnswered) {
		this.totalQuestionsAnswered = totalQuestionsAnswered;
	}
	public int getTotalQuestionsCorrect() {
		return totalQuestionsCorrect;
	}
	public void setTotalQuestionsCorrect(int totalQuestionsCorrect) {
		this.totalQuestionsCorrect = totalQuestionsCorrect;
	}
	public int getTotalQuestionsEasy() {
		return totalQuestionsEasy;
	}
	public void setTotalQuestionsEasy(int totalQuestionsEasy) {
		this.totalQuestionsEasy = totalQuestionsEasy;
	}
	public int getTotalQuestionsMedium() {
		return totalQuestionsMedium;
	}
	public void setTotalQuestionsMedium(int totalQuestionsMedium) {
		this.totalQuestionsMedium = totalQuestionsMedium;
	}
	public int getTotalQuestionsHard() {
		return totalQuestionsHard;
	}
	public void setTotalQuestionsHard(int totalQuestionsHard) {
		this.totalQuestionsHard = totalQuestionsHard;
	}
	public int getTotalCorrectEasy() {
		return totalCorrectEasy;
	}
	public void setTotalCorrectEasy(int totalCorrectEasy) {
		this.totalCorrectEasy = totalCorrectEasy;
	}
	public int getTotalCorrectMedium() {
		return totalCorrectMedium;
	}
	public void setTotalCorrectMedium(int totalCorrectMedium) {
		this.totalCorrectMedium = totalCorrectMedium;
	}
	public int getTotalCorrectHard() {
		return totalCorrectHard;
	}
	public void setTotalCorrectHard(int totalCorrectHard) {
		this.totalCorrectHard = totalCorrectHard;
	}
	/**
	 * Category accessors are not in numeric order: 0 to 8 come first, for questions and then
	 * correct, followed by 9 to 12 and finally 99 near the end of the class.
	 */
	public int getTotalQuestionsCategory0() {
		return totalQuestionsCategory0;
	}
	public void setTotalQuestionsCategory0(int totalQuestionsCategory0) {
		this.totalQuestionsCategory0 = totalQuestionsCategory0;
	}
	public int getTotalQuestionsCategory1() {
		return totalQuestionsCategory1;
	}
	public void setTotalQuestionsCategory1(int totalQuestionsCategory1) {
		this.totalQuestionsCategory1 = totalQuestionsCategory1;
	}
	public int getTotalQuestionsCategory2() {
		return totalQuestionsCategory2;
	}
	public void setTotalQuestionsCategory2(int totalQuestionsCategory2) {
		this.totalQuestionsCategory2 = totalQuestionsCategory2;
	}
	public int getTotalQuestionsCategory3() {
		return totalQuestionsCategory3;
	}
	public void setTotalQuestionsCategory3(int totalQuestionsCategory3) {
		this.totalQuestionsCategory3 = totalQuestionsCategory3;
	}
	public int getTotalQuestionsCategory4() {
		return totalQuestionsCategory4;
	}
	public void setTotalQuestionsCategory4(int totalQuestionsCategory4) {
		this.totalQuestionsCategory4 = totalQuestionsCategory4;
	}
	public int getTotalQuestionsCategory5() {
		return totalQuestionsCategory5;
	}
	public void setTotalQuestionsCategory5(int totalQuestionsCategory5) {
		this.totalQuestionsCategory5 = totalQuestionsCategory5;
	}
	public int getTotalQuestionsCategory6() {
		return totalQuestionsCategory6;
	}
	public void setTotalQuestionsCategory6(int totalQuestionsCategory6) {
		this.totalQuestionsCategory6 = totalQuestionsCategory6;
	}
	public int getTotalQuestionsCategory7() {
		return totalQuestionsCategory7;
	}
	public void setTotalQuestionsCategory7(int totalQuestionsCategory7) {
		this.totalQuestionsCategory7 = totalQuestionsCategory7;
	}
	public int getTotalQuestionsCategory8() {
		return totalQuestionsCategory8;
	}
	public void setTotalQuestionsCategory8(int totalQuestionsCategory8) {
		this.totalQuestionsCategory8 = totalQuestionsCategory8;
	}
	public int getTotalCorrectCategory0() {
		return totalCorrectCategory0;
	}
	public void setTotalCorrectCategory0(int totalCorrectCategory0) {
		this.totalCorrectCategory0 = totalCorrectCategory0;
	}
	public int getTotalCorrectCategory1() {
		return totalCorrectCategory1;
	}
	public void setTotalCorrectCategory1(int totalCorrectCategory1) {
		this.totalCorrectCategory1 = totalCorrectCategory1;
	}
	public int getTotalCorrectCategory2() {
		return totalCorrectCategory2;
	}
	public void setTotalCorrectCategory2(int totalCorrectCategory2) {
		this.totalCorrectCategory2 = totalCorrectCategory2;
	}
	public int getTotalCorrectCategory3() {
		return totalCorrectCategory3;
	}
	public void setTotalCorrectCategory3(int totalCorrectCategory3) {
		this.totalCorrectCategory3 = totalCorrectCategory3;
	}
	public int getTotalCorrectCategory4() {
		return totalCorrectCategory4;
	}
	public void setTotalCorrectCategory4(int totalCorrectCategory4) {
		this.totalCorrectCategory4 = totalCorrectCategory4;
	}
	public int getTotalCorrectCategory5() {
		return totalCorrectCategory5;
	}
	public void setTotalCorrectCategory5(int totalCorrectCategory5) {
		this.totalCorrectCategory5 = totalCorrectCategory5;
	}
	public int getTotalCorrectCategory6() {
		return totalCorrectCategory6;
	}
	public void setTotalCorrectCategory6(int totalCorrectCategory6) {
		this.totalCorrectCategory6 = totalCorrectCategory6;
	}
	public int getTotalCorrectCategory7() {
		return totalCorrectCategory7;
	}
	public void setTotalCorrectCategory7(int totalCorrectCategory7) {
		this.totalCorrectCategory7 = totalCorrectCategory7;
	}
	public int getTotalCorrectCategory8() {
		return totalCorrectCategory8;
	}
	public void setTotalCorrectCategory8(int totalCorrectCategory8) {
		this.totalCorrectCategory8 = totalCorrectCategory8;
	}
	public int getTotalQuestionsCategory9() {
		return totalQuestionsCategory9;
	}
	public void setTotalQuestionsCategory9(int totalQuestionsCategory9) {
		this.totalQuestionsCategory9 = totalQuestionsCategory9;
	}
	public int getTotalQuestionsCategory10() {
		return totalQuestionsCategory10;
	}
	public void setTotalQuestionsCategory10(int totalQuestionsCategory10) {
		this.totalQuestionsCategory10 = totalQuestionsCategory10;
	}
	public int getTotalQuestionsCategory11() {
		return totalQuestionsCategory11;
	}
	public void setTotalQuestionsCategory11(int totalQuestionsCategory11) {
		this.totalQuestionsCategory11 = totalQuestionsCategory11;
	}
	public int getTotalQuestionsCategory12() {
		return totalQuestionsCategory12;
	}
	public void setTotalQuestionsCategory12(int totalQuestionsCategory12) {
		this.totalQuestionsCategory12 = totalQuestionsCategory12;
	}
	public int getTotalCorrectCategory9() {
		return totalCorrectCategory9;
	}
	public void setTotalCorrectCategory9(int totalCorrectCategory9) {
		this.totalCorrectCategory9 = totalCorrectCategory9;
	}
	public int getTotalCorrectCategory10() {
		return totalCorrectCategory10;
	}
	public void setTotalCorrectCategory10(int totalCorrectCategory10) {
		this.totalCorrectCategory10 = totalCorrectCategory10;
	}
	public int getTotalCorrectCategory11() {
		return totalCorrectCategory11;
	}
	public void setTotalCorrectCategory11(int totalCorrectCategory11) {
		this.totalCorrectCategory11 = totalCorrectCategory11;
	}
	public int getTotalCorrectCategory12() {
		return totalCorrectCategory12;
	}
	public void setTotalCorrectCategory12(int totalCorrectCategory12) {
		this.totalCorrectCategory12 = totalCorrectCategory12;
	}
	public boolean isPlayedPerfectQuiz_5() {
		return isPlayedPerfectQuiz_5;
	}
	public void setPlayedPerfectQuiz_5(boolean isPlayedPerfectQuiz_5) {
		this.isPlayedPerfectQuiz_5 = isPlayedPerfectQuiz_5;
	}
	public boolean isPlayedPerfectQuiz_10() {
		return isPlayedPerfectQuiz_10;
	}
	public void setPlayedPerfectQuiz_10(boolean isPlayedPerfectQuiz_10) {
		this.isPlayedPerfectQuiz_10 = isPlayedPerfectQuiz_10;
	}
	public boolean isPlayedPerfectQuiz_15() {
		return isPlayedPerfectQuiz_15;
	}
	public void setPlayedPerfectQuiz_15(boolean isPlayedPerfectQuiz_15) {
		this.isPlayedPerfectQuiz_15 = isPlayedPerfectQuiz_15;
	}
	public boolean isPlayedPerfectQuiz_20() {
		return isPlayedPerfectQuiz_20;
	}
	public void setPlayedPerfectQuiz_20(boolean isPlayedPerfectQuiz_20) {
		this.isPlayedPerfectQuiz_20 = isPlayedPerfectQuiz_20;
	}
	public boolean isPlayedPerfectQuiz_30() {
		return isPlayedPerfectQuiz_30;
	}
	public void setPlayedPerfectQuiz_30(boolean isPlayedPerfectQuiz_30) {
		this.isPlayedPerfectQuiz_30 = isPlayedPerfectQuiz_30;
	}
	/**
	 * This only stores the flag; it leaves totalQuestionsCategory99 and totalCorrectCategory99
	 * unchanged.
	 */
	public boolean isUsesCategory99() {
		return isUsesCategory99;
	}
	public void setUsesCategory99(boolean isUsesCategory99) {
		this.isUsesCategory99 = isUsesCategory99;
	}
	public int getTotalQuestionsCategory99() {
		return totalQuestionsCategory99;
	}
	public void setTotalQuestionsCategory99(int totalQuestionsCategory99) {
		this.totalQuestionsCategory99 = totalQuestionsCategory99;
	}
	public int getTotalCorrectCategory99() {
		return totalCorrectCategory99;
	}
	public void setTotalCorrectCategory99(int totalCorrectCategory99) {
		this.totalCorrectCategory99 = totalCorrectCategory99;
	}
	/**
	 * A static accessor for the serialization constant; it always returns 1L and carries no
	 * per-instance data.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
