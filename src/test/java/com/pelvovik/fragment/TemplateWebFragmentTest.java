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
import com.pelvovik.model.ISortApi;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The templates of a category, a page at a time from the catalogue; one is tapped and shown on
 * its own, and stepping past the last one shown brings the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateWebFragmentTest {

    private HttpServer mServer;
    private final List<String> mAsked = new ArrayList<>();

    /** The catalogue: two pages of templates, one a page. */
    @Before
    public void catalogue() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/template", exchange -> {
            ByteArrayOutputStream form = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(form);
            String asked = form.toString(StandardCharsets.UTF_8);
            mAsked.add(asked);
            int page = asked.contains("page=2") ? 2 : 1;
            String json = "{\"code\":0,\"data\":{\"list\":[{\"id\":\"t" + page + "\",\"name\":\"模板" + page
                    + "\",\"cover\":\"\",\"width\":720,\"height\":1280,\"duration\":" + (page * 5)
                    + ",\"picture_need\":" + page + "}],\"current_page\":" + page + ",\"last_page\":2}}";
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        mServer.start();
    }

    @After
    public void stop() {
        mServer.stop(0);
    }

    /** A screen showing just the one fragment {@link #fragment()} makes. */
    public abstract static class FragmentHost extends AppCompatActivity {
        protected abstract Fragment fragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment()).commitNow();
        }
    }

    /** A screen showing a category's templates. */
    public static class Host extends FragmentHost {
        static String sUrl;

        @Override
        protected Fragment fragment() {
            return TemplateWebFragment.newInstance(sUrl, new ISortApi("c1", "旅行", "", ""), false, false);
        }
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aTemplateIsPickedFromItsCategoryAndTheNextPageFollowsIt() throws Exception {
        Host.sUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/template";
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView list = host.findViewById(R.id.rv_ae);
        idleUntil(() -> list.getAdapter().getItemCount() > 1);
        assertTrue(mAsked.get(0), mAsked.get(0).contains("type=videoae") && mAsked.get(0).contains("api=templateapi")
                && mAsked.get(0).contains("category=c1") && mAsked.get(0).contains("page=1"));
        layout(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(TemplateDetailActivity.class.getName(), detail.getComponent().getClassName());

        TemplateDetailActivity screen = Robolectric.buildActivity(TemplateDetailActivity.class, detail).setup().get();
        TextView name = screen.findViewById(R.id.tv_detail_name);
        assertEquals("模板1", name.getText().toString());
        assertTrue(screen.findViewById(R.id.btn_detail_next).isEnabled());
        screen.findViewById(R.id.btn_detail_next).performClick();
        idleUntil(() -> "模板2".contentEquals(name.getText()));
        assertEquals("模板2", name.getText().toString());
        assertTrue(mAsked.get(1), mAsked.get(1).contains("page=2"));
        TextView info = screen.findViewById(R.id.tv_detail_info);
        assertEquals("Duration:10.0s Picture:2", info.getText().toString());
        assertTrue("no page after the last", !screen.findViewById(R.id.btn_detail_next).isEnabled());
        screen.findViewById(R.id.btn_detail_previous).performClick();
        assertEquals("模板1", name.getText().toString());
    }
}
