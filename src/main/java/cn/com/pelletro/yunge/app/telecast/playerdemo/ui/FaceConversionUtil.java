/*
 * Loads a table mapping face codes to drawable names once, from a raw resource, into an
 * insertion-ordered map held by a single shared instance. Every lookup calls getFileText first, so
 * callers never need to load the table themselves, and the map is read and filled under the
 * instance lock. getExpressionString finds each bracketed code in a text and covers it with an
 * ImageSpan of its drawable, leaving unknown codes as plain text.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.util.LoggerUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换: the face table comes from res/raw/face_table (one "[code],drawable name" per line);
 * codes in a text become image spans.
 */
public class FaceConversionUtil {
    private static FaceConversionUtil instance;
    /**
     * Matches one bracketed run with no ']' inside; e.g. in "hi[smile]!" it matches "[smile]".
     */
    private static final Pattern FACE = Pattern.compile("\\[[^\\]]+\\]");
    /** 表情码 -> 图片名, in file order */
    private final Map<String, String> mFaces = new LinkedHashMap<String, String>();

    public static synchronized FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    /** 读取表情表 (once) */
    public synchronized void getFileText(Context context) {
        // A non-empty map means the table is loaded; if loading failed or no line was valid, each
        // later call tries again.
        if (!mFaces.isEmpty()) {
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.face_table), "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                // A line must split into exactly two parts, so a line with no comma or with two
                // commas is skipped. A repeated code keeps its first position in the map but takes
                // the last name.
                String[] parts = line.trim().split(",");
                if (parts.length == 2) {
                    mFaces.put(parts[0], parts[1]);
                }
            }
            in.close();
        } catch (Exception e) {
            LoggerUtil.e("face table: " + e);
        }
    }

    /** 所有表情码 */
    public synchronized List<String> getFaceCodes(Context context) {
        getFileText(context);
        // Returns a copy, so callers cannot change the map through it.
        return new ArrayList<String>(mFaces.keySet());
    }

    /** 表情图片, null for an unknown code */
    public synchronized Drawable getFaceDrawable(Context context, String code) {
        getFileText(context);
        String name = mFaces.get(code);
        if (name == null) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(
                context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
        // The face is a 20dp square; e.g. at density 3.0 the bounds are 60 by 60 pixels. ImageSpan
        // draws the drawable at these bounds.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /** 把文字中的表情码换成表情图片 */
    public SpannableString getExpressionString(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = FACE.matcher(text);
        while (matcher.find()) {
            Drawable drawable = getFaceDrawable(context, matcher.group());
            if (drawable != null) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed next to the face from joining the
                // span.
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
