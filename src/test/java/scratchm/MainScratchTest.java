package scratchm;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sylatec.magi.R;
import com.sylatec.magi.models.data.EffectBean;
import com.sylatec.magi.models.data.EffectInfo;
import com.sylatec.magi.ui.MainActivity;
import magi.stub.StubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import util.recycler.SnapHelperExtKt;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScratchTest {
    static EffectInfo e(String base, String name, String guide, float price) {
        EffectInfo i = new EffectInfo();
        i.setEffectName(name); i.setDisplayName(name.toUpperCase());
        i.setRemoteGuideUrl(base + "files/" + guide + ".mp4"); i.setRemotePreviewUrl(base + "files/" + guide + ".png");
        i.setRemoteSourceUrl(base + "files/source.mp4"); i.setRemoteGuideKeyFrameUrl(base + "files/" + guide + ".png");
        i.setSourceDuration(1000); i.setPrice(price);
        return i;
    }
    static void idle(int n) { for (int k = 0; k < n; k++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }

    @Test
    public void browseAndRecord() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StubServer server = new StubServer(new File("../stubs/server/data")).start(0);
        String base = server.url();
        ArrayList<EffectInfo> list = new ArrayList<>();
        list.add(e(base, "a", "guide", 0f)); list.add(e(base, "b", "guide2", 1.99f)); list.add(e(base, "c", "guide_land", 0f));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("EFFECT_NAME", "a").putExtra("DATA_SOURCE", list);
        MainActivity act = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(5);
        RecyclerView rv = act.findViewById(R.id.effect_recycler);
        System.out.println("children=" + rv.getChildCount() + " rv=" + rv.getWidth() + "x" + rv.getHeight() + " snap=" + SnapHelperExtKt.getSnapPosition(act.snapHelper, rv));
        for (int i = 0; i < rv.getChildCount(); i++) { android.view.View c = rv.getChildAt(i); System.out.println("child " + rv.getChildAdapterPosition(c) + " " + c.getLeft() + ".." + c.getRight() + " top " + c.getTop()); }
        rv.smoothScrollToPosition(1);
        idle(50);
        System.out.println("after scroll snap=" + SnapHelperExtKt.getSnapPosition(act.snapHelper, rv) + " name=" + ((TextView) act.findViewById(R.id.effect_name_text)).getText() + " state=" + rv.getScrollState());
        act.findViewById(R.id.record_button).performClick();
        System.out.println("started: " + shadowOf(act).getNextStartedActivity());
        rv.smoothScrollToPosition(2);
        idle(50);
        System.out.println("after scroll2 snap=" + SnapHelperExtKt.getSnapPosition(act.snapHelper, rv) + " name=" + ((TextView) act.findViewById(R.id.effect_name_text)).getText());
        Thread.sleep(1600);
        act.findViewById(R.id.record_button).performClick();
        Intent started = null;
        for (int k = 0; k < 100; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(act).getNextStartedActivity();
            if (started != null) break;
            Thread.sleep(100);
        }
        System.out.println("started2: " + started);
        EffectBean bean = started == null ? null : (EffectBean) started.getSerializableExtra("EffectBean");
        System.out.println("bean: " + bean);
        if (bean != null) System.out.println("files: " + new File(bean.getGuideUrl()).length() + " " + new File(bean.getSourceUrl()).length() + " " + new File(bean.getGuideKeyFrameUrl()).length());
        // cancel path
        rv.smoothScrollToPosition(0);
        idle(50);
        Thread.sleep(1600);
        act.findViewById(R.id.record_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("dialog showing=" + act.getDialog().isShowing());
        act.getDialog().findViewById(R.id.cancel_button).performClick();
        for (int k = 0; k < 30; k++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        System.out.println("after cancel started=" + shadowOf(act).getNextStartedActivity() + " showing=" + act.getDialog().isShowing());
        // drag from 0 to the left
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 250, 150, 0));
        for (int x = 240; x >= 60; x -= 20) { t += 16; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, x, 150, 0)); }
        System.out.println("during drag state=" + rv.getScrollState() + " recordClickable=" + act.getRecordClickable() + " card=" + act.findViewById(R.id.player_card).getVisibility());
        t += 300; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 60, 150, 0));
        idle(50);
        System.out.println("after drag snap=" + SnapHelperExtKt.getSnapPosition(act.snapHelper, rv) + " name=" + ((TextView) act.findViewById(R.id.effect_name_text)).getText() + " state=" + rv.getScrollState() + " recordClickable=" + act.getRecordClickable() + " lock=" + act.findViewById(R.id.iv_lock_with_no_mask).getVisibility() + " btnrec=" + act.findViewById(R.id.record_button).getVisibility());
        rv.scrollToPosition(0); idle(10);
        t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 250, 150, 0));
        for (int x = 240; x >= 180; x -= 20) { t += 16; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, x, 150, 0)); }
        t += 16; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 170, 150, 0));
        idle(50);
        System.out.println("short fast fling from 0: snap=" + SnapHelperExtKt.getSnapPosition(act.snapHelper, rv) + " target=" + act.snapHelper.targetPosition);
        server.stop();
    }
}
