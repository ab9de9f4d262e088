/*
 * Shows one series: onCreate reads the settings, fills the poster, background and text views from
 * Intent extras, asks SerieFavoriteStatusTask for the favourite state and SeriesResumeTask for
 * resume data, and builds the seasons grid from the "serie_seasons" extra. The favourite button
 * calls the server through updateFavorite and flips isFavorite and its label after the request.
 * playEpisode chooses between SeriesPlayTask and the VodPlayer2 screen according to the
 * "extplayer" setting. A static instance field holds the latest created activity and onResume
 * sends the user to ErrorActivity when the stored session is too short.
 */
package com.melvizo.tvapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.putv.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.HashMap;

import android.support.v7.app.AppCompatActivity;

import app.tasks.ActivityClickListener;
import app.tasks.ActionClickListener;
import app.tasks.FocusHighlightListener2;
import app.tasks.ItemClickListener;
import app.tasks.LocaleHelper;
import app.tasks.SerieDetailsSelectionListener;
import app.tasks.SerieFavoriteStatusTask;
import app.tasks.SerieFocusListener;
import app.tasks.SeriesPlayTask;
import app.tasks.SeriesResumeTask;
import app.tasks.ContentListAdapter;
import app.tasks.XmlFetcher;

public class SerieDetails extends AppCompatActivity {
	public LinearLayout gridLayout;
	public Button favButton; //Fav Btn
	public Button playButton; //Play btn

	public Button trailerButton; //Trailer btn

	/**
	 * closeButton is an ImageView even though it is used as a button.
	 */
	public ImageView thumbImage, backgroundImage, closeButton;
	public NestedScrollView bodyScroll;
	public TextView titleText, detailsText, directorText, castText, infoLabel, descriptionText, audioText, subtitlesText; //Texts
	/**
	 * Both grids use ExpandableHeightGridView, and seasonsGrid is later set to expanded so it
	 * takes its full height inside the scroll view.
	 */
	public ExpandableHeightGridView episodesGrid;

	public ExpandableHeightGridView seasonsGrid;

	// Not a favorite until the status task tells otherwise.
	public Boolean isFavorite = Boolean.FALSE;
	/**
	 * Read from "extplayer" in onCreate; it decides which branch playEpisode takes.
	 */
	public Boolean extPlayer = false;

	public String screenType = "phone";

	public Long screenSize;

	public static String language = "th", session = "";

	/**
	 * Set in onCreate, so it refers to the most recently created details screen.
	 */
	public static SerieDetails instance = null;

	/**
	 * Filled from the Intent extras in onCreate, each defaulting to "na" when the extra is
	 * missing.
	 */
	public String serieCode, serieName, serieAudio, seriePoster, serieBackground, serieSubtitles, serieSeasons, serieYoutubeId;

	public String selectedSeason, selectedEpisode, selectedEpisodeId;

	public String selectedEpisodeTitle, selectedEpisodeThumb;
	public static String baseUrl = "";

	/**
	 * getTop is read in onCreate, before the first layout pass, when a view has not yet been
	 * positioned.
	 */
	public Integer seasonsHeaderTop = 0;

	// Native library that provides getNativeKey()
	static {
		System.loadLibrary("keys");
	}

	public static native String getNativeKey();

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		// The settings are read directly here, before LocaleHelper and super.onCreate, so the
		// screen is built in the saved language.
		SharedPreferences pref = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
		language = pref.getString("languagesaved", "th");
		session = pref.getString("Session", "");

		extPlayer = pref.getBoolean("extplayer", false);
		screenType = pref.getString("screen", "phone");
		// screenSize is read with getLong and a default of 5 when the key is absent.
		screenSize = pref.getLong("screensize", 5);
		baseUrl = pref.getString("base_url", "");

		LocaleHelper.setLocale(getBaseContext(), language);

		super.onCreate(savedInstanceState);

		if (screenType.equals("tablet")) {
			getSupportActionBar().hide();
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.activity_serie_details);
		setTitle(R.string.title_activity_serie_details);

