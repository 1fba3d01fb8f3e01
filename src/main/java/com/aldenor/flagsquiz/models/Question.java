/*
 * Holds one quiz question with its correct answer and offered choices, and checks a chosen answer.
 */
package com.aldenor.flagsquiz.models;

public class Question {
	private String questionValue;
	private String goodAnswer;
	private String[] answersArray;
	
	public Question(String q, String qa, String[] aa) {
		questionValue = q;
		goodAnswer = qa;
		answersArray = aa;
	}
	
	public String getQuestionValue(){
		return questionValue;
	}
	
	public String getGoodAnswer(){
		return goodAnswer;
	}
	
	public String[] getAnswersArray(){
		return answersArray;
	}
	
	/**
	 * Case-sensitive; a null answer throws NullPointerException.
	 */
	public boolean checkAnswer(String answer){
		return answer.equals(goodAnswer);
	}
}
