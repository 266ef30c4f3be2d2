/*
 * Runs a quiz of addition, subtraction or multiplication questions. onCreate sets up the banner
 * and interstitial ads, reads gameType and gameLevel from the intent, builds a main-thread handler
 * with an AdRefreshTimer bound to it, and shows the first question. A correct tap submits the
 * timer to AdSessionManager, and a second later its message reaches the handler. The handler calls
 * nextQuestion, which updates score and rating, draws new operands and refills the four shuffled
 * buttons. onDestroy sets destroyed, drops queued messages and cancels pending tasks so no
 * question is generated after teardown.
 */
package kids.maths.learning.free.from.saraswathi;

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
import androidx.appcompat.app.AppCompatActivity;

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

public class ASMActivity extends AppCompatActivity implements View.OnClickListener {

	public TextView firstOperand, secondOperand, firstLine, secondLine, 
	answerText, questionText, faceImage, scoreText, ratingText;
	
	public Button[] answerButtons = new Button[4];
	/**
	 * Holds the button slots 0 to 3. Each question shuffles them and puts the correct answer on
	 * whichever button lands first.
	 */
	public List<Integer> answerIndexes = new ArrayList<Integer>();
	
	public final Random random = new	Random();

    public InterstitialAd interstitialAd = null;

    public int questionCount = 0;
	public int correctCount = 0;
	/**
	 * answered blocks all further taps after a correct one. answeredCurrent is set by the first
	 * tap of any kind, so a correct tap after a wrong one is not scored.
	 */
	public boolean answered;
    public boolean answeredCurrent = false;
	public int ratingPercent;
	public String gameType = "";
	public String gameLevel = "";
	public int correctAnswer;

	/**
	 * Exclusive upper bound for both operands, chosen in initViews from gameType and gameLevel.
	 */
	public int maxNumber;
	public boolean destroyed;
	public Handler handler;
	public AdRefreshTimer delayedTask;
	public AdView adView = null;


    /**
     * AdSessionManager.instance must be non-null here.
     */
    public void scheduleDelayedTask() {
        AdSessionManager.instance.submit(delayedTask); 
    }

	public void setupAds() {
		adView = this.findViewById(R.id.mainAds);
		AdRequest request = new AdRequest.Builder()
				.build();


				   
		adView.loadAd(request);
		
		  interstitialAd = new InterstitialAd(this);
		  interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


		  // Closing the interstitial loads a fresh one, so the next scheduled show has an ad
		  // ready.
		  interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // load a new interstitial ad. 
            	super.onAdClosed();
            	reloadInterstitial(ASMActivity.this);
            }
            
