package com.sylatec.magi.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.config.AppConfigLoader;
import com.sylatec.magi.R;
import com.sylatec.magi.models.data.EffectInfo;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import magi.stub.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchMainTest {
    StubServer server;

    @Before public void setUp() throws Exception {
        server = new StubServer(new File("../stubs/server/data")).start(0);
        String json = new String(Files.readAllBytes(new File("../stubs/server/data/config.json").toPath()), StandardCharsets.UTF_8)
                .replace("https://service.example/api/", server.url());
        Context app = ApplicationProvider.getApplicationContext();
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("config", json).commit();
        AppConfigLoader.INSTANCE.setCachedConfig(null);
    }

    @After public void tearDown() { server.stop(); }

    @Test public void explore() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        ArrayList<EffectInfo> items = AppConfigLoader.INSTANCE.getCachedConfig().getVideoEffect_config().getItems();
        MainActivity.Companion.launch(app, "double_portrait", items, false, false);
        Intent intent = shadowOf((android.app.Application) app).getNextStartedActivity();
        System.out.println("intent " + intent);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        MainActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.effect_recycler);
        System.out.println("children " + rv.getChildCount() + " w=" + rv.getWidth() + " snap=" + util.recycler.SnapHelperExtKt.getSnapPosition(a.snapHelper, rv));
        System.out.println("name " + ((TextView) a.findViewById(R.id.effect_name_text)).getText());
        System.out.println("record vis " + a.findViewById(R.id.record_button).getVisibility() + " purchase " + a.findViewById(R.id.btn_purchase).getVisibility());
        rv.smoothScrollToPosition(2);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("after smooth snap=" + util.recycler.SnapHelperExtKt.getSnapPosition(a.snapHelper, rv) + " name " + ((TextView) a.findViewById(R.id.effect_name_text)).getText());
    }
}
