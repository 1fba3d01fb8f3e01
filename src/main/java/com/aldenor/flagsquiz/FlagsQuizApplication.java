/*
 * Prepares shared data before any screen runs: onCreate opens the database first, because the
 * Country query and every later save go through it. It then seeds the table only when that query
 * returns no rows, so later starts don't add countries twice. getTracker is synchronized and
 * creates at most one tracker per enum constant, named after that constant, keeping it in the map
 * for later calls.
 */
package com.aldenor.flagsquiz;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.aldenor.flagsquiz.models.Country;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Opens the database, fills the Country table from assets/countries.txt on the first start, and
 * keeps one analytics tracker per name.
 */
public class FlagsQuizApplication extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		ActiveAndroid.initialize(this);
		// An empty table is the only first-start signal; a table that already holds any rows is
		// left as it is.
		if (new Select().from(Country.class).execute().isEmpty())
			loadCountries();
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!trackers.containsKey(trackerId))
			trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
		return trackers.get(trackerId);
	}

	/** Each line is "name;population;flag". */
	private void loadCountries() {
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(getAssets().open("countries.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Splitting "A;5;aa" gives name A, population 5 and flag aa. A line with fewer
				// than three fields throws ArrayIndexOutOfBoundsException, and a population that
				// isn't a number throws NumberFormatException; neither is caught here, so onCreate
				// fails.
				String[] fields = line.split(";");
				Country country = new Country();
				country.name = fields[0];
				country.population = Long.parseLong(fields[1]);
				country.flag = fields[2];
				country.save();
			}
		} catch (IOException e) {
			// Rethrown unchecked because onCreate can't declare IOException; it also covers a
			// failed read partway through the file.
			throw new IllegalStateException("countries.txt is missing from the assets", e);
		}
	}
}
