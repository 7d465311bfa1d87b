/*
 * Opens NoticeActivity with a three-item message in its intent. It then checks that the
 * JustifiedTextView shows the text, lays it out as three lines at a width of 300 px and draws
 * without error, and that clicking the close view finishes the activity.
 */
package com.selnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.app.text.JustifiedTextView;
import com.yx.mtrzdy.vivo.R;

import app.core.codec.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    /** No code of the project starts it; opened with a message, it shows it justified and its close view closes it. */
    @Test
    public void showsTheMessageAndCloses() {
        String message = "1.Maintenance tonight.\n2.The servers are down from ten o'clock until midnight.\n3.Back after that.";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)
                .putExtra(StringDecryptor.decode(new byte[]{}, 185), message);
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();

        JustifiedTextView text = notice.findViewById(R.id.zzm);
        assertEquals(message, text.getText().toString());
        // The height is left unspecified so the view grows to fit all its lines, and the layout
        // below reuses that measured height.
        text.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        text.layout(0, 0, 300, text.getMeasuredHeight());
        // Three lines match the three newline-separated items at this width.
        assertEquals(3, text.getLayout().getLineCount());
        // Drawing on a real bitmap runs the view's justified drawing, and the test fails if that
        // throws.
        text.draw(new Canvas(Bitmap.createBitmap(300, text.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));

        notice.findViewById(R.id.kdr).performClick();
        assertTrue(notice.isFinishing());
    }
}
