/*
 * Checks the result screen against rows saved straight into the Result table. The screen should
 * show the newest row's figures, counting them up, which is why waitFor pumps the looper until the
 * percentage reaches its final value. Resuming the screen should reload the figures, and the
 * play-again button should start the quiz and finish the screen. closeResult tears down the
 * controller that each test creates.
 */
package com.aldenor.flagsquiz;

import static com.aldenor.flagsquiz.QuizActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.aldenor.flagsquiz.models.Result;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuizResultActivityTest {

	private ActivityController<QuizResultActivity> controller;

	@After
	public void closeResult() {
		controller.pause().stop().destroy();
	}

	private static void saveResult(int good, int bad) {
		Result result = new Result();
		result.goodAnswers = good;
		result.badAnswers = bad;
		result.save();
	}

	private String text(int id) {
		return ((TextView) controller.get().findViewById(id)).getText().toString();
	}

	@Test
	public void countsUpToTheNewestResultAgainOnEachResume() {
		saveResult(3, 9);
		// Two rows are saved so that the screen has to pick the newer one, 97 right and 2 wrong.
		saveResult(97, 2);
		controller = Robolectric.buildActivity(QuizResultActivity.class).setup();
		// 97 of the 193 countries.
		waitFor(() -> text(R.id.percentText).equals("50%"));
		assertEquals("97", text(R.id.goodAnswersText));
		assertEquals("2", text(R.id.badAnswersText));
		saveResult(10, 1);
		// Pause and resume after a newer row is saved; 10 of 193 is 1000 / 193 = 5.18, shown as
		// 5%.
		controller.pause().resume();
		waitFor(() -> text(R.id.percentText).equals("5%"));
		assertEquals("10", text(R.id.goodAnswersText));
		assertEquals("1", text(R.id.badAnswersText));
	}

	@Test
	public void playAgainStartsQuizAndClosesResult() {
		saveResult(1, 1);
		controller = Robolectric.buildActivity(QuizResultActivity.class).setup();
		controller.get().findViewById(R.id.playAgainButton).performClick();
		assertEquals(QuizActivity.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(controller.get().isFinishing());
	}
}
