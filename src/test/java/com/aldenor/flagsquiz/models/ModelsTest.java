/*
 * Checks the data layer in Robolectric, where the application's onCreate has already run and
 * filled the Country table from the asset. The tests cover the row count, a drawable for each
 * flag, the question built from a country and Result's formatted figures. Calling onCreate a
 * second time shows that the first-start seeding doesn't run again.
 */
package com.aldenor.flagsquiz.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.activeandroid.query.Select;
import com.aldenor.flagsquiz.FlagsQuizApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

	@Test
	public void firstStartFillsCountriesOnceWithAFlagEach() throws IOException {
		FlagsQuizApplication app = (FlagsQuizApplication) RuntimeEnvironment.getApplication();
		// The asset's lines are counted independently so the table can be compared with the file.
		long lines = new BufferedReader(new InputStreamReader(app.getAssets().open("countries.txt"))).lines().count();
		assertEquals(193, lines);
		List<Country> countries = new Select().from(Country.class).execute();
		assertEquals(lines, countries.size());
		// getIdentifier returns 0 when no drawable has that name; the flag itself is the failure
		// message.
		for (Country country : countries)
			assertNotEquals(country.flag, 0,
					app.getResources().getIdentifier(country.flag, "drawable", app.getPackageName()));
		// The table isn't empty now, so loading is skipped and the count stays the same.
		app.onCreate();
		assertEquals(lines, new Select().from(Country.class).execute().size());
	}

	@Test
	public void flagQuestionOffersTheCountryAmongFourNames() {
		// Sorting by population, highest first, makes the first row the most populous country.
		Country india = new Select().from(Country.class).orderBy("Population DESC").executeSingle();
		Question question = india.getFlagQuestion();
		// Only the first two characters are compared with the flag name.
		assertEquals("in", question.getQuestionValue().substring(0, 2));
		assertTrue(question.checkAnswer("India"));
		List<String> answers = Arrays.asList(question.getAnswersArray());
		// A set of size 4 means the four names are all different.
		assertEquals(4, new HashSet<String>(answers).size());
		assertTrue(answers.contains("India"));
	}

	@Test
	public void resultFigures() {
		Result result = new Result();
		result.goodAnswers = 7;
		result.badAnswers = 42;
		// Counts are padded to three digits: 7 gives "007".
		assertEquals("007", result.getGoodAnswersText());
		assertEquals("042", result.getBadAnswersText());
		result.goodAnswers = 2;
		result.badAnswers = 1;
		// 2 right out of 3 answers is 66.67%, so 66 shows that the value is truncated, not
		// rounded.
		assertEquals(66, result.getPercentAccuracy());
		result.goodAnswers = 97;
		// 97 of the 193 countries.
		assertEquals(50, result.getPercentCompleted());
	}
}
