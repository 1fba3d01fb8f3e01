package com.aldenor.flagsquiz.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Table(name = "Country")
public class Country extends Model {

	@Column(name = "Name")
	public String name;

	/** Two-letter name of the flag's drawable. */
	@Column(name = "Flag")
	public String flag;

	@Column(name = "Population")
	public long population;

	/**
	 * The flag as the question, this country's name as the answer, and four names to choose from:
	 * this one and three other countries' names picked at random, in random order.
	 */
	public Question getFlagQuestion() {
		List<Country> others = new Select().from(Country.class).execute();
		Collections.shuffle(others);
		List<String> answers = new ArrayList<String>();
		answers.add(name);
		for (Country other : others) {
			if (answers.size() == 4)
				break;
			if (!answers.contains(other.name))
				answers.add(other.name);
		}
		Collections.shuffle(answers);
		return new Question(flag, name, answers.toArray(new String[4]));
	}
}