		// Static reference set once the content view exists, so other code reaching it finds the
		// views already looked up below.
		instance = this;

		gridLayout = (LinearLayout) findViewById(R.id.gridLayout);
		LinearLayout epLayout = (LinearLayout) findViewById(R.id.EpLayout);
		closeButton = (ImageView) findViewById(R.id.close);
		playButton = (Button) findViewById(R.id.btnPlay);
		thumbImage = (ImageView) findViewById(R.id.imgThumb);
		backgroundImage = (ImageView) findViewById(R.id.imgBg);
		titleText = (TextView) findViewById(R.id.txtMovieTitle);
		detailsText = (TextView) findViewById(R.id.txtMovDet);
		directorText = (TextView) findViewById(R.id.txtDirector);
		castText = (TextView) findViewById(R.id.txtCast);
		descriptionText = (TextView) findViewById(R.id.txtDesc);
		audioText = (TextView) findViewById(R.id.txtAudio);
		subtitlesText = (TextView) findViewById(R.id.txtSubs);
		infoLabel = (TextView) findViewById(R.id.textView7);
		favButton = (Button) findViewById(R.id.btnFav);
		trailerButton = (Button) findViewById(R.id.btnTrailer);
		bodyScroll = (NestedScrollView) findViewById(R.id.bodyScroll);
		ConstraintLayout seasonsHeader = (ConstraintLayout) findViewById(R.id.seasonsHeader);
		seasonsHeaderTop = seasonsHeader.getTop();

		boolean isTablet = screenType.equals("tablet");

		seasonsGrid = (ExpandableHeightGridView) findViewById(R.id.gridView);
		episodesGrid = (ExpandableHeightGridView) findViewById(R.id.EpView);

		seasonsGrid.setOnFocusChangeListener(new SerieFocusListener(this, 0));
		episodesGrid.setOnFocusChangeListener(new FocusHighlightListener2(this, 7));

        closeButton.setOnFocusChangeListener(new SerieFocusListener(this, 1));
		
        favButton.setOnClickListener(new ActivityClickListener(this, 2));
		// Initial focus goes to the play button so remote navigation starts there.
		playButton.requestFocus();

		// Every later field read goes through this Bundle; each key falls back to "na", which the
		// code then tests for the trailer id and the background image.
		Bundle extras = getIntent().getExtras();

		serieCode = extras.getString("serie_code", "na");
		serieName = extras.getString("serie_name", "na");
		serieYoutubeId = extras.getString("serie_youtubeid", "na");
		String director = extras.getString("serie_director", "na");
		String cast = extras.getString("serie_actors", "na");
		String year = extras.getString("serie_year", "na");
		String studio = extras.getString("serie_studio", "na");
		String rating = extras.getString("serie_rating", "na");

		seriePoster = extras.getString("serie_poster", "na");
		serieBackground = extras.getString("serie_background", "na");
		String imdb = extras.getString("serie_imdbrating", "na");
		String country = extras.getString("serie_country", "na");
		serieAudio = extras.getString("serie_audio", "na");
		serieSubtitles = extras.getString("serie_subtitles", "na");
		String description = extras.getString("serie_description", "na");
		String availableres = extras.getString("available_res", "na");
		serieSeasons = extras.getString("serie_seasons", "na");
		String tags = extras.getString("serie_tags", "na");

		// Integer.MIN_VALUE for both sizes is Glide's value for loading the image at its original
		// size, and DiskCacheStrategy.ALL caches both the source and the decoded image on disk.
		RequestBuilder<Drawable> reqThumb = Glide.with(getApplicationContext()).load(seriePoster).placeholder(R.drawable.placeholder)
				.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
		reqThumb.transition(DrawableTransitionOptions.withCrossFade());
		DiskCacheStrategy cacheStrategy = DiskCacheStrategy.ALL;
		reqThumb.diskCacheStrategy(cacheStrategy).into(thumbImage);

