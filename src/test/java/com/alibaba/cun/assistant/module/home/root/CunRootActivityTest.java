/*
 * Opens CunRootActivity with fragmentClassName and title extras and checks what it hosts in
 * cun_root_activity_container and how its root_toolbar looks. A known fragment class is hosted
 * with the hasRootActivity and hasToolbar arguments set to true, under a visible toolbar showing
 * the title. An unknown class name with a null title leaves the container empty and the toolbar
 * GONE. The test runs with a plain Application, so nothing else is started.
 */
package com.alibaba.cun.assistant.module.home.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.work.widget.CunPartnerToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** cun/fragment: CunRootActivity hosts the fragment its extra names, under the title it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CunRootActivityTest {

    /** A fragment for the screen to host. */
    public static class HostedFragment extends Fragment {
    }

    /**
     * Builds the intent and runs the activity through setup, so the fragment and toolbar are in
     * place when this returns.
     */
    private CunRootActivity open(String fragmentClassName, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CunRootActivity.class);
        intent.putExtra("fragmentClassName", fragmentClassName);
        intent.putExtra("title", title);
        return Robolectric.buildActivity(CunRootActivity.class, intent).setup().get();
    }

    @Test
    public void hostsTheNamedFragmentUnderItsTitle() {
        CunRootActivity activity = open(HostedFragment.class.getName(), "GIS");
        Fragment hosted = activity.getSupportFragmentManager().findFragmentById(R.id.cun_root_activity_container);
        assertTrue(hosted instanceof HostedFragment);
        // The hosted fragment receives both flags as true in its arguments.
        assertTrue(hosted.getArguments().getBoolean("hasRootActivity"));
        assertTrue(hosted.getArguments().getBoolean("hasToolbar"));
        CunPartnerToolbar toolbar = activity.findViewById(R.id.root_toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("GIS", toolbar.getTitleView().getText().toString());
    }

    @Test
    public void withoutTitleTheToolbarHidesAndAnUnknownClassHostsNothing() {
        // Neither the unknown class name nor the null title stops setup; the activity still comes
        // up with no fragment and no toolbar.
        CunRootActivity activity = open("com.example.NoSuchFragment", null);
        assertEquals(View.GONE, activity.findViewById(R.id.root_toolbar).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.cun_root_activity_container));
    }
}
