/*
 * Checks that the test runtime starts MyApplication and that the ADS preference alternates between
 * two values. It reads 1 at start; showFacebookAd moves it to 2, and showAdmobAd moves it back to
 * 1.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import latest.extremegedget.myphotokeyboard.prefs.PrefKey;
import latest.extremegedget.myphotokeyboard.prefs.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startsAsMyApplicationAndAlternatesTheAdNetworks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(1, PrefManager.getValue(PrefKey.ADS));
        MyApplication.showFacebookAd();
        assertEquals(2, PrefManager.getValue(PrefKey.ADS));
        MyApplication.showAdmobAd();
        assertEquals(1, PrefManager.getValue(PrefKey.ADS));
    }
}
