/*
 * Shows one multiplication table at a time, with rows from n x 1 to n x 10, plus a banner ad and
 * an interstitial ad. Increment and decrement buttons step the table number n through 0 to 20.
 * onCreate wires the buttons, loads the ads and draws the first table. Each click changes
 * tableNumber and then calls showTable again.
 */
package kids.maths.learning.free.from.saraswathi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class TablesActivity extends AppCompatActivity implements View.OnClickListener {

	public TextView tableNumberView;
	/**
	 * Starts at 1 and stays within 0..20 because onClick wraps it.
	 */
	public byte tableNumber = 1;
	public InterstitialAd interstitialAd = null;
	public final Random random = new Random();
	public AdView bannerAd = null;
	/**
	 * Row views in order; entry i - 1 holds the row for multiplier i.
	 */
	public static final int[] numberViewIds = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five,
			R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.ten};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.math_tables);
		findViewById(R.id.increment).setOnClickListener(this);
		findViewById(R.id.decrement).setOnClickListener(this);
		tableNumberView = findViewById(R.id.table_number);
		setupAds();
		showTable();
	}

	public void showTable()
	{
		tableNumberView.setText(getString(R.string.blank, tableNumber));
		// Offers the interstitial on tables 9 and 19, then only on a coin flip and only when an ad
		// has loaded.
		if(tableNumber%10==9 && random.nextBoolean() && interstitialAd.isLoaded())
			interstitialAd.show();
		// Each row reads like "7   x   3   =   21". tableNumber * i is int arithmetic, so the
		// largest product, 20 x 10 = 200, prints correctly even though it does not fit in a byte.
		for(byte i=1; i<=10; ++i) {
			String value = new StringBuilder().append(tableNumber)
					.append("   x   ").append(i).append("   =   ").append(tableNumber*i).toString();
			((TextView) findViewById(numberViewIds[i - 1])).setText(getString
					(R.string.string_format, value));
		}
	}

	@Override
	public void onClick(View view) {
		// The table number wraps around between 0 and 20
		switch(view.getId()) {
			case R.id.increment:
				// For example, increment takes 20 to 0 and decrement takes 0 to 20.
				if(tableNumber>=20)
					tableNumber=0;
				else
					++tableNumber;
				break;
			case R.id.decrement:
				if(tableNumber<=0)
					tableNumber=20;
				else
					--tableNumber;
				break;
			default:
				// Other views leave the number unchanged and skip redrawing.
				return;
		}
		showTable();
	}

	public void setupAds() {
		bannerAd = findViewById(R.id.tableAds);
		AdRequest bannerAdRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(bannerAdRequest);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Requests a fresh interstitial after each close so later isLoaded checks in
				// showTable can pass.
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

	@Override
	public void onDestroy() {
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		super.onDestroy();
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