		// The background image is only requested when the URL is neither "na" (any case) nor
		// empty; otherwise the layout keeps its own background.
		if (!serieBackground.equalsIgnoreCase("na") && !serieBackground.equals("")) {
			RequestBuilder<Drawable> reqBackground = Glide.with(getApplicationContext()).load(serieBackground).placeholder(R.drawable.background);
			reqBackground.transition(DrawableTransitionOptions.withCrossFade());
			reqBackground.diskCacheStrategy(cacheStrategy).into(backgroundImage);
		}
		titleText.setText(serieName);
		// The line is built as "year | country | rating", so a missing extra shows as "na" in its
		// place, for example "2019 | na | PG".
		detailsText.setText(year + " | " + country + " | " + rating);

		directorText.setText(director);
		castText.setText(cast);
		descriptionText.setText(description);

		audioText.setText(serieAudio);
		subtitlesText.setText(serieSubtitles);

		// The favourite state comes back asynchronously; until then isFavorite stays false.
		new SerieFavoriteStatusTask(SerieDetails.this, new String[1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);

		// The default "na" hides the trailer button; any other value wires it to
		// ActionClickListener.
		if (serieYoutubeId.equalsIgnoreCase("NA")) {
			trailerButton.setVisibility(View.GONE);
		} else {
			trailerButton.setOnClickListener(new ActionClickListener(this, 2));
		}

		int season_count = 0;
		
		ArrayList<HashMap<String, String>> episodeList = new ArrayList<HashMap<String, String>>();
		
		HashMap<String, String> map;
		
		// A value containing ";" is read as entries separated by "@", each with at least three ";"
		// fields: number, title and poster. For example "1;First;a.jpg@2;Second;b.jpg" gives two
		// rows, with numbers 1 and 2. Rows from this branch carry no "serie_code" key.
		if (serieSeasons.contains(";")) {
			//season_number, season_title, season_poster

			Log.e("season_full", serieSeasons);

			String[] seasons = serieSeasons.split("@");

			season_count = seasons.length;

			for (int i = 0; i < season_count; i++) {
				Log.e("season_info", String.valueOf(seasons[i]));

				String[] season_details = String.valueOf(seasons[i]).split(";");

				map = new HashMap<String, String>();
				map.put("season_number", season_details[0]);
				map.put("season_title", season_details[1]);
				map.put("season_poster", season_details[2]);
				episodeList.add(map);

			}
		} else {
			// Otherwise the value must be a plain integer count: "3" gives three rows titled
			// "Season 1" to "Season 3", each using the series poster and code. A value that is not
			// a number, such as the default "na", makes parseInt throw.
			season_count = Integer.parseInt(serieSeasons);

			for(int a=1; a<= season_count; a++) {

				map = new HashMap<String, String>();
				map.put("serie_code", serieCode);
				map.put("season_poster", seriePoster);
				map.put("season_number", String.valueOf(a));
				map.put("season_title", "Season "+a);
				episodeList.add(map);
			}

		} //end of if-else
		
		Log.e("season_count", String.valueOf(season_count));

		// The same list backs the adapter and the click listener, so the position of a clicked
		// item matches the row in episodeList.
		ContentListAdapter adapter = new ContentListAdapter(getApplicationContext(), episodeList, 6);
		
		seasonsGrid.setAdapter(adapter);
		seasonsGrid.setOnItemClickListener(new ItemClickListener(this, episodeList, 7));
		seasonsGrid.setOnItemSelectedListener(new SerieDetailsSelectionListener(this));
		seasonsGrid.setExpanded(true);

		ArrayList<HashMap<String, String>> epList = new ArrayList<HashMap<String, String>>();
		// SeriesResumeTask starts with an empty list of its own and runs on the default serial
		// executor, unlike the favourite status task.
		new SeriesResumeTask(SerieDetails.this, epList).execute();
	}



