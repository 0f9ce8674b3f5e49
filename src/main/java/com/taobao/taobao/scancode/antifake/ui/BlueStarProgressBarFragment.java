/*
 * Shows the anti-fake progress layout as a fragment: onCreateView posts a code marker and inflates
 * the layout without attaching it, and hide() later hides this fragment.
 */
package com.taobao.taobao.scancode.antifake.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.scancode.R;
import com.taobao.taobao.scancode.v2.utils.CodeMarkerUtils;

public class BlueStarProgressBarFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle paramBundle) {
        CodeMarkerUtils.get().post("BlueStar_UI_flowerFragment_Loading");
        return layoutInflater.inflate(R.layout.antifake_progress_bar, viewGroup, false);
    }
    
    public void hide(){
        // commitAllowingStateLoss lets this run even after state was saved; the hide is then lost
        // if that state is restored.
        getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }
}
