package com.talrevel.stock.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the face codes in a text ("[微笑]") into image spans of the face drawables, sized to the
 * text. A code without a drawable stays as text.
 */
public class FaceSpanHelper {
    /** Face names in panel order; the drawable of face i is named "face_" + i. */
    public static final String[] FACES = {"微笑", "大笑", "哈哈", "害羞", "调皮", "得意", "惊讶", "流泪", "发怒", "抓狂",
            "疑问", "晕", "再见", "鼓掌", "强", "弱", "握手", "胜利", "抱拳", "OK", "爱心", "心碎", "玫瑰", "涨", "跌"};
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static SpannableString toFaceSpan(Context context, String text, float textSize) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (context == null || text == null) return span;
        Matcher matcher = FACE_PATTERN.matcher(text);
        while (matcher.find()) {
            String code = matcher.group();
            Drawable drawable = getFaceDrawable(context, code.substring(1, code.length() - 1));
            if (drawable == null) continue;
            int size = (int) (textSize * 1.2f);
            drawable.setBounds(0, 0, size, size);
            span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static SpannableString parseFaceText(Context context, String text, float textSize) {
        return toFaceSpan(context, text, textSize);
    }

    public static SpannableString parseFace(Context context, String text, float textSize) {
        return toFaceSpan(context, text, textSize);
    }

    /** Sets the face images onto a text that carries other spans already. */
    public static void applyFaces(Context context, SpannableString span, float textSize) {
        SpannableString faces = toFaceSpan(context, span.toString(), textSize);
        for (ImageSpan image : faces.getSpans(0, faces.length(), ImageSpan.class)) {
            span.setSpan(image, faces.getSpanStart(image), faces.getSpanEnd(image), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    static Drawable getFaceDrawable(Context context, String name) {
        for (int i = 0; i < FACES.length; i++) {
            if (FACES[i].equals(name)) {
                int id = context.getResources().getIdentifier("face_" + i, "drawable", context.getPackageName());
                return id == 0 ? null : context.getResources().getDrawable(id);
            }
        }
        return null;
    }
}
