/*
 * Checks on a Robolectric EditText that ChineseFilter, placed before a ten-character LengthFilter,
 * keeps Chinese text and drops appended input that contains Latin letters or digits.
 */
package com.renlevio.transport.base.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contact name field of a job posting takes Chinese only, up to ten characters. */
@RunWith(RobolectricTestRunner.class)
public class ChineseFilterTest {

    @Test
    public void onlyChineseReachesTheField() {
        Application app = RuntimeEnvironment.getApplication();
        EditText contacts = new EditText(app);
        // Filters run in array order, so ChineseFilter sees each input before the length cap does.
        contacts.setFilters(new InputFilter[]{new ChineseFilter(), new InputFilter.LengthFilter(10)});

        contacts.setText("张师傅");
        assertEquals("张师傅", contacts.getText().toString());
        contacts.append("abc");
        assertEquals("张师傅", contacts.getText().toString());
        // A mix of a Chinese character and a digit is dropped whole, not just its digit, because
        // the text stays unchanged afterwards.
        contacts.append("李1");
        assertEquals("张师傅", contacts.getText().toString());
    }
}
