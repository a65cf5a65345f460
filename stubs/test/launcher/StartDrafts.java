// The editor's example (README's second start command): starts the backend stand-in, a plain host screen showing the editor's draft list
// (DraftFragment) over a draft it makes from two pictures and a video it writes; the start taps the draft, which
// opens the multi-track edit screen on it, prints the texts on screen and saves target/edit-screen.png.
// Run by surefire only when asked for: mvn -B test -Dtest=StartDrafts -Dsurefire.failIfNoSpecifiedTests=false
package launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.AlvaZa;
import com.alvaza.MediaFiles;
import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.R;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.demo.draft.DraftFragment;
import com.pelvovik.demo.draft.DraftListener;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.Drafts;
import com.pelvovik.model.ShortVideoInfoImp;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class StartDrafts {

    /** The host's part: starts the engine, makes the draft once, shows the draft list and hands it its results. */
    public static class DraftsActivity extends FragmentActivity implements DraftListener {
        private DraftFragment mDrafts;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
            try {
                AlvaZa.initialize(this, "cut", "cut", null, false);
                if (DraftManager.getInstance().getAll().isEmpty()) {
                    ShortVideoInfoImp draft = Drafts.pictureDraft(this);
                    draft.getSceneList().add(Drafts.pictureScene(this, "second.png"));
                    Scene video = VirtualVideo.createScene();
                    video.addMedia(new MediaObject(this, MediaFiles.mp4(getFilesDir(), "clip.mp4", 320, 240, 3000).getPath()));
                    draft.getSceneList().add(video);
                    DraftManager.getInstance().insert(draft);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            mDrafts = DraftFragment.newInstance(-1);
            getSupportFragmentManager().beginTransaction().add(root.getId(), mDrafts).commitNow();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            mDrafts.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onMultiple(boolean isChoice) {
        }

        @Override
        public void onBackupList(ArrayList<IShortVideoInfo> shortVideoInfos) {
        }

        @Override
        public void onExport(String path) {
            System.out.println("Exported to " + path);
        }

        @Override
        public void onRefresh() {
        }
    }

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + BackendServer.start());
        DraftsActivity host = Robolectric.buildActivity(DraftsActivity.class).setup().get();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2340);
        System.out.println("Tapping the draft " + DraftManager.getInstance().getAll().get(0).getName());
        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(host).getNextStartedActivityForResult();
        System.out.println("Opening " + edit.intent.getComponent().getClassName());
        Robolectric.buildActivity(Class.forName(edit.intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), edit.intent).setup();
        StartApp.show("target/edit-screen.png");
    }
}
