package kids.maths.learning.free.from.saraswathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.Button;

import app.tasks.AdSessionManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void menuOpensFromTheLauncherWithSixGameButtonsAndChildDirectedAds() throws Exception {
		MainActivity menu = (MainActivity) Launch.launch();
		int[] games = {R.id.start_addition, R.id.start_subtraction, R.id.start_multiplication,
				R.id.start_division, R.id.start_numbers, R.id.start_tables};
		assertNotNull(menu.lemonFont);
		for (int game : games) {
			assertSame(menu.lemonFont, ((Button) menu.findViewById(game)).getTypeface());
		}
		assertEquals("Addition", ((Button) menu.findViewById(R.id.start_addition)).getText().toString());
		RequestConfiguration ads = MobileAds.getRequestConfiguration();
		assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, ads.getTagForChildDirectedTreatment());
		assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_G, ads.getMaxAdContentRating());
		assertNotNull(AdSessionManager.instance);
	}
}
