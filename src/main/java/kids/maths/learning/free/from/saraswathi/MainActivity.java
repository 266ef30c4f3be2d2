/*
 * Shows the main menu: a game button records the chosen game and opens a level dialog, and a level
 * choice starts the matching game screen with the game and level as intent extras. onCreate
 * creates the shared AdSessionManager when none exists, sets child-directed, G-rated ad requests
 * before initializing MobileAds, and counts app openings. On every third counted opening, with a
 * network and no rating recorded, a dialog offers to open the store page. onDestroy cancels the
 * manager's work, shuts down its executor and clears the shared instance.
 */
package kids.maths.learning.free.from.saraswathi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.tasks.AdSessionManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

public class MainActivity extends AppCompatActivity implements OnClickListener
{
	
	public Dialog optionDialog;
	public Typeface lemonFont;
	public String selectedGame="",selectedLevel="";
	public Dialog exitDialog=null;
	public RequestConfiguration adRequestConfig=null;
	
	public void startGame()
	{
		Intent intent=null;
		// Any game other than division or numbers, that is addition, subtraction or
		// multiplication, opens ASMActivity, which tells them apart by the gameType extra.
		if(selectedGame.equals("division"))
		intent=new Intent(this,DivisionActivity.class);
		else if(selectedGame.equals("numbers"))
		intent=new Intent(this,NumbersActivity.class);
		else
		intent=new Intent(this,ASMActivity.class);
		intent.putExtra("gameType",selectedGame);
		intent.putExtra("gameLevel",selectedLevel);
		startActivity(intent);
	}
	
	public void countAppOpening()
	{
		// Openings are counted only while online and unrated. Trace: stored 0 becomes 1, then 2;
		// at 2 the dialog shows, count is set to -1, and 0 is stored, so the prompt repeats every
		// third counted opening.
		if(isNetworkAvailable() && !isRatedAlready())
		{
			int count=getAppOpeningCount();
			if(count>=2)
			{
				showExitDialog();
				count=-1;
			}
			
			count+=1;
			SharedPreferences.Editor editor=getSharedPreferences("MathsAppPrefs",MODE_PRIVATE).edit();
			editor.putInt("maxAppOpening",count);
			editor.apply();
		}
	}
	
	public int getAppOpeningCount()
	{
		return getSharedPreferences("MathsAppPrefs",MODE_PRIVATE).getInt("maxAppOpening",0);
	}
	
