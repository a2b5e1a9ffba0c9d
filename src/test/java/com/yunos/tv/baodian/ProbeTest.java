package com.yunos.tv.baodian;
import static org.junit.Assert.assertEquals;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
  @Test public void probe() {
    Context c = RuntimeEnvironment.getApplication();
    int id = c.getResources().getIdentifier("app_name", "string", c.getPackageName());
    assertEquals("TV Game SDK", c.getString(id));
  }
}
