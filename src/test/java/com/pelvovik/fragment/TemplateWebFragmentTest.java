/*
 * Shows TemplateWebFragment in a minimal AppCompat host backed by the local BackendServer. It
 * follows the first page of a category, a tap that starts TemplateDetailActivity, stepping through
 * details with next and previous, and a search. FragmentHost sets the content view and commits the
 * fragment from onCreate. Host picks the category or search form of newInstance through the static
 * sSearch, which must be set before each host is built. Loading is asynchronous, so idleUntil
 * alternates idling the main looper with short sleeps.
 */
package com.pelvovik.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.TemplateDetailActivity;
import com.pelvovik.adapter.TemplateAdapter;
import com.pelvovik.model.ISortApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

/**
 * The templates of a category, a page at a time from the catalogue (the backend stand-in's seed);
 * one is tapped and shown on its own, and stepping past the last one shown brings the next page. A
 * search lists the templates whose name holds its words.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateWebFragmentTest {

    /** A screen showing just the one fragment {@link #fragment()} makes. */
    public abstract static class FragmentHost extends AppCompatActivity {
        /**
         * Called once, from onCreate, after the container exists.
         */
        protected abstract Fragment fragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate, so the activity's views are
            // created against it.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // A generated id gives the fragment a container to be added to.
            root.setId(View.generateViewId());
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment()).commitNow();
        }
    }

    /** A screen showing a category's templates, or those a search finds. */
    public static class Host extends FragmentHost {
        /**
         * Static because Robolectric builds the activity with no arguments; the value persists
         * between hosts, so it is set before every build.
         */
        static String sSearch;

        @Override
        protected Fragment fragment() {
            String url = BackendServer.baseUrl() + "/filemanage/file/appData";
            return sSearch == null ? TemplateWebFragment.newInstance(url, new ISortApi("t1", "旅行", "", ""), false, false)
                    : TemplateWebFragment.newInstance(url, false, false, sSearch);
        }
    }

    /**
     * Waits up to 2000 rounds of 10 ms but does not assert, so the assertions that follow are what
     * report a timeout.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Lays the view out at 1080 by 1920 so the children a click needs exist.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void templatesAreListedPagedSearchedAndOpened() throws Exception {
        BackendServer.start();
        Host.sSearch = null;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView list = host.findViewById(R.id.rv_ae);
        idleUntil(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("the first page", 4, ((TemplateAdapter) list.getAdapter()).getList().size());
        layout(list);
        // Lets a second of delayed main-thread work run before the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(TemplateDetailActivity.class.getName(), detail.getComponent().getClassName());

        TemplateDetailActivity screen = Robolectric.buildActivity(TemplateDetailActivity.class, detail).setup().get();
        TextView name = screen.findViewById(R.id.tv_detail_name);
        assertEquals("海边旅行", name.getText().toString());
        // Four steps from the first template pass the fourth one shown, so the screen fetches the
        // next page and lands on the category's fifth template.
        for (int i = 0; i < 4; i++) {
            screen.findViewById(R.id.btn_detail_next).performClick();
        }
        // The name changes only after the next page has arrived.
        idleUntil(() -> "雪山".contentEquals(name.getText()));
        assertEquals("雪山", name.getText().toString());
        TextView info = screen.findViewById(R.id.tv_detail_info);
        assertEquals("Duration:20.0s Picture:5", info.getText().toString());
        // The fifth template is the category's last, so next is disabled.
        assertTrue("no page after the last", !screen.findViewById(R.id.btn_detail_next).isEnabled());
        screen.findViewById(R.id.btn_detail_previous).performClick();
        // Going back stays within templates already loaded, so no wait is needed.
        assertEquals("自驾", name.getText().toString());

        // Set before the second host is built, so Host takes the search form.
        Host.sSearch = "新年";
        RecyclerView found = Robolectric.buildActivity(Host.class).setup().get().findViewById(R.id.rv_ae);
        idleUntil(() -> found.getAdapter().getItemCount() > 1);
        assertEquals("新年快乐", ((TemplateAdapter) found.getAdapter()).getList().get(0).getName());
        // Exactly one template's name holds the search word.
        assertEquals(1, ((TemplateAdapter) found.getAdapter()).getList().size());
    }
}