	public boolean isNetworkAvailable()
	{
		boolean connected=false;
		ConnectivityManager connectivityManager=(ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager!=null)
		{
			// Below Android M the older NetworkInfo check is used; from M onward only Wi-Fi or
			// cellular transport counts as connected, so other transports report false.
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M)
			{
				NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
				connected=(networkInfo!=null && networkInfo.isConnected());
			}
			else
			{
				NetworkCapabilities nc=connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
				if(nc == null)
				{
					return false;
				}
				else
				{
					return nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
				}
			}
		}
		return connected;
	}
	
	public Boolean isRatedAlready()
	{
		// The key must match markRated's spelling exactly, or the rating would never be seen as
		// done.
		return getSharedPreferences("MathsAppPrefs",MODE_PRIVATE).getBoolean("ratingDOne",false);
	}
	
	public void openRatingPage()
	{
		// The flag is stored before launching the store, so the prompt stops even if no app can
		// open the market link and the exception is caught.
		markRated();
		try
		{
			Uri uri=Uri.parse("market://details?id=kids.maths.learning.free.from.saraswathi");
			Intent myAppLinkToMarket=new Intent(Intent.ACTION_VIEW,uri);
			startActivity(myAppLinkToMarket);
		}
		catch(Exception e)
		{
			System.out.println(""+e);
		}
	}
	
	public void setupOptionDialog()
	{
		optionDialog.setContentView(R.layout.option_dialog);
		
		Button basicOptionButton=optionDialog.findViewById(R.id.basic_option);
		basicOptionButton.setOnClickListener(this);
		basicOptionButton.setTypeface(lemonFont);
		
		Button advanceOptionButton=optionDialog.findViewById(R.id.advance_option);
		advanceOptionButton.setOnClickListener(this);
		advanceOptionButton.setTypeface(lemonFont);
		
		Button expertOptionButton=optionDialog.findViewById(R.id.expert_option);
		expertOptionButton.setOnClickListener(this);
		expertOptionButton.setTypeface(lemonFont);
	}
	
	public void showExitDialog()
	{
		// The dialog is built once and reused on later prompts, so its listeners are attached only
		// once.
		if(exitDialog==null)
		{
			exitDialog=new Dialog(MainActivity.this);
			exitDialog.setContentView(R.layout.exit_dialog);
			
			TextView okTextView=exitDialog.findViewById(R.id.dialog_like_it);
			okTextView.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View view)
					{
						exitDialog.dismiss();
						openRatingPage();
					}
				});
			
			TextView cancelDialog=exitDialog.findViewById(R.id.dialog_exit);
			cancelDialog.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View view)
					{
						exitDialog.dismiss();
					}
				});
		}
		exitDialog.show();
	}
	
	public void markRated()
	{
		SharedPreferences.Editor editor=getSharedPreferences("MathsAppPrefs",MODE_PRIVATE).edit();
		editor.putBoolean("ratingDOne",true);
		editor.apply();
	}
	
	
	@Override
	public void onClick(View view)
	{
		// The level buttons in the option dialog send their clicks here too, because
		// setupOptionDialog registers this activity as their listener.
		switch(view.getId()){
			case R.id.start_addition:
				// Only the game is recorded here; the game starts when a level is picked in the
				// dialog.
				selectedGame="addition";
				optionDialog.show();
				break;
			
			case R.id.start_subtraction:
				selectedGame="subtraction";
				optionDialog.show();
				break;
			
			case R.id.start_multiplication:
				selectedGame="multiplication";
				optionDialog.show();
				break;
			
			case R.id.start_division:
				selectedGame="division";
				optionDialog.show();
				break;
			
			case R.id.start_numbers:
				selectedGame="numbers";
				optionDialog.show();
				break;
			
			case R.id.start_tables:
				// Tables opens directly, with no level choice and no extras.
				Intent tablesIntent=new Intent(this,TablesActivity.class);
				startActivity(tablesIntent);
				break;
			
			case R.id.basic_option:
				// The level is set before startGame so both extras go into the intent.
				optionDialog.dismiss();
				selectedLevel="basic";
				startGame();
				break;
			
			case R.id.advance_option:
				optionDialog.dismiss();
				selectedLevel="advance";
				startGame();
				break;
			
			case R.id.expert_option:
				optionDialog.dismiss();
				selectedLevel="expert";
				startGame();
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		selectedGame="";
		selectedLevel="";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Created only when missing, so returning to the menu keeps an existing manager that game
		// screens share.
		if(AdSessionManager.instance==null)
		{
			AdSessionManager.instance=new AdSessionManager();
		}
		
		optionDialog=new Dialog(this);
		optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AssetManager assetManager=getAssets();
		
		lemonFont=Typeface.createFromAsset(assetManager,"font_lemon_squeezy.ttf");
		
		if(adRequestConfig==null)
		{
			// The request configuration is set before initialize so the child-directed tag and G
			// rating apply to every ad request that follows.
			MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
			.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
			.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
			.build());
			MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
		}
		
		Button additionButton=findViewById(R.id.start_addition);
		additionButton.setOnClickListener(this);
		additionButton.setTypeface(lemonFont);
		
		Button subtractionButton=findViewById(R.id.start_subtraction);
		subtractionButton.setOnClickListener(this);
		subtractionButton.setTypeface(lemonFont);
		
		Button multiplicationButton=findViewById(R.id.start_multiplication);
		multiplicationButton.setOnClickListener(this);
		multiplicationButton.setTypeface(lemonFont);
		
		Button divisionButton=findViewById(R.id.start_division);
		divisionButton.setOnClickListener(this);
		divisionButton.setTypeface(lemonFont);
		
		Button tablesButton=findViewById(R.id.start_tables);
		tablesButton.setOnClickListener(this);
		tablesButton.setTypeface(lemonFont);
		
		Button numbersButton=findViewById(R.id.start_numbers);
		numbersButton.setOnClickListener(this);
		numbersButton.setTypeface(lemonFont);
		
		setupOptionDialog();
		
		// Runs last, after the views and option dialog are ready, since it may show the rating
		// dialog.
		countAppOpening();
	}
	
	@Override
	public void onDestroy()
	{
		// Stop the shared session and shut down its executor.
		AdSessionManager sessionManager=AdSessionManager.instance;
		if(sessionManager!=null)
		{
			// Cancelling first stops pending work before the executor that runs it is shut down.
			sessionManager.cancelAll();
			// Clearing the instance lets the next onCreate build a fresh manager. Other screens
			// check it for null before calling cancelAll.
			sessionManager.executor.shutdown();
			sessionManager.executor.shutdownNow();
			sessionManager.executor=null;
			
			AdSessionManager.instance=null;
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// Any key press, not only back, finishes the menu before the default handling runs.
		finish();
		return super.onKeyDown(keyCode,event);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
}
