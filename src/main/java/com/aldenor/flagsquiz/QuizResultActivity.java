/*
 * Shows the latest saved quiz result. The good and bad answer totals and the completion percentage
 * count up from zero while a circle fills to match. Each resume replays the count, and startQuiz
 * replaces this screen with a new quiz.
 */
package com.aldenor.flagsquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.aldenor.flagsquiz.models.Result;
import com.aldenor.flagsquiz.views.CircleSurfaceView;

public class QuizResultActivity extends Activity {

	private AdView adView;
	TextView goodAnswersText, badAnswersText;
	TextView percentText;
	CircleSurfaceView percentCircle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_result);
		// Look up the AdView as a resource and load a request.
		this.adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		this.adView.loadAd(adRequest);
		// Find the result views
		goodAnswersText = this.findViewById(R.id.goodAnswersText);
		badAnswersText = this.findViewById(R.id.badAnswersText);
		percentText = this.findViewById(R.id.percentText);
		percentCircle = this.findViewById(R.id.percentCircle);
		// Starts empty so the circle grows from zero during the animation.
		percentCircle.setSweepAngle(0);
		percentCircle.invalidate();
		// Get tracker.
	    ((FlagsQuizApplication) this.getApplication()).getTracker(
	        FlagsQuizApplication.TrackerName.APP_TRACKER);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Runs on every resume, so returning to the screen replays the count.
		animateResult();
		if (this.adView != null) {
	      this.adView.resume();
	    }
	}
	@Override
	public void onPause(){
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
	    super.onDestroy();
	}
	
	public void startQuiz(View v) {
        // Start a new quiz
		Intent i = new Intent(this, QuizActivity.class);
		this.startActivity(i);
		// Finishing removes the result screen, so going back does not return to it.
		this.finish();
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
	
	protected void animateResult() {
		// Latest saved result
		final Result r = new Select()
				.from(Result.class).orderBy("Id DESC").executeSingle();
		final int percentCompleted = r.getPercentCompleted();
		// Counts the shown values up to the result in 100 steps
		class animateAsynch extends AsyncTask<Void, Integer, String> {
			int bad;
			int good;
			int percent;

			@Override
			protected void onPreExecute() {
				percent = 0;
				good = 0;
				bad = 0;
			}

			@Override
			protected String doInBackground(Void... arg0) {
				// 100 steps of 15 ms make the count last about one and a half seconds.
				int cycles = 100;
				for (int i = 1; i <= cycles; i++) {
					// Each value is its total scaled by i/100 with integer division. For example,
					// 37 good answers show 18 at step 50 and 37 at step 100. The guard stops
					// updates once a value reaches its total.
					if (good < r.goodAnswers)
						good = r.goodAnswers * i / cycles;
					if (bad < r.badAnswers)
						bad = r.badAnswers * i / cycles;
					if (percent < percentCompleted)
						percent = percentCompleted * i / cycles;
					// The values pass through the fields rather than as progress arguments, and
					// onProgressUpdate reads them on the UI thread.
					publishProgress();
					try {
						Thread.sleep(15);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return "You are at PostExecute";
			}

			@Override
			protected void onProgressUpdate(Integer... a) {
				drawResult(good, bad, percent);
			}

			@Override
			protected void onPostExecute(String result) {
			}
		}
		new animateAsynch().execute();
	}	

	private void drawResult(int stepGoodAnswers, int stepBadAnswers,int stepPercentCompleted) {
		goodAnswersText.setText("" + stepGoodAnswers);
		badAnswersText.setText("" + stepBadAnswers);
		percentText.setText(stepPercentCompleted + "%");
		// Percent times 3.6 in integer arithmetic gives degrees, e.g. 50% is 180 and 100% is 360.
		percentCircle.setSweepAngle(stepPercentCompleted * 36 / 10);
		percentCircle.invalidate();
	}
	
	
}
