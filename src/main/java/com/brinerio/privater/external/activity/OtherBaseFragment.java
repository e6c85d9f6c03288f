/*
 * Gives fragments two shortcuts. openActivity starts another activity from the host activity and
 * copies an optional bundle into the intent's extras. sToast shows a short toast.
 */
package com.brinerio.privater.external.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Base of the external/ fragments: the same page helpers as OtherBaseActivity.
 */
public class OtherBaseFragment extends Fragment {

    public void openActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(getActivity(), activity);
        // A null bundle leaves the intent without extras.
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivity(Class<?> activity) {
        openActivity(activity, null);
    }

    public void sToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }
}
