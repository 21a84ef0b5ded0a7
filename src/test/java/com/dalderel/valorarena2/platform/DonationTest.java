package com.dalderel.valorarena2.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.phone.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 9 job 4: donations, which the code offers on the tablet layout (settings' "Make a donation"), on the tablet,
 * whose large screen gives that layout. The billing service answers unpaid; only this test's own call makes it answer
 * paid.
 */
@RunWith(RobolectricTestRunner.class)
public class DonationTest {

    @After
    public void phoneLayoutAndUnpaid() {
        Phone.screen(false);
        IInAppBillingService.Stub.answerPaid(false);
    }

    @Test
    public void aDonationGoesToTheBoundBillingServiceWhichAnswersUnpaidUnlessTheTestSaysPaid() {
        Phone.screen(true);
        PlatformUser user = new PlatformUser().startInLobby(new Intent(Intent.ACTION_MAIN));
        assertEquals("the tablet layout", 1, ValorArenaGame.screenLayout);
        user.tap("\"Close\"");
        user.tap("'settings'");
        user.tap("\"Make a donation\"");
        user.waitFor("DonationWindow", 2000);

        user.tap("\"$5 donation\"");
        assertTrue(PlatformUser.log().toString(), PlatformUser.log().contains("donation5 not paid"));
        assertTrue("the window stays open", user.shows("DonationWindow"));

        IInAppBillingService.Stub.answerPaid(true);
        user.tap("\"Monthly $1 donation\"");
        assertTrue(PlatformUser.log().toString(), PlatformUser.log().contains("donationsubscription5 paid"));

        user.tap("\"Close\"");
        assertTrue(!user.shows("DonationWindow"));
        user.stop();
    }
}