            @Override
    	    public void onAdLeftApplication() {
        		super.onAdLeftApplication();
    	    }
          });
		  
		  
		  
	      
		  AdRequest interstitialAdRequest = new AdRequest.Builder()
       		.build();
		  interstitialAd.loadAd(interstitialAdRequest);
	}
	
	public void nextQuestion(){
		
        answeredCurrent =false;
		answered = false;
		questionCount++;
        // Shows the interstitial on questions 19, 39, 59 and so on, but only if one has finished
        // loading.
        if(questionCount%20 == 19 && interstitialAd.isLoaded() ) {
             interstitialAd.show();
        }


		// questionCount-1 counts finished questions; skipping zero avoids division by zero on the
		// first question. For example, 7 correct of 10 gives 70.
		if(questionCount -1 != 0)
			ratingPercent = correctCount * 100 /(questionCount-1);
		ratingText.setText(getString(R.string.string_format, "" + ratingPercent + "%"));
		scoreText.setText(getString(R.string.string_format, "" + correctCount +"/"+ (questionCount-1)));
		questionText.setText(getString(R.string.string_format, "Q."+ questionCount));

		// Operands range from 0 to maxNumber-1, so a subtraction answer can be negative.
		int firstValue = random.nextInt(maxNumber);
		int secondValue = random.nextInt(maxNumber);

		// An unrecognised gameType leaves index at -1, so no case runs and correctAnswer keeps its
		// previous value.
		int index = -1;
		switch (gameType) {
			case "addition":
				index = 0;
				break;
			case "subtraction":
				index = 1;
				break;
			case "multiplication":
				index = 2;
				break;
			default:
				index = -1;
				break;
		}

		switch(index) {
			case 0:
				correctAnswer = firstValue+secondValue;
				firstOperand.setText(getString(R.string.string_format, " "+firstValue));
				secondOperand.setText(getString(R.string.string_format, "+ "+secondValue));
			break;
			case 1:
				correctAnswer = firstValue-secondValue;
				firstOperand.setText(getString(R.string.string_format, " "+firstValue));
				secondOperand.setText(getString(R.string.string_format, "- "+secondValue));
			break;
			case 2:
				correctAnswer = firstValue * secondValue;
				firstOperand.setText(getString(R.string.string_format, " "+firstValue));
				secondOperand.setText(getString(R.string.string_format, "* "+secondValue));
			break;
		}

		// The scale is 10 per digit of the answer, with a floor of 30; for example, 12345 gives
		// 50.
		int textIncrement = 30;
		if(textIncrement < countDigits(correctAnswer) * 10)
			textIncrement = countDigits(correctAnswer) * 10;
		firstLine.setTextScaleX(textIncrement);
		secondLine.setTextScaleX(textIncrement);

		setupAnswers();
	}

    @Override
    public void onDestroy() {
       if (adView != null) {
          adView.destroy();
       }
       destroyed = true;
       handler.removeCallbacksAndMessages(null);
       if (AdSessionManager.instance != null) {
            AdSessionManager.instance.cancelAll();  
       }
        super.onDestroy();
    }

    public static void reloadInterstitial(ASMActivity activity) {

        activity.loadInterstitialAd();

    }
	/**
	 * Returns 0 for 0. Integer division truncates toward zero, so -120 also counts 3 digits.
	 */
	public int countDigits( long number){
		int count=0;
		while (number != 0) {
			count++;
			number /= 10;
		}
		return count;
	}
	public void setupAnswers() {
		
		Collections.shuffle(answerIndexes);
		answerButtons[answerIndexes.get(0)].setBackgroundResource(R.drawable.button_backgroud);
		answerButtons[answerIndexes.get(1)].setBackgroundResource(R.drawable.button_backgroud);
		answerButtons[answerIndexes.get(2)].setBackgroundResource(R.drawable.button_backgroud);
		answerButtons[answerIndexes.get(3)].setBackgroundResource(R.drawable.button_backgroud);
		faceImage.setBackgroundResource(R.drawable.yellow_checker);
		answerText.setText("??");
		answerText.setTextColor(Color.WHITE);
		
		answerButtons[answerIndexes.get(0)].setText(getString(R.string.blank, correctAnswer));
       
        
		// Answers from 21 to 999 get distractors of plus and minus 10 and one off by 1 to 4. For
		// example, 57 gives 47, 67, and a value from 53 to 56 or 58 to 61.
		if(correctAnswer > 20 && correctAnswer < 1000 ) {
			answerButtons[answerIndexes.get(1)].setText(getString(R.string.blank, correctAnswer -10));
			answerButtons[answerIndexes.get(2)].setText(getString(R.string.blank, correctAnswer + 10));
			answerButtons[answerIndexes.get(3)].setText(getString(R.string.blank,random.nextBoolean()? correctAnswer + (1 + random.nextInt(4)): correctAnswer - (1 + random.nextInt(4))));
			return;
		}
		
		int digits = countDigits(correctAnswer);

		// wrong answers differ from the right one by decreasing powers of ten
		int diff1 = 1;
		// diff1 is 10 raised to digits minus 2, or 1 for one or two digits. For example, 12345
		// gives 1000, then diff2 is 100 and diff3 is 10. Small answers such as 15 or 0 get 1, 2
		// and 3.
		for(int i=2;i<digits;i++){
			diff1 = diff1*10;
		}
	    
		int diff2 = 2;
		if(diff1 > 10){
			diff2 =	diff1 / 10;
		}
		int diff3 = 3;
		if(diff2 > 10){
			diff3 =	diff2 / 10;
		}
		// Sometimes shrinks diff3 one step further. For example, 1234567 gives 100000, 10000, and
		// 1000 or 100.
		if (random.nextBoolean() && diff3 > 10) {
			diff3 =	diff3 / 10;
		}
		answerButtons[answerIndexes.get(1)].setText(random.nextBoolean() ? getString(R.string.blank, correctAnswer -diff1) : getString(R.string.blank, correctAnswer + diff1));
		answerButtons[answerIndexes.get(2)].setText(random.nextBoolean() ? getString(R.string.blank, correctAnswer -diff2) : getString(R.string.blank, correctAnswer + diff2));
		answerButtons[answerIndexes.get(3)].setText(random.nextBoolean() ? getString(R.string.blank, correctAnswer -diff3) : getString(R.string.blank, correctAnswer + diff3));
	}
	
	public void initViews() {

		Intent	myIntent = getIntent();
		gameType = myIntent.getStringExtra("gameType");
		gameLevel = myIntent.getStringExtra("gameLevel");
		answerIndexes.add(0);
		answerIndexes.add(1);
		answerIndexes.add(2);
		answerIndexes.add(3);
		
		// Addition and subtraction use bounds of 10, 5000 or 500000; multiplication uses 10, 50 or
		// 500, keeping products smaller.
		if(gameType.equals("addition") || gameType.equals("subtraction")){
			switch(gameLevel){
				case "basic" :
					maxNumber = 10; break;
				case "advance" :
					maxNumber = 5000; break;
				case "expert" :
					maxNumber = 500000; break;
			}
		} else if(gameType.equals("multiplication")) {			
			switch(gameLevel){
				case "basic" :
					maxNumber = 10; break;
				case "advance" :
					maxNumber = 50; break;
				case "expert" :
					maxNumber = 500; break;
			}
		} 
		
		firstOperand   = findViewById(R.id.id1);
		secondOperand  = findViewById(R.id.id2);
		firstLine  	= findViewById(R.id.hipen);
		secondLine 	= findViewById(R.id.hipen1);
		answerText 	= findViewById(R.id.answer);
		questionText 	= findViewById(R.id.question);
		faceImage 	 	= findViewById(R.id.yellow_image);
		scoreText = findViewById(R.id.score_tab);
		ratingText = findViewById(R.id.rating_tab);
		
		answerButtons[0] = findViewById(R.id.answer1);
		answerButtons[0].setOnClickListener(this);
		answerButtons[1] = findViewById(R.id.answer2);
		answerButtons[1].setOnClickListener(this);
		answerButtons[2] = findViewById(R.id.answer3);
		answerButtons[2].setOnClickListener(this);
		answerButtons[3] = findViewById(R.id.answer4);
		answerButtons[3].setOnClickListener(this);

	}

	public final void loadInterstitialAd() {

		AdRequest interstitialAdRequest = new AdRequest.Builder()
					.build();
	    interstitialAd.loadAd(interstitialAdRequest);


	}

	public void createHandler() {
		 
		 // Bound to the main looper so nextQuestion touches views on the UI thread, even though
		 // the message is sent from the executor thread. The destroyed check stops work after
		 // onDestroy.
		 handler = new Handler(Looper.getMainLooper()) {
        	@Override  
        	public void handleMessage(@NonNull Message m) {
				if (!destroyed) nextQuestion();
        	}
       	};
	}
	@Override
	public void onClick(View view){

		TextView button = findViewById(view.getId());
		int value = Integer.parseInt((String) button.getText());
		switch (view.getId()){
			
			case R.id.answer1:
			case R.id.answer2:
			case R.id.answer3:
			case R.id.answer4:
					// A wrong tap does not set answered, so the player can keep trying until a
					// correct tap locks the buttons until nextQuestion resets them.
					if(answered) break;
					
					if (value == correctAnswer){
                        if(!answeredCurrent) {
                            correctCount++;
                            answeredCurrent = true;
                        }
						button.setBackgroundResource(R.drawable.button_backgroud_right);
						faceImage.setBackgroundResource(R.drawable.yellow_smile);

						answered = true;
						answerText.setText(getString(R.string.blank,value));
						answerText.setTextColor(Color.WHITE);

						// Advances to the next question after the one-second delay, via the timer
						// and handler.
						scheduleDelayedTask();
						

					} else {
                        answeredCurrent = true;
						button.setBackgroundResource(R.drawable.button_backgroud_wrong);
						faceImage.setBackgroundResource(R.drawable.yellow_crying);

						answerText.setText(getString(R.string.blank, value));
						answerText.setTextColor(Color.RED);
					}
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.main_add_sub);
     
        // setupAds runs before nextQuestion because nextQuestion reads interstitialAd. initViews
        // must also come first to set maxNumber and the views.
        setupAds();
        
        initViews();
     
       
        createHandler();
        // The handler must exist before the timer is built, because the timer keeps that handler
        // reference.
        delayedTask = new AdRefreshTimer(handler); 
        nextQuestion();

    }
    @Override
    public void onPause() {
    	// The banner is paused and resumed with the activity's lifecycle.
    	if (adView != null) {
            adView.pause();
        }
        super.onPause();
     }

     @Override
     public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    	super.onResume();
     }
}
