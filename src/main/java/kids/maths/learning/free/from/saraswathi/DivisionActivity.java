/*
 * Runs a multiple-choice long-division drill: each round picks two random numbers, shows the
 * larger divided by the smaller, and offers four "quotient , remainder" buttons, one of them
 * correct. onCreate reads the level from the launching intent, binds the views, sets up banner and
 * interstitial ads and a main-thread handler, then asks the first question. A correct click
 * submits adRefreshTimer, which is built around that handler, to the shared AdSessionManager. Any
 * message reaching the handler calls nextQuestion, which also widens the number range and
 * sometimes shows the interstitial. The destroyed flag and onDestroy's clean-up keep late messages
 * from touching a closed screen.
 */
package kids.maths.learning.free.from.saraswathi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.tasks.AdRefreshTimer;
import app.tasks.AdSessionManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class DivisionActivity extends Activity implements View.OnClickListener
{
	
	public final Random random=new Random();
	/**
	 * Counts questions asked, including the one on screen, so the score and rating use
	 * questionCount - 1 as the number already answered.
	 */
	public int questionCount=0;
	/**
	 * Rises only when the correct button is the first one picked in a round; a wrong pick earlier
	 * in the round stops it counting.
	 */
	public int correctCount=0;
	
	/**
	 * Exclusive bound passed to Random.nextInt, so operands run from 1 to maxNumber; it must be
	 * above zero, which readIntentAndViews gives for the three known levels.
	 */
	public int maxNumber;
	public int remainder;
	public int quotient;
	
	/**
	 * Set by any wrong pick in the current round and cleared by nextQuestion; it does not block
	 * further clicks.
	 */
	public boolean wrongAnswered=false;
	/**
	 * Becomes true on the correct pick and makes onClick ignore every button until nextQuestion
	 * clears it.
	 */
	public boolean answered;
	public String gameLevel="";
	
	public TextView numberLabelOne,numberLabelTwo,operatorLabel,answerLabel,resultLabel;
	public TextView yellowImage,scoreTab;
	public TextView ratingTab,questionLabel;
	public Button answerButtons[]=new Button[4];
	/**
	 * Holds button indexes 0 to 3; after each shuffle its first entry names the button carrying
	 * the correct answer, which onClick checks against.
	 */
	public List<Integer> answerOrder=new ArrayList<>();
	
	public AdRefreshTimer adRefreshTimer;
	public AdView adView=null;
	public InterstitialAd interstitialAd=null;
	
	public Handler handler;
	/**
	 * Checked by the handler so a message that arrives after onDestroy does not build a question
	 * on a finished screen.
	 */
	public boolean destroyed;
	
	public void notifyAdManager()
	{
		// The timer is built with this activity's handler, so the manager's work can lead back to
		// nextQuestion.
		AdSessionManager.instance.submit(adRefreshTimer);
	}
	
	public void initAds()
	{
		
		adView=findViewById(R.id.divisionNumber);
		AdRequest adRequest=new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		interstitialAd=new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Reloading in onAdClosed means a fresh interstitial is requested after each one is
		// dismissed, ready for the next show in updateDifficulty.
		interstitialAd.setAdListener(new AdListener(){
			
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();
				loadInterstitialAd();
			}
			
			@Override
			public void onAdLeftApplication()
			{
				super.onAdLeftApplication();
			}
		});
		loadInterstitialAd();
	}
	
	public final void loadInterstitialAd()
	{
		AdRequest adRequest=new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	
	public void updateDifficulty()
	{
		// Runs after questionCount is incremented, so the interstitial can appear on questions 19,
		// 39, 59 and so on, and only if one has finished loading.
		if(questionCount%20==19)
		{
			if(interstitialAd.isLoaded())interstitialAd.show();
		}
		// Every 30 questions the number range grows, up to a cap per level.
		switch(gameLevel)
		{
			case "basic":
				// The bound is checked before adding, so it can overshoot the cap once: basic goes
				// 50, 70, ... 490, then 510 at question 690 and stops.
				if(questionCount%30==0 && maxNumber<500)maxNumber+=20;
			break;
			
			case "advance":
				if(questionCount%30==0 && maxNumber<50000)maxNumber+=100;
			break;
			
			case "expert":
				if(questionCount%30==0 && maxNumber<100000)maxNumber+=500;
			break;
		}
	}
	
	public void showAnswerOptions()
	{
		// Shuffling decides which button plays which role; the backgrounds are reset here so the
		// right and wrong colours from the last round are cleared.
		Collections.shuffle(answerOrder);
		answerButtons[answerOrder.get(0)].setBackgroundResource(R.drawable.button_backgroud);
		answerButtons[answerOrder.get(1)].setBackgroundResource(R.drawable.button_backgroud);
		answerButtons[answerOrder.get(2)].setBackgroundResource(R.drawable.button_backgroud);
		answerButtons[answerOrder.get(3)].setBackgroundResource(R.drawable.button_backgroud);
		
		// Whichever button lands first in the shuffled order always gets the correct pair.
		answerButtons[answerOrder.get(0)].setText(getString(R.string.string_format,""+quotient+" , "+remainder));
		
		//create option with correct+-deviationQuotient.
		int deviationQuotient=quotient<20?(random.nextInt(5)+1):10;
		//create option with correct+-deviationRemainder.
		int deviationRemainder=remainder<20?(random.nextInt(5)+1):10;
		
		
		
		// With quotient 3, remainder 2 and deviations 4 and 1, the three wrong options could read
		// "7 , 2", "3 , 3" and "7 , 1", depending on the coin flips.
		if(random.nextBoolean())answerButtons[answerOrder.get(1)].setText(getString(R.string.string_format,""+(quotient+deviationQuotient)+" , "+remainder));
		else answerButtons[answerOrder.get(1)].setText(getString(R.string.string_format,""+(quotient-deviationQuotient)+" , "+remainder));
		
		if(random.nextBoolean())answerButtons[answerOrder.get(2)].setText(getString(R.string.string_format,""+quotient+" , "+(remainder+deviationRemainder)));
		else answerButtons[answerOrder.get(2)].setText(getString(R.string.string_format,""+quotient+" , "+(remainder-deviationRemainder)));
		
		// This option moves both numbers in opposite directions; since both deviations are at
		// least 1, it differs from the correct pair in each part.
		if(random.nextBoolean())answerButtons[answerOrder.get(3)].setText(getString(R.string.string_format,""+(quotient+deviationQuotient)+" , "+(remainder-deviationRemainder)));
		else answerButtons[answerOrder.get(3)].setText(getString(R.string.string_format,""+(quotient-deviationQuotient)+" , "+(remainder+deviationRemainder)));
	}
	
	/**
	 * Must run before nextQuestion, because it sets maxNumber from the level and fills answerOrder
	 * and every view field that nextQuestion and showAnswerOptions use.
	 */
	public void readIntentAndViews()
	{
		final Intent intent=getIntent();
		intent.getStringExtra("gameType");
		gameLevel=intent.getStringExtra("gameLevel");
		destroyed=false;
		
		answerOrder.add(0);
		answerOrder.add(1);
		answerOrder.add(2);
		answerOrder.add(3);
		
		switch(gameLevel)
		{
			case "basic":maxNumber=50;break;
			case "advance":maxNumber=500;break;
			case "expert":maxNumber=5000;break;
		}
		
		numberLabelOne=findViewById(R.id.value_1);
		numberLabelTwo=findViewById(R.id.value_2);
		operatorLabel=findViewById(R.id.value_3);
		answerLabel=findViewById(R.id.value1);
		resultLabel=findViewById(R.id.value2);
		yellowImage=findViewById(R.id.yellow_image);
		scoreTab=findViewById(R.id.score_tab);
		ratingTab=findViewById(R.id.rating_tab);
		questionLabel=findViewById(R.id.question);
		
		answerButtons[0]=findViewById(R.id.answer1);
		answerButtons[0].setOnClickListener(this);
		answerButtons[1]=findViewById(R.id.answer2);
		answerButtons[1].setOnClickListener(this);
		answerButtons[2]=findViewById(R.id.answer3);
		answerButtons[2].setOnClickListener(this);
		answerButtons[3]=findViewById(R.id.answer4);
		answerButtons[3].setOnClickListener(this);
	}
	
	public void createHandler()
	{
		// Bound to the main looper so nextQuestion's view updates run on the UI thread, whichever
		// thread sends the message.
		handler=new Handler(Looper.getMainLooper())
		{
			
			@Override
			public void handleMessage(@NonNull Message msg)
			{
				if(destroyed)return;
				
				nextQuestion();
			}
			
		};
	}
	
	public void nextQuestion()
	{
		// Clearing both flags reopens the buttons for the new round and lets a first-try correct
		// pick count again.
		wrongAnswered = false;
		answered = false;
		remainder = 0;
		quotient = 0;
		// Each operand is in 1..maxNumber, so the divisor is never zero.
		int randomNumberA = random.nextInt(maxNumber);
		int randomNumberB = random.nextInt(maxNumber);
		
		int valueA = 1 + randomNumberA;
		int valueB = 1 + randomNumberB;
		
		questionCount+=1;
		// Example: on the fifth question with 3 correct, the rating is 100 * 3 / 4 = 75% and the
		// score reads 3/4; on the first question the rating is 0 to avoid dividing by zero.
		int correctPercentage = questionCount - 1 != 0 ? 100 * correctCount / (questionCount - 1) : 0;
		ratingTab.setText(getString(R.string.string_format,""+correctPercentage+"%"));
		scoreTab.setText(getString(R.string.string_format,""+correctCount + "/" + (questionCount - 1)));
		
		questionLabel.setText(getString(R.string.string_format,"Q." + questionCount));
		yellowImage.setBackgroundResource(R.drawable.yellow_checker);
		operatorLabel.setTextColor(Color.WHITE);
		resultLabel.setTextColor(Color.WHITE);
		
		// The smaller value becomes the divisor, so the quotient is at least 1; equal values take
		// the else branch and give quotient 1, remainder 0. Example: 7 and 23 show 7 ) 23,
		// quotient 3, remainder 2, and 21 under the dividend.
		if (valueA < valueB) {
			numberLabelOne.setText(getString(R.string.string_format,"" + valueA + " )"));
			numberLabelTwo.setText(getString(R.string.string_format,"" + valueB));
			
			quotient = valueB / valueA;
			remainder = valueB % valueA;
			
			operatorLabel.setText(" Q");
			answerLabel.setText(getString(R.string.string_format,"" + (valueA * quotient)));
			resultLabel.setText("R");
		} else {
			numberLabelOne.setText(getString(R.string.string_format,"" + valueB + " )"));
			numberLabelTwo.setText(getString(R.string.string_format," " + valueA));
			
			quotient = valueA / valueB;
			remainder = valueA % valueB;
			
			operatorLabel.setText(" Q");
			answerLabel.setText(getString(R.string.string_format,"" + (valueB * quotient)));
			resultLabel.setText(getString(R.string.string_format,"" + "R"));
		}
		
		
		// Options are built from the quotient and remainder just set; updateDifficulty runs last
		// so a widened range only affects later questions.
		showAnswerOptions();
		updateDifficulty();
	}
	
	@Override
	public void onClick(View clickedButtonView)
	{
		// The pair on the clicked button is copied into the quotient and remainder labels whether
		// right or wrong, white when correct and red when not.
		Button button=findViewById(clickedButtonView.getId());
		// Button text has the form "quotient , remainder".
		String[] buttonText=((String)button.getText()).split(",");
		
		switch (clickedButtonView.getId()) {
			case R.id.answer1:
				// The four cases differ only in which button index counts as correct.
				if (!answered) {
					if (answerOrder.get(0) == 0) {
						button.setBackgroundResource(R.drawable.button_backgroud_right);
						yellowImage.setBackgroundResource(R.drawable.yellow_smile);
						answered = true;
						if (!wrongAnswered) correctCount += 1;
						operatorLabel.setText(getString(R.string.string_format," "+buttonText[0]));
						resultLabel.setText(getString(R.string.string_format,buttonText[1]));
						operatorLabel.setTextColor(Color.WHITE);
						resultLabel.setTextColor(Color.WHITE);
						// Only the correct pick submits the timer, so a wrong pick leaves the
						// question on screen for another try.
						notifyAdManager();
					} else {
						operatorLabel.setText(getString(R.string.string_format," "+buttonText[0]));
						resultLabel.setText(getString(R.string.string_format,buttonText[1]));
						operatorLabel.setTextColor(Color.RED);
						resultLabel.setTextColor(Color.RED);
						yellowImage.setBackgroundResource(R.drawable.yellow_crying);
						button.setBackgroundResource(R.drawable.button_backgroud_wrong);
						wrongAnswered = true;
					}
				}
			break;
			case R.id.answer2:
				if (!answered) {
					if (answerOrder.get(0) == 1) {
						button.setBackgroundResource(R.drawable.button_backgroud_right);
						yellowImage.setBackgroundResource(R.drawable.yellow_smile);
						answered = true;
						if (!wrongAnswered) correctCount += 1;
						
						operatorLabel.setText(getString(R.string.string_format," "+buttonText[0]));
						resultLabel.setText(getString(R.string.string_format,buttonText[1]));
						operatorLabel.setTextColor(Color.WHITE);
						resultLabel.setTextColor(Color.WHITE);
						notifyAdManager();
					} else {
						operatorLabel.setText(getString(R.string.string_format," "+buttonText[0]));
						resultLabel.setText(getString(R.string.string_format,buttonText[1]));
						operatorLabel.setTextColor(Color.RED);
						resultLabel.setTextColor(Color.RED);
						yellowImage.setBackgroundResource(R.drawable.yellow_crying);
						button.setBackgroundResource(R.drawable.button_backgroud_wrong);
						wrongAnswered = true;
					}
				}
			break;
			case R.id.answer3:
				if (!answered) {
					if (answerOrder.get(0) == 2) {
						button.setBackgroundResource(R.drawable.button_backgroud_right);
						yellowImage.setBackgroundResource(R.drawable.yellow_smile);
						answered = true;
						if (!wrongAnswered) correctCount += 1;
						
						operatorLabel.setText(getString(R.string.string_format," "+buttonText[0]));
						resultLabel.setText(getString(R.string.string_format,buttonText[1]));
						operatorLabel.setTextColor(Color.WHITE);
						resultLabel.setTextColor(Color.WHITE);
						notifyAdManager();
					} else {
						operatorLabel.setText(getString(R.string.string_format," "+buttonText[0]));
						resultLabel.setText(getString(R.string.string_format,buttonText[1]));
						operatorLabel.setTextColor(Color.RED);
						resultLabel.setTextColor(Color.RED);
						yellowImage.setBackgroundResource(R.drawable.yellow_crying);
						button.setBackgroundResource(R.drawable.button_backgroud_wrong);
						wrongAnswered = true;
					}
				}
			break;
			case R.id.answer4:
				if (!answered) {
					if (answerOrder.get(0) == 3) {
						button.setBackgroundResource(R.drawable.button_backgroud_right);
						yellowImage.setBackgroundResource(R.drawable.yellow_smile);
						answered = true;
						if (!wrongAnswered) correctCount += 1;
						
						operatorLabel.setText(getString(R.string.string_format," "+buttonText[0]));
						resultLabel.setText(getString(R.string.string_format,buttonText[1]));
						operatorLabel.setTextColor(Color.WHITE);
						resultLabel.setTextColor(Color.WHITE);
						notifyAdManager();
					} else {
						operatorLabel.setText(getString(R.string.string_format," "+buttonText[0]));
						resultLabel.setText(getString(R.string.string_format,buttonText[1]));
						operatorLabel.setTextColor(Color.RED);
						resultLabel.setTextColor(Color.RED);
						yellowImage.setBackgroundResource(R.drawable.yellow_crying);
						button.setBackgroundResource(R.drawable.button_backgroud_wrong);
						wrongAnswered = true;
					}
				}
			break;
			default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.division_layout);
		// Views and level must be ready before initAds and nextQuestion; the handler must exist
		// before AdRefreshTimer is built around it.
		readIntentAndViews();
		initAds();
		createHandler();
		adRefreshTimer=new AdRefreshTimer(handler);
		
		nextQuestion();
	}
	
	@Override
	public void onPause()
	{
		if(adView!=null)adView.pause();
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		if(adView!=null)adView.resume();
		super.onResume();
	}
	
	@Override
	public void onDestroy()
	{
		if(adView!=null)adView.destroy();
		// Set before the handler's queue is cleared, so a message already being dispatched also
		// returns early.
		destroyed=true;
		
		AdSessionManager sessionManager=AdSessionManager.instance;
		// The manager may already be cleared by MainActivity's onDestroy, hence the null check.
		if(sessionManager!=null)sessionManager.cancelAll();
		
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
