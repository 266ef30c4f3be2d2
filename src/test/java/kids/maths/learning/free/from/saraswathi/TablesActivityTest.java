/*
 * Opens the multiplication tables from the menu and checks the shown number and its ten rows as
 * the increment and decrement buttons step the number through a range that wraps between 0 and 20.
 */
package kids.maths.learning.free.from.saraswathi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TablesActivityTest {

	/**
	 * Row i is found through numberViewIds[i - 1] and must read with three spaces around each
	 * sign, e.g. table 2, row 3 is "2   x   3   =   6".
	 */
	static void assertTable(TablesActivity tables, int number) {
		assertEquals("" + number, tables.tableNumberView.getText().toString());
		for (int i = 1; i <= 10; i++) {
			TextView row = tables.findViewById(TablesActivity.numberViewIds[i - 1]);
			assertEquals(number + "   x   " + i + "   =   " + number * i, row.getText().toString());
		}
	}

	@Test
	public void tablesShowTenRowsAndStepAroundZeroToTwenty() throws Exception {
		MainActivity menu = (MainActivity) Launch.launch().get();
		menu.findViewById(R.id.start_tables).performClick();
		TablesActivity tables = Robolectric.buildActivity(TablesActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		// The table starts at 1. Two decrements from 2 reach 0, one more wraps to 20, and an
		// increment from 20 wraps back to 0.
		assertTable(tables, 1);
		tables.findViewById(R.id.increment).performClick();
		assertTable(tables, 2);
		tables.findViewById(R.id.decrement).performClick();
		tables.findViewById(R.id.decrement).performClick();
		assertTable(tables, 0);
		tables.findViewById(R.id.decrement).performClick();
		assertTable(tables, 20);
		tables.findViewById(R.id.increment).performClick();
		assertTable(tables, 0);
	}
}
