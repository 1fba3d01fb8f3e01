/*
 * Runs a timed flag quiz: a one-second timer counts down from MaxTimerCount seconds on the UI
 * thread while the player picks one of four answers for each flag. Countries are loaded once, most
 * populous first, and shuffled only within blocks of ten. Each answer takes the next question from
 * the head of that list. checkAnswer scores the tap and changes the shared TimeCounter as a bonus
 * or penalty. animateQuestionTransition then slides the layout out while drawQuestion refills it.
 * When the time runs out, the Result is saved and the result screen replaces this one.
 */
package com.aldenor.flagsquiz;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.aldenor.flagsquiz.models.Country;
import com.aldenor.flagsquiz.models.Question;
import com.aldenor.flagsquiz.models.Result;
import com.aldenor.flagsquiz.views.CircleSurfaceView;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class QuizActivity extends Activity {

	private Result result;
	private Question question;
	private TextView goodAnswersText, badAnswersText, timeText;
	private ImageView flagImage;
	private Button answer1, answer2, answer3, answer4;
	private LinearLayout quizContainer;
	
	/**
	 * Number of right answers in a row that earns a time bonus. goodAnswersInRow counts toward it
	 * and resets on a wrong answer or when the bonus is given.
	 */
	private int goodAnswersForReward = 5;
	private int goodAnswersInRow = 0;  
	/** Set by an answer until the next question is drawn; taps in between are ignored. */
	private boolean answered = false;
	/**
	 * TimeCounter is elapsed seconds, so the remaining time is MaxTimerCount minus TimeCounter.
	 * Bonuses lower it and penalties raise it.
	 */
	private int TimeCounter = 0, MaxTimerCount = 60, timeForBadAnswer = 5, timeForGoodAnswers = 5;
	private Timer t;
	/**
	 * Countries still to be asked, most populous first; the head is removed for each new question.
	 */
	private List<Model> countries;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		// Look up the AdView as a resource and load a request.
		this.adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		this.adView.loadAd(adRequest);
		
		// Get tracker.
	    ((FlagsQuizApplication) this.getApplication()).getTracker(
	        FlagsQuizApplication.TrackerName.APP_TRACKER);
	    
		goodAnswersText = findViewById(R.id.goodAnswersText);
		badAnswersText = findViewById(R.id.badAnswersText);
		timeText = findViewById(R.id.timeText);
		flagImage = findViewById(R.id.flagImage);
		answer1 = findViewById(R.id.answer1);
		answer2 = findViewById(R.id.answer2);
		answer3 = findViewById(R.id.answer3);
		answer4 = findViewById(R.id.answer4);
		quizContainer = findViewById(R.id.linearLayout1);
		
		t = new Timer();
		// Ticks every second from the start, but the work runs on the UI thread and only while
		// timerRun is set, so a paused activity neither counts down nor ends the quiz.
		t.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				QuizActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (timerRun) {
							// Uses <= rather than == because penalties can push TimeCounter past
							// the maximum, leaving negative remaining time.
							if ((MaxTimerCount - TimeCounter) <= 0) {
								// time ended show results
								result.save();
								Intent i = new Intent(QuizActivity.this.getApplicationContext(),
										QuizResultActivity.class);
								QuizActivity.this.startActivity(i);
								QuizActivity.this.finish();
								// Stop the timer
								t.cancel();
							} else {
								QuizActivity.this.drawTime((MaxTimerCount - TimeCounter));
								TimeCounter++;
							}
						}
					}
				});
			}
		}, 0, 1000);
		initQuiz();
	}

	/**
	 * Off until initQuiz finishes and whenever the activity is paused.
	 */
	private boolean timerRun = false;
	@Override
	public void onResume() {
		super.onResume();
		timerRun = true;
		if (this.adView != null) {
	      this.adView.resume();
	    }
	}
	@Override
	public void onPause(){
		timerRun = false;
		if (this.adView != null) {
	      this.adView.pause();
	    }
	    super.onPause();
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
	  // Destroy the AdView.
	    if (this.adView != null) {
	      this.adView.destroy();
	    }
	    t.cancel();
	    super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Report the activity start to Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		// Stop the analytics tracking
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	public void checkAnswer(View v) {
		// Blocks further taps until drawQuestion clears the flag for the next question.
		if (answered)
			return;
		answered = true;
		int delayTime = 100;
		// Show correct answer
		Button b = (Button)v;
		if (question.checkAnswer(b.getText().toString())) {
			// right answer
			b.setBackgroundResource(R.drawable.answer_good_button);
			result.goodAnswers++;
			goodAnswersInRow++;
			// Example: with the reward at 5, the fifth right answer in a row takes 5 off
			// TimeCounter, so 12 elapsed seconds become 7. The clamp keeps remaining time from
			// exceeding MaxTimerCount.
			if (goodAnswersInRow == goodAnswersForReward) {
				goodAnswersInRow = 0;
				TimeCounter -= timeForGoodAnswers;
				if (TimeCounter < 0)
					TimeCounter = 0;
			}
		} else {
			// A longer pause keeps the highlighted correct answer visible before the transition.
			delayTime = 1000;
			goodAnswersInRow = 0;
			// wrong answer
			b.setBackgroundResource(R.drawable.answer_bad_button);
			Button[] tempButtonsArray = new Button[] {answer1, answer2, answer3, answer4 };
			for(Button b1 : tempButtonsArray) {
				if (question.checkAnswer(b1.getText().toString())) {
					b1.setBackgroundResource(R.drawable.answer_good_button);
				}
			}
			// Together with the decrement, the net penalty is four seconds, e.g. 20 elapsed
			// becomes 24.
			TimeCounter += timeForBadAnswer;
			TimeCounter--;
			// Calculate result;
			result.badAnswers++;
		}
		// The next question is taken now, while the old buttons stay on screen; it is only drawn
		// after the delay and the animation.
		question = ((Country) countries.remove(0)).getFlagQuestion();
		Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {
	         public void run() {
	            animateQuestionTransition();
	         }
	      }, delayTime);
	}
	
	
	private void drawTime(int secs) {
		CircleSurfaceView csv = this.findViewById(R.id.timerCircle);
		// The sweep is proportional to remaining time: 30 of 60 seconds gives 180 degrees.
		csv.setSweepAngle(secs * 360 / MaxTimerCount);
		csv.invalidate();
		// 65 is shown as "01:05".
		int minutes = secs%3600 / 60;
        int seconds = secs % 60;
        String timeString = "";
        timeString += ( minutes < 10 ? "0" + minutes : minutes);
        timeString += ":";
        timeString += ( seconds < 10 ? "0" + seconds : seconds);
		this.timeText.setText(timeString);
	}
	
	private void drawQuestion() {
		// Set Flag image
		int flagResId = getResources().getIdentifier(
				question.getQuestionValue().substring(0, 2), "drawable",
				getPackageName());
		this.flagImage.setImageResource(flagResId);
		// Set answers
		String[] answers = question.getAnswersArray();
		answer1.setText(answers[0]);
		answer2.setText(answers[1]);
		answer3.setText(answers[2]);
		answer4.setText(answers[3]);
		goodAnswersText.setText(result.getGoodAnswersText());
		badAnswersText.setText(result.getBadAnswersText());
		// Back color of the button
		Button[] answersButtons = new Button[] {answer1, answer2, answer3, answer4 };
		for (Button button : answersButtons)
			button.setBackgroundResource(R.drawable.answer_button);
		// Re-enables answering only once the new question is on screen.
		answered = false;
	}
	
	private void animateQuestionTransition() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int delay = 180;
		// Both animators are played together, but the second waits out the first's 180 ms. The
		// layout slides off to the left, jumps to the right edge and slides back in.
		ObjectAnimator animation0 = ObjectAnimator.ofFloat(quizContainer, "translationX", 0f, -width);
		animation0.setDuration(delay);
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(quizContainer, "translationX", width, 0f);
        animation1.setStartDelay(delay);
        animation1.setDuration(delay);
		// create an animator set
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animation0, animation1);    
        set.start();
        Handler handler = new Handler();
	    // Redraws at the moment the layout is off screen, so the new flag and answers arrive with
	    // the slide-in.
	    handler.postDelayed(new Runnable() {
	         public void run() {
	        	 drawQuestion();
	         }
	      }, delay);
	}
	
	private void initQuiz() {
		result = new Result();
		result.goodAnswers = 0;
		result.badAnswers = 0;
		// Get countries with population desc order
		countries = new Select().from(Country.class).orderBy("Population DESC").execute();
		// The most populous country is removed before shuffling, so it is always the first
		// question.
		question = ((Country) countries.remove(0)).getFlagQuestion();
		randomizeCountries();
		drawQuestion();
		timerRun = true;
	}
	
	private void randomizeCountries() {
		// Shuffles each block of ten in place and keeps the population order between blocks. For
		// example, 25 countries give blocks 0-9, 10-19 and 20-24.
		for(int i = 0; i < countries.size(); i += 10) {
			int k = (i + 10) <= countries.size() ? (i + 10) : countries.size();
			// A view backed by countries, so shuffling it reorders the list itself.
			List<Model> temp = countries.subList(i, k);
			shuffleList(temp);
			for (int j = i; j < (i + 10) && j < countries.size(); j++) {
				countries.set(j, temp.get(j - i));
			}
		}
	}
	
	private static void shuffleList(List<Model> list) {
		Random rnd = new Random();
		// Fisher-Yates shuffle: walking from the end, each position swaps with a random index at
		// or below it.
		for (int i = list.size() - 1; i > 0; i--)
		{
			int index = rnd.nextInt(i + 1);
			// Simple swap
			Model swap = list.get(index);
			list.set(index, list.get(i));
			list.set(i, swap);
		}
	}
}
