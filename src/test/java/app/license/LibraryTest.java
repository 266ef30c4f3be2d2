/*
 * Checks value equality of LibraryVersion, then the static toolkit slot on zam and the two zzb
 * binder methods, which are expected to fail at once.
 */
package app.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.internal.base.DefaultToolkit;

import com.google.android.gms.internal.ads_identifier.zzb;
import com.google.android.gms.internal.base.zal;
import com.google.android.gms.internal.base.zam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Test
	public void libraryVersionsAreEqualOnlyWithTheSameNameAndVersionCaseIncluded() {
		LibraryVersion version = new LibraryVersion("ads", "1.0");
		assertEquals(version, new LibraryVersion("ads", "1.0"));
		assertEquals(version.hashCode(), new LibraryVersion("ads", "1.0").hashCode());
		// Name comparison is case-sensitive, and a differing version alone also breaks equality.
		assertNotEquals(version, new LibraryVersion("Ads", "1.0"));
		assertNotEquals(version, new LibraryVersion("ads", "1.1"));
		// Comparing with an unrelated type such as a String gives false rather than throwing.
		assertNotEquals(version, "ads");
	}

	@Test
	public void toolkitIsTheDefaultUntilOneIsSetAndTheBinderFailsAtOnce() {
		assertTrue(zam.zacv() instanceof DefaultToolkit);
		zal installed = new zal() {};
		// zarq is static state shared across tests, so the finally puts zarp back even when the
		// assertion fails.
		zam.zarq = installed;
		try {
			assertSame(installed, zam.zacv());
		} finally {
			zam.zarq = zam.zarp;
		}
		zzb binder = new zzb();
		assertThrows(NoSuchMethodError.class, binder::asBinder);
		assertThrows(NoSuchMethodError.class, () -> binder.onTransact(1, null, null, 0));
	}
}
