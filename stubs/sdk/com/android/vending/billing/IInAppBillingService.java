// Stand-in for Play Billing's IInAppBillingService: every purchase answers unpaid unless a test says paid.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;

public interface IInAppBillingService {
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    abstract class Stub implements IInAppBillingService {
        private static boolean paid;

        /** For tests only: makes later purchases answer paid (true) or unpaid (false). */
        public static void answerPaid(boolean answer) {
            paid = answer;
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            return new IInAppBillingService() {
                @Override
                public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                    Bundle result = new Bundle();
                    result.putInt("RESPONSE_CODE", paid ? 0 : 1);
                    return result;
                }
            };
        }
    }
}
