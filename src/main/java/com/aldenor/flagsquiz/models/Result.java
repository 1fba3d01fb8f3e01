/*
 * Keeps one quiz score as ActiveAndroid-persisted good and bad answer counts, deriving padded text
 * and percentages; completion is measured against the stored Country rows.
 */
package com.aldenor.flagsquiz.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "Result")
public class Result extends Model {

	public int id;
	
	@Column(name = "GoodAnswers")
	public int goodAnswers;
	
	@Column(name = "BadAnswers")
	public int badAnswers;
	
	public String getGoodAnswersText(){
		String res = "";
		
		// Pads to three digits: 7 gives "007", 42 gives "042".
		res += goodAnswers < 100? "0":"";
		res += goodAnswers < 10? "0":"";
		res += goodAnswers;
		
		return res;
	}
	public String getBadAnswersText(){
		String res = "";
		
		res += badAnswers < 100? "0":"";
		res += badAnswers < 10? "0":"";
		res += badAnswers;
		
		return res;
	}
	
	public int getPercentAccuracy(){
		// Rounds down, e.g. 2 of 3 gives 66; with no answers this divides by zero.
		return goodAnswers * 100 / (goodAnswers + badAnswers);
	}
	
	public int getPercentCompleted(){
		int questionsCount = new Select()
		.from(Country.class)
		.execute().size();
		
		return goodAnswers * 100 / questionsCount;
	}
}
