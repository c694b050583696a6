/*
 * Handles the result of the donation purchase flow started with request code 998. On success it
 * parses the returned purchase data as JSON and passes its purchaseToken value to
 * PremiumManager.showDonateThanks. onCreate calls PremiumManager.getInstance so the manager exists
 * beforehand.
 */
package com.caltevo.alarm.saharkhiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseResultFragment extends Fragment {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 998) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Malformed purchase data, or data without a purchaseToken key, throws
                    // JSONException, which is only printed, so no thanks dialog appears.
                    JSONObject jo = new JSONObject(purchaseData);
                    // The value passed on as sku is the purchase token field, not a product id.
                    String sku = jo.getString("purchaseToken");

                    PremiumManager.showDonateThanks(getActivity(),sku);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         PremiumManager.getInstance(getActivity());
    }
}
