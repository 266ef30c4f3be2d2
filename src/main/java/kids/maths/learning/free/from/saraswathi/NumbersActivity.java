/*
 * Runs a true-or-false quiz on comparisons of two random numbers, with a banner ad and an
 * interstitial ad. onCreate wires the views, reads the level that sets the number range, loads the
 * ads and shows the first question. Each tap goes to onClick. A right answer locks the question
 * and submits refreshTimer, which was built around handler, and handler's messages call
 * nextQuestion on the main thread. The destroyed flag and onDestroy stop that loop once the screen
 * goes away.
 */
package kids.maths.learning.free.from.saraswathi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.tasks.AdRefreshTimer;
import app.tasks.AdSessionManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class NumbersActivity extends AppCompatActivity implements View.OnClickListener{

	public Button trueButton;
	public Button falseButton;

	public TextView valueView;
	public TextView scoreView; 
	public TextView ratingView;
	public TextView questionView;
	public TextView yellowImage;

	/**
	 * Whether the shown statement is correct; onClick compares it with the button that was tapped.
	 */
	public boolean statementTrue=false;
	/**
	 * Set by a wrong tap, so a later right tap on the same question adds nothing to the score.
	 */
	public boolean wrongTapped=false;
	/**
	 * Set on a right answer so further taps are ignored until nextQuestion clears it.
	 */
	public boolean answered=false;

	/**
	 * Exclusive upper bound for both random numbers.
	 */
	public int rangeLimit;
	/**
	 * Number of the current question, counting from 1, so questionCount - 1 is how many questions
	 * are finished.
	 */
	public int questionCount=0;
	public int correctCount = 0;
	/**
	 * Keeps its last value, 0 at the start, while no question has been finished.
	 */
	public int percent;

	public Handler handler=null;
	/**
	 * Set in onDestroy; handler drops messages once it is true.
	 */
	public boolean destroyed;
	public AdRefreshTimer refreshTimer;

	public InterstitialAd interstitialAd = null;
	public final Random random = new Random();
	public AdView bannerAd = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number);

		destroyed = false;
		createHandler();
		refreshTimer = new AdRefreshTimer(handler);
		// initViewsAndLevel overwrites this in every case of its switch, including the default.
		rangeLimit = 100;
		initViewsAndLevel();
		setupAds();
		nextQuestion();
	}

	public void nextQuestion()
	{
		++questionCount;
		answered=false;
		wrongTapped=false;
		// Shows the interstitial on questions 19, 39, 59 and so on, and only if one has finished
		// loading.
		if(questionCount%20==19 && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		// Skipped on the first question to avoid dividing by zero; for example, 7 correct out of 9
		// finished gives 700 / 9 = 77 by integer division.
		if(questionCount-1!=0) {
			percent=(correctCount*100)/(questionCount-1);
		}
		ratingView.setText(getString(R.string.string_format, new StringBuilder().append(percent).append("%").toString()));
		scoreView.setText(getString(R.string.string_format, new StringBuilder().append(correctCount).append("/").append(questionCount - 1).toString()));
		questionView.setText(getString(R.string.string_format, new StringBuilder("Q.").append(questionCount).toString()));

		yellowImage.setBackgroundResource(R.drawable.yellow_checker);
		trueButton.setBackgroundResource(R.drawable.button_backgroud);
		falseButton.setBackgroundResource(R.drawable.button_backgroud);

		int x=random.nextInt(rangeLimit);
		int y=random.nextInt(rangeLimit);
		// Equal numbers can't be compared with < or >, so y is bumped. With rangeLimit 10, x = y =
		// 9 becomes 9 and 10, so y can reach rangeLimit.
		if(x==y)
			++y;
		// Randomly show either a true or a false comparison of the two numbers
		if(random.nextBoolean()) {
			statementTrue=true;
			if (x < y)
				valueView.setText(getString(R.string.string_format, x + " < " + y));
			else
			if (x > y)
				valueView.setText(getString(R.string.string_format, x + " > " + y));
			else
				return;
		}
		else
		{
			// A false statement reverses the real relation; for example, 3 and 8 are shown as 3 >
			// 8.
			statementTrue=false;
			if (x < y)
				valueView.setText(getString(R.string.string_format, x + " > " + y));
			else
			if (x > y)
				valueView.setText(getString(R.string.string_format, x + " < " + y));
			else
				return;
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
			case R.id.false_number:
				// Once answered, taps wait for the next question.
				if(answered)
					return;
				if(!statementTrue) {
					answered=true;
					falseButton.setBackgroundResource(R.drawable.button_backgroud_right);
					yellowImage.setBackgroundResource(R.drawable.yellow_smile);
					// Only a right answer on the first try adds to the score.
					if (!wrongTapped)
						++correctCount;
					scheduleNextQuestion();
				}
				else
				{
					// A wrong tap leaves the question open so the other button can still be tried.
					falseButton.setBackgroundResource(R.drawable.button_backgroud_wrong);
					yellowImage.setBackgroundResource(R.drawable.yellow_crying);
					wrongTapped = true;
				}
				break;
			case R.id.true_number:
				if(answered)
					return;
				if(statementTrue) {
					answered=true;
					trueButton.setBackgroundResource(R.drawable.button_backgroud_right);
					yellowImage.setBackgroundResource(R.drawable.yellow_smile);
					if (!wrongTapped)
						++correctCount;
					scheduleNextQuestion();
				}
				else
				{
					trueButton.setBackgroundResource(R.drawable.button_backgroud_wrong);
					yellowImage.setBackgroundResource(R.drawable.yellow_crying);
					wrongTapped = true;
				}
				break;
		}
	}

	/**
	 * Submits refreshTimer, built around handler, to the shared AdSessionManager; each message
	 * handler receives calls nextQuestion.
	 */
	public void scheduleNextQuestion() {
		AdSessionManager.instance.submit(refreshTimer);
	}

	public void setupAds() {
		bannerAd = findViewById(R.id.numberAds);
		AdRequest bannerAdRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(bannerAdRequest);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Requests a fresh interstitial after each close so later isLoaded checks in
				// nextQuestion can pass.
				loadInterstitial();
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
		});

		AdRequest interstitialAdRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialAdRequest);
	}

	public final void loadInterstitial() {
		AdRequest interstitialAdRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialAdRequest);
	}

    public void createHandler() {
        // Bound to the main looper so nextQuestion updates views on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
				// Messages that arrive after onDestroy are dropped instead of touching the views
				// of a finished activity.
				if(destroyed) {
					return;
				}
				nextQuestion();
            }
        };
    }

	@Override
	public void onDestroy() {
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		// Set before cancelling so any message still delivered is ignored;
		// removeCallbacksAndMessages(null) then clears everything queued on handler.
		destroyed = true;
		AdSessionManager sessionManager = AdSessionManager.instance;
		if (sessionManager != null) {
			sessionManager.cancelAll();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void initViewsAndLevel() {
		String level = getIntent().getStringExtra("gameLevel");
		trueButton = findViewById(R.id.true_number);
		trueButton.setOnClickListener(this);
		falseButton = findViewById(R.id.false_number);
		falseButton.setOnClickListener(this);

		valueView = findViewById(R.id.value);
		yellowImage = findViewById(R.id.yellow_image);
		scoreView = findViewById(R.id.score_tab);
		ratingView = findViewById(R.id.rating_tab);
		questionView = findViewById(R.id.question);

		// Levels map to basic 10, advance 500 and expert 5000, and any other value falls back to
		// 10.
		switch(level) {
			case "basic":
				rangeLimit = 10;
				break;
			case "advance":
				rangeLimit = 500;
				break;
			case "expert":
				rangeLimit = 5000;
				break;
			default:
				rangeLimit = 10;
		}
	}

	@Override
	public void onPause() {
		if (bannerAd != null) {
			bannerAd.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (bannerAd != null) {
			bannerAd.resume();
		}
		super.onResume();
	}
}
