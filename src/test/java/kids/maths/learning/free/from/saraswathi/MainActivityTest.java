/*
 * Starts the menu through Launch.launch() and checks its fonts and ad settings, the game and level
 * dialog, the rating prompt and the ad session's teardown. network() fakes the capabilities of the
 * active connection, and openings() reads the opening counter in shared preferences; the rating
 * tests rely on both. Launched activities queue their started intents on the shadow, and each test
 * pops exactly the intents it expects.
 */
package kids.maths.learning.free.from.saraswathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.KeyEvent;
import android.widget.Button;

import app.tasks.AdSessionManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void menuOpensFromTheLauncherWithSixGameButtonsAndChildDirectedAds() throws Exception {
		MainActivity menu = (MainActivity) Launch.launch().get();
		int[] games = {R.id.start_addition, R.id.start_subtraction, R.id.start_multiplication,
				R.id.start_division, R.id.start_numbers, R.id.start_tables};
		// assertSame requires all six buttons to share this one Typeface instance, not just equal
		// fonts.
		assertNotNull(menu.lemonFont);
		for (int game : games) {
			assertSame(menu.lemonFont, ((Button) menu.findViewById(game)).getTypeface());
		}
		assertEquals("Addition", ((Button) menu.findViewById(R.id.start_addition)).getText().toString());
		// The stub MobileAds returns whatever configuration the app last set, so these values come
		// from the menu's own setup.
		RequestConfiguration ads = MobileAds.getRequestConfiguration();
		assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, ads.getTagForChildDirectedTreatment());
		assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_G, ads.getMaxAdContentRating());
		// Creating the menu is expected to create the shared AdSessionManager.
		assertNotNull(AdSessionManager.instance);
	}

	@Test
	public void gameAndLevelButtonsStartTheirScreenWithGameTypeAndLevel() throws Exception {
		MainActivity menu = (MainActivity) Launch.launch().get();
		int[] games = {R.id.start_addition, R.id.start_subtraction, R.id.start_multiplication,
				R.id.start_division, R.id.start_numbers};
		String[] gameTypes = {"addition", "subtraction", "multiplication", "division", "numbers"};
		// Addition, subtraction and multiplication share ASMActivity and differ only in the
		// gameType extra.
		Class<?>[] screens = {ASMActivity.class, ASMActivity.class, ASMActivity.class,
				DivisionActivity.class, NumbersActivity.class};
		int[] levels = {R.id.basic_option, R.id.advance_option, R.id.expert_option};
		String[] levelNames = {"basic", "advance", "expert"};
		// For each of the 5 games and 3 levels, the game button opens optionDialog and the level
		// button closes it and starts one screen. getNextStartedActivity removes that intent from
		// the queue, so each pass sees only its own intent.
		for (int game = 0; game < games.length; game++) {
			for (int level = 0; level < levels.length; level++) {
				menu.findViewById(games[game]).performClick();
				assertTrue(menu.optionDialog.isShowing());
				menu.optionDialog.findViewById(levels[level]).performClick();
				assertFalse(menu.optionDialog.isShowing());
				Intent started = shadowOf(menu).getNextStartedActivity();
				assertEquals(screens[game].getName(), started.getComponent().getClassName());
				assertEquals(gameTypes[game], started.getStringExtra("gameType"));
				assertEquals(levelNames[level], started.getStringExtra("gameLevel"));
			}
		}
		// Tables has no level, so no dialog shows and TablesActivity starts directly.
		menu.findViewById(R.id.start_tables).performClick();
		assertFalse(menu.optionDialog.isShowing());
		assertEquals(TablesActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * A negative transport leaves the capabilities with no transport type at all, which is how
	 * offlineOpeningsAreNotCounted fakes having no connection.
	 */
	static void network(int transport) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
		if (transport >= 0) shadowOf(capabilities).addTransportType(transport);
		shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
	}

	/**
	 * Gives 0 when the key has never been written.
	 */
	static int openings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MathsAppPrefs", Context.MODE_PRIVATE)
				.getInt("maxAppOpening", 0);
	}

	@Test
	public void everyThirdOnlineOpeningAsksForARatingUntilRated() throws Exception {
		// Openings count on Wi-Fi and cellular alike: 1 after the first launch, 2 after the
		// second, and no dialog yet.
		network(NetworkCapabilities.TRANSPORT_WIFI);
		Launch.launch();
		assertEquals(1, openings());
		network(NetworkCapabilities.TRANSPORT_CELLULAR);
		Launch.launch();
		assertEquals(2, openings());
		assertNull(ShadowDialog.getLatestDialog());
		// The third online opening resets the counter to 0 and shows exitDialog instead of
		// counting to 3.
		MainActivity menu = (MainActivity) Launch.launch().get();
		assertEquals(0, openings());
		assertTrue(menu.exitDialog.isShowing());
		// dialog_exit only dismisses the dialog and starts nothing.
		menu.exitDialog.findViewById(R.id.dialog_exit).performClick();
		assertFalse(menu.exitDialog.isShowing());
		assertNull(shadowOf(menu).getNextStartedActivity());

		menu.showExitDialog();
		// dialog_like_it sets ratingDOne and opens the store page for the app's own package.
		menu.exitDialog.findViewById(R.id.dialog_like_it).performClick();
		assertFalse(menu.exitDialog.isShowing());
		SharedPreferences prefs = menu.getSharedPreferences("MathsAppPrefs", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("ratingDOne", false));
		Intent market = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=kids.maths.learning.free.from.saraswathi", market.getDataString());
		// Once rated, online launches leave the counter at 0.
		Launch.launch();
		assertEquals(0, openings());
	}

	@Test
	public void offlineOpeningsAreNotCounted() throws Exception {
		network(-1);
		for (int i = 0; i < 3; i++) {
			// With no transport, three launches neither count nor create exitDialog, so the field
			// stays null.
			assertNull(((MainActivity) Launch.launch().get()).exitDialog);
		}
		assertEquals(0, openings());
	}

	@Test
	public void anyKeyFinishesTheMenuAndItsDestroyEndsTheSession() throws Exception {
		ActivityController<? extends Activity> launched = Launch.launch();
		MainActivity menu = (MainActivity) launched.get();
		// The executor is saved first because the destroy step clears AdSessionManager.instance.
		ExecutorService executor = AdSessionManager.instance.executor;
		// Volume-up is not a navigation key, so finishing here shows that any key ends the menu.
		menu.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(menu.isFinishing());
		// After the destroy step, instance is null and the saved executor is shut down.
		launched.destroy();
		assertNull(AdSessionManager.instance);
		assertTrue(executor.isShutdown());
	}
}