	/**
	 * The request mode follows the current state: "add" when the series is not a favourite, "rem"
	 * when it is.
	 */
	public void btnFavClick(View view) {
		String strMode = "add";
		if (isFavorite) {
			strMode = "rem";
		}

		updateFavorite(strMode);
	}
	/**
	 * Only the trailer id is passed on; TrailerActivity reads it under the "movie_youtubeid" key.
	 */
	public void btnTrailerClick(View view) {

		Intent i = new Intent(this, TrailerActivity.class);
		i.putExtra("movie_youtubeid", serieYoutubeId);
		startActivity(i);

	}


	@Override
	public final void onResume() {

		super.onResume();

		// session is read only in onCreate, so this checks the value loaded then; a session
		// shorter than three characters opens ErrorActivity in a new task, and this activity
		// itself is not finished.
		if (session.length() < 3) {
			Intent intent = new Intent(this, ErrorActivity.class);
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			startActivity(intent);
		}

	}

	@Override
	public final void attachBaseContext(Context newBase) {

		super.attachBaseContext(newBase);
		// Copies the current configuration and replaces the density and width with the saved
		// values, 240 dpi and 1280 dp when unset; it must be applied before any resource is read.
		Configuration overrideConfiguration = newBase.getResources().getConfiguration();
		Configuration newConfiguration = new Configuration(overrideConfiguration);

		SharedPreferences pref = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
		int screen_scale = pref.getInt("screen_scale", 240);
		int screen_width = pref.getInt("screen_width", 1280);

		newConfiguration.densityDpi = screen_scale;
		newConfiguration.screenWidthDp = screen_width;
		applyOverrideConfiguration(newConfiguration);
	}

	// Checks whether the given package is installed
	public final boolean isPackageInstalled(String packagename) {
		// GET_ACTIVITIES only affects what the returned info contains; getPackageInfo throws
		// NameNotFoundException when the package is absent, which becomes false.
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The URL is built from the static baseUrl, the series code, the mode and the session, without
	 * encoding; the response from fetchUrl is not read.
	 */
	public final void updateFavorite(String mode) {

		new AsyncTask() {

			@Override
			public final Object doInBackground(Object[] objects) {
				XmlFetcher webFetcher = new XmlFetcher();

				webFetcher.fetchUrl(baseUrl + "api-m/user/fav/set/serie/?serie_code=" + serieCode + "&mode=" + mode +"&user_loggedsession="+ session);

				return null;
			}

			@Override
			public final void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (isFavorite) {
					isFavorite = false;
					favButton.setText(getResources().getString(R.string.addfav));
				} else {
					isFavorite = true;
					favButton.setText(getResources().getString(R.string.remfav));
				}

			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
	}

	/**
	 * With the external player setting on, SeriesPlayTask gets the episode URL, the series name
	 * and three one-element arrays each holding an empty string; otherwise VodPlayer2 is started
	 * with the episode values as extras.
	 */
	public final void playEpisode(String serie_code, String serie_name, String ep_season, String ep_number, String ep_url, String ep_thumb) {

		if (extPlayer) {
			String playURL = "";
			String playTitle = "";
            String playPoster = "";

			new SeriesPlayTask(SerieDetails.this, ep_url, new String[] {playPoster}, new String[] {playURL}, new String[] {playTitle}, serie_name).execute();

		} else {
			Intent i = new Intent(getApplicationContext(), VodPlayer2.class);
			i.putExtra("TYPE", "serie");
			i.putExtra("CODE",serie_code);
			// The SERVER extra is passed through from the Intent that opened this screen, so it is
			// null here if that Intent had none.
			i.putExtra("SERVER",getIntent().getStringExtra("SERVER"));
			i.putExtra("SEASON",ep_season);
			i.putExtra("EPISODE",ep_number);
			i.putExtra("EPISODE_ID",ep_url);
			// The ep_thumb argument is sent under the "LASTPOS_ID" key.
			i.putExtra("LASTPOS_ID",ep_thumb);

			startActivity(i);
		}

	}


}
