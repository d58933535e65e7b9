/*
 * An auto-complete text field for composing text with @-mentions, where each mention is a
 * CommentImageSpan over part of the text. addSpan replaces a typed "@query" with the chosen name
 * and wraps it in a span. getNearStart finds the "@" being typed after the last mention, and
 * getJsonText serialises the content into a JSON array of plain-text runs and each span's send
 * payload. onSelectionChanged moves the cursor off the last character of a mention and passes the
 * final selection to an optional listener.
 */
package com.mi20.xs.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.mi20.xs.bean.UnSpanText;
import com.mi20.xs.manager.LogManager;
import com.mi20.xs.util.SpannableStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactEditText extends AppCompatAutoCompleteTextView {

    public ContactEditText(Context context) {
        super(context);
        init();
    }

    public ContactEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        Editable text = getText();
        CommentImageSpan[] imageSpans = text.getSpans(0, text.length(), CommentImageSpan.class);
        for (final CommentImageSpan span : imageSpans) {
            // keep the cursor from landing inside the last character of a span
            if (getText().getSpanEnd(span) - 1 == selStart) {
                // Example: a span over 3..8 ends at 8, so a cursor at 7 is moved to 8. Only the
                // first matching span is handled.
                selStart++;
                setSelection(selStart);
                break;
            }
        }
        // Both super and the listener get the adjusted selStart, while selEnd is passed on
        // unchanged.
        super.onSelectionChanged(selStart, selEnd);

        if (editTextSelectChange != null) {
            editTextSelectChange.change(selStart, selEnd);
        }
    }

    /**
     * Wraps every non-blank plain-text run between mentions in a span with id "0", then replaces
     * the whole content and moves the cursor to the end.
     */
    private void flushSpans() {
        Editable allText = this.getText();
        Spannable spannableText = new SpannableString(allText);

        CommentImageSpan[] spans = spannableText.getSpans(0, allText.length(), CommentImageSpan.class);
        List<UnSpanText> unSpanTexts = getAllTexts(spans, allText);

        for (UnSpanText unSpanText : unSpanTexts) {
            String text = unSpanText.getShowText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                SpannableStringUtil.Companion.generateOneSpan(getContext(), spannableText, unSpanText, "0", getTextSize());
            }
        }
        this.setText(spannableText);
        this.setSelection(spannableText.length());
    }


    /**
     * Positions are 0, every span start and end, and the length, sorted, and the pairs (0,1),
     * (2,3) and so on are the gaps between spans. Example: length 10 with one span 3..6 gives
     * [0,3,6,10], so the runs are 0..3 and 6..10. The pairing assumes spans don't overlap, and
     * empty runs, such as the gap between adjacent spans, are skipped.
     */
    private List<UnSpanText> getAllTexts(CommentImageSpan[] spans, Editable allText) {
        List<UnSpanText> unSpanTexts = new ArrayList<>();

        int start = 0, end = 0;
        List<Integer> positions = new ArrayList<>();
        positions.add(0);
        for (CommentImageSpan span : spans) {
            positions.add(allText.getSpanStart(span));
            positions.add(allText.getSpanEnd(span));
        }
        positions.add(allText.length());
        Collections.sort(positions);

        for (int i = 0; i < positions.size(); i = i + 2) {
            start = positions.get(i);
            end = positions.get(i + 1);
            CharSequence unSpanText = allText.subSequence(start, end);
            if (!TextUtils.isEmpty(unSpanText)) {
                UnSpanText unSpanText1 = new UnSpanText(start, end, unSpanText);
                unSpanTexts.add(unSpanText1);
            }
        }
        return unSpanTexts;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering(text, keyCode);
    }

    /**
     * The text needs an "@" before position. The last such "@" up to position is replaced by
     * showText, and the span covers the inserted text.
     */
    public void addSpan(String showText, String userId, int position) {
        // Searching from position - 1 finds the last "@" before the cursor. Example: "hi @jo" with
        // position 6 gives 3, so "@jo" is replaced and the span covers 3 to 3 + showText.length().
        int selectPosition = getText().toString().lastIndexOf("@", position - 1);
        getText().replace(selectPosition, position, showText);

        Spannable spannableText = new SpannableString(getText());
        SpannableStringUtil.Companion.generateOneSpan(getContext(), spannableText, new UnSpanText(selectPosition, selectPosition + showText.length(), showText), userId, getTextSize());
        // setText replaces the whole content with the spanned copy, and the cursor goes to the end
        // of the text, not to the end of the mention.
        this.setText(spannableText);
        this.setSelection(spannableText.length());
    }

    public int getNearStart(int selectPosition) {
        Editable editable = getText();
        String shareText = editable.toString().substring(0, selectPosition);
        int atPosition = shareText.lastIndexOf("@");
        if (atPosition == -1) {
            return -1;
        } else {
            CommentImageSpan[] spans = editable.getSpans(0, selectPosition, CommentImageSpan.class);
            if (spans.length == 0) {
                return atPosition;
            }
            // getSpans also returns spans that reach past selectPosition, so the end is clamped to
            // keep the substring in range.
            int spanOffest = Math.min(editable.getSpanEnd(spans[spans.length - 1]), selectPosition);//span结束位置
            int totalOffset = shareText.substring(spanOffest, selectPosition).lastIndexOf("@");
            if (totalOffset != -1) {
                return spanOffest + totalOffset;
            } else {
                return totalOffset;
            }
        }
    }

    public String getJsonText() throws JSONException {
        JSONArray array = new JSONArray();

        Editable editable = this.getText();
        String allText = editable.toString();

        CommentImageSpan[] spans = editable.getSpans(0, editable.length(), CommentImageSpan.class);
        if (spans.length == 0) {
            JSONObject object = new JSONObject();
            object.put("type", "text");
            object.put("text", allText);
            array.put(object);
            return array.toString();
        }

        // getSpans gives the mentions in the order they were added; the text is read in text order.
        java.util.Arrays.sort(spans, (a, b) -> editable.getSpanStart(a) - editable.getSpanStart(b));
        // start holds the end of the previous mention, so only a non-empty gap before a span
        // becomes a text object.
        int start = 0, end = 0;
        for (CommentImageSpan span : spans) {
            end = editable.getSpanEnd(span);
            int imageSpanStart = editable.getSpanStart(span);

            if (start != imageSpanStart) {
                JSONObject object = new JSONObject();
                object.put("type", "text");
                object.put("text", allText.substring(start, imageSpanStart));
                array.put(object);
            }
            array.put(span.getSendText());
            start = end;
        }

        // A trailing text object is always added, even when it holds an empty string. Example: "hi
        // @Ann ok" with a span over 3..7 gives the text "hi ", then the span's send text, then the
        // text " ok".
        JSONObject object = new JSONObject();
        object.put("type", "text");
        object.put("text", allText.substring(start));
        array.put(object);
        LogManager.d("getJsonText():" + array.toString());
        return array.toString();
    }

    /**
     * Gets the adjusted selection after each change. When it is null, no listener is called.
     */
    private EditTextSelectChange editTextSelectChange;

    public void setEditTextSelectChange(EditTextSelectChange change) {
        this.editTextSelectChange = change;
    }

    public interface EditTextSelectChange {
        void change(int selStart, int selEnd);
    }
}
