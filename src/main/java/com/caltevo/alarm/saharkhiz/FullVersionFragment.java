/*
 * Receives the result of the full-version purchase flow that was started with request code 999. On
 * success it shows the activation dialog and hides the buy button on the host screen. onCreate
 * calls PremiumManager.getInstance, so the manager exists before any result arrives.
 */
package com.caltevo.alarm.saharkhiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public class FullVersionFragment extends Fragment  {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {

            PremiumManager.showActivatedDialog(getActivity(), data);
            ((AboutUsActivity)getActivity()).buyFullVersionBtn.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         PremiumManager.getInstance(getActivity());
    }
}
