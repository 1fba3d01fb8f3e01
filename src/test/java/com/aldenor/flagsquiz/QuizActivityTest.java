/*
 * Drives the quiz screen in Robolectric against the Country table the application filled, checking
 * scoring, button colours, the clock and the end of a game. launchQuiz starts the launcher
 * activity fresh for each test, and closeQuiz closes it unless the test already did. The clock
 * ticks on real time, so the helpers clear the time view and pump the main looper with waitFor
 * until a new value appears. idle advances the looper's own clock for the delayed switch to the
 * next question. answer turns the shown flag's drawable name back into its country to find a right
 * or a wrong button.
 */
package com.aldenor.flagsquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.aldenor.flagsquiz.models.Country;
import com.aldenor.flagsquiz.models.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

	private Intent launch;
	private ActivityController<QuizActivity> controller;
	private QuizActivity activity;

	/** Runs the main looper, where the quiz's real-time Timer posts its ticks, until done. */
	static void waitFor(BooleanSupplier done) {
		// Fails after 5 seconds of real time, so a clock that never ticks stops the test instead
		// of hanging it.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Sleeps 10 ms of real time so the timer can post a tick before the looper is run.
			LockSupport.parkNanos(10_000_000);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Before
	public void launchQuiz() {
		Context app = RuntimeEnvironment.getApplication();
		// The intent comes from the manifest's launcher entry, which the first test checks is
		// QuizActivity.
		launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(QuizActivity.class, launch).setup();
		activity = controller.get();
	}

	@After
	public void closeQuiz() {
		// clockShowsEachSecondAndStandsStillWhilePaused destroys the activity itself, so teardown
		// is skipped for it.
		if (!activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until the clock shows a time (the first tick at the start) and returns it. */
	private String timeShown() {
		TextView timeText = (TextView) activity.findViewById(R.id.timeText);
		waitFor(() -> timeText.length() > 0);
		return timeText.getText().toString();
	}

	/** Waits for the clock's next tick and returns the time it shows. */
	private String nextTick() {
		((TextView) activity.findViewById(R.id.timeText)).setText("");
		// The cleared view stays empty until the next tick, so this waits for a fresh value rather
		// than the one already shown.
		return timeShown();
	}

	private static int seconds(String time) {
		// Reads "mm:ss": "00:58" gives 0 * 60 + 58 = 58.
		return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
	}

	private static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String flagShown() {
		ImageView flag = (ImageView) activity.findViewById(R.id.flagImage);
		// Yields the drawable's entry name, such as "in", which is the form stored in
		// Country.flag.
		return activity.getResources().getResourceEntryName(shadowOf(flag.getDrawable()).getCreatedFromResId());
	}

	private List<String> namesShown() {
		return Arrays.asList(text(R.id.answer1), text(R.id.answer2), text(R.id.answer3), text(R.id.answer4));
	}

	/** The button with the shown flag's country name, or one with another name. */
	private Button answer(boolean right) {
		String name = null;
		// If no country's flag matches, name stays null: answer(true) then finds no button and
		// throws, and answer(false) returns the first button.
		for (Country country : new Select().from(Country.class).<Country>execute())
			if (country.flag.equals(flagShown()))
				name = country.name;
		for (int id : new int[] { R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4 }) {
			Button button = (Button) activity.findViewById(id);
			// Returns the first button in id order whose match with the country's name equals
			// right.
			if (button.getText().toString().equals(name) == right)
				return button;
		}
		throw new AssertionError("no such answer for " + name + " in " + namesShown());
	}

	/** Taps the right answer, then lets the next question come in, the given number of times. */
	private void answerRight(int times) {
		for (int i = 0; i < times; i++) {
			answer(true).performClick();
			// 300 ms of looper time is enough, in these tests, for the next question to appear
			// after a right answer.
			idle(300);
		}
	}

	private static int backgroundOf(Button button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	@Test
	public void startShowsMostPopulousCountryWithFullClock() {
		assertEquals(QuizActivity.class.getName(), launch.getComponent().getClassName());
		// The first question is expected to be the most populous country, India, whose flag is
		// "in".
		assertEquals("in", flagShown());
		assertTrue(namesShown().contains("India"));
		assertEquals("000", text(R.id.goodAnswersText));
		assertEquals("000", text(R.id.badAnswersText));
		assertEquals("01:00", timeShown());
	}

	@Test
	public void rightAnswerTurnsGreenCountsAndGivesTimeBackEveryFifth() {
		assertEquals("01:00", timeShown());
		List<String> firstNames = namesShown();
		Button right = answer(true);
		right.performClick();
		right.performClick(); // counts nothing before the next question shows
		assertEquals(R.drawable.answer_good_button, backgroundOf(right));
		idle(300);
		assertEquals("001", text(R.id.goodAnswersText));
		assertNotEquals("in", flagShown());
		assertNotEquals(firstNames, namesShown());
		assertEquals(R.drawable.answer_button, backgroundOf(right));
		// These four right answers bring the run to five in a row.
		answerRight(4);
		// 5 seconds back on the 5th right answer in a row, but never above the full minute.
		assertEquals("01:00", nextTick());
	}

	@Test
	public void wrongAnswerShowsRightOneCountsAndCostsFourMoreSeconds() {
		answerRight(4);
		int before = seconds(nextTick());
		String flag = flagShown();
		Button right = answer(true), wrong = answer(false);
		wrong.performClick();
		assertEquals(R.drawable.answer_bad_button, backgroundOf(wrong));
		assertEquals(R.drawable.answer_good_button, backgroundOf(right));
		// One second passes before the next tick, plus four for the wrong answer: from 57 the
		// clock should show 52.
		assertEquals(before - 1 - 4, seconds(nextTick()));
		// After 900 ms the same flag is still shown, and after 300 ms more a new one appears, so a
		// wrong answer holds the question longer than a right one.
		idle(900);
		assertEquals(flag, flagShown());
		idle(300);
		assertNotEquals(flag, flagShown());
		assertEquals("001", text(R.id.badAnswersText));
		// The run of right answers starts again: this 5th right answer gives no time back.
		before = seconds(nextTick());
		answer(true).performClick();
		assertEquals(before - 1, seconds(nextTick()));
	}

	@Test
	public void clockShowsEachSecondAndStandsStillWhilePaused() {
		assertEquals("01:00", timeShown());
		assertEquals("00:59", nextTick());
		controller.pause();
		// Waits 1.5 s of real time while paused; a running clock would have ticked at least once
		// in that time.
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals("00:59", text(R.id.timeText));
		((TextView) activity.findViewById(R.id.timeText)).setText("");
		controller.resume();
		assertEquals("00:58", timeShown());
		controller.pause().stop().destroy();
		// Runs everything posted so far, so the idle check below only sees ticks posted after
		// destroy; the 1.5 s sleep gives a live timer time to post one.
		idle(0);
		LockSupport.parkNanos(1_500_000_000L);
		assertTrue("clock still ticks", shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void timeUpSavesResultOpensResultScreenAndClosesQuiz() {
		// Fifteen wrong answers cost 15 × 4 = 60 extra seconds, which, together with the seconds
		// that pass, empties the minute.
		for (int i = 0; i < 15; i++) {
			answer(false).performClick();
			idle(1200);
		}
		waitFor(activity::isFinishing);
		// The highest Id is the newest row, the one this game saved.
		Result saved = new Select().from(Result.class).orderBy("Id DESC").executeSingle();
		assertEquals(0, saved.goodAnswers);
		assertEquals(15, saved.badAnswers);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuizResultActivity.class.getName(), next.getComponent().getClassName());
	}
}
