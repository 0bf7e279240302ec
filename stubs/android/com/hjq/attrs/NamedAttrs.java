// Stand-in helper shared by the hjq UI stand-ins (TitleBar, ShapeView, widget views): reads a view's XML attributes by name, without the app's R class.
package com.hjq.attrs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Attributes are looked up as app attributes ("http://schemas.android.com/apk/res-auto") by name.
 * Names that resolve to an attr id are read through a TypedArray (references, theme attributes and
 * colour state lists all work); names the resources don't know are parsed from the raw XML value.
 * Call {@link #recycle()} when done.
 */
public final class NamedAttrs {

    public static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private static final Pattern DIMEN = Pattern.compile("^\\s*(-?[0-9]*\\.?[0-9]+)\\s*(dip|dp|sp|px|pt|in|mm)?\\s*$");

    /** attr ids by name, per resources package, so lookups run once per name */
    private static final Map<String, Integer> ID_CACHE = new HashMap<>();

    private final Context mContext;
    private final AttributeSet mAttrs;
    private final Map<String, Integer> mIndex = new HashMap<>();
    private TypedArray mArray;

    public NamedAttrs(Context context, AttributeSet attrs, String... names) {
        this(context, attrs, 0, names);
    }

    public NamedAttrs(Context context, AttributeSet attrs, int defStyleAttr, String... names) {
        mContext = context;
        mAttrs = attrs;
        if (attrs == null) {
            return;
        }
        // obtainStyledAttributes wants the ids in ascending order
        TreeMap<Integer, String> byId = new TreeMap<>();
        for (String name : names) {
            int id = attrId(context, name);
            if (id != 0) {
                byId.put(id, name);
            }
        }
        if (byId.isEmpty()) {
            return;
        }
        int[] ids = new int[byId.size()];
        int i = 0;
        for (Map.Entry<Integer, String> e : byId.entrySet()) {
            ids[i] = e.getKey();
            mIndex.put(e.getValue(), i);
            i++;
        }
        mArray = context.obtainStyledAttributes(attrs, ids, defStyleAttr, 0);
    }

    private static int attrId(Context context, String name) {
        String pkg = context.getPackageName();
        String key = pkg + ":" + name;
        synchronized (ID_CACHE) {
            Integer cached = ID_CACHE.get(key);
            if (cached != null) {
                return cached;
            }
        }
        int id = 0;
        try {
            id = context.getResources().getIdentifier(name, "attr", pkg);
        } catch (RuntimeException ignored) {
            // no resources for this package
        }
        synchronized (ID_CACHE) {
            ID_CACHE.put(key, id);
        }
        return id;
    }

    private Integer index(String name) {
        Integer i = mIndex.get(name);
        if (i == null || mArray == null || !mArray.hasValue(i)) {
            return null;
        }
        return i;
    }

    private String raw(String name) {
        return mAttrs == null ? null : mAttrs.getAttributeValue(APP_NS, name);
    }

    private int rawRes(String name) {
        return mAttrs == null ? 0 : mAttrs.getAttributeResourceValue(APP_NS, name, 0);
    }

    public boolean hasValue(String name) {
        return index(name) != null || raw(name) != null;
    }

    public int getColor(String name, int def) {
        Integer i = index(name);
        if (i != null) {
            return mArray.getColor(i, def);
        }
        int res = rawRes(name);
        if (res != 0) {
            try {
                return ContextCompat.getColor(mContext, res);
            } catch (Resources.NotFoundException e) {
                return def;
            }
        }
        String v = raw(name);
        if (v == null) {
            return def;
        }
        try {
            // Color.parseColor takes only #RRGGBB, #AARRGGBB and colour names, so a raw short form
            // such as "#RGB" or "#ARGB" falls back to def here, although Android colour resources
            // accept those forms.
            return Color.parseColor(v.trim());
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    public ColorStateList getColorStateList(String name) {
        Integer i = index(name);
        if (i != null) {
            return mArray.getColorStateList(i);
        }
        int res = rawRes(name);
        if (res != 0) {
            try {
                return ContextCompat.getColorStateList(mContext, res);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        if (raw(name) == null) {
            return null;
        }
        return ColorStateList.valueOf(getColor(name, Color.BLACK));
    }

    public float getDimension(String name, float def) {
        Integer i = index(name);
        if (i != null) {
            return mArray.getDimension(i, def);
        }
        int res = rawRes(name);
        if (res != 0) {
            try {
                return mContext.getResources().getDimension(res);
            } catch (Resources.NotFoundException e) {
                return def;
            }
        }
        String v = raw(name);
        return v == null ? def : parseDimension(mContext, v, def);
    }

    public int getDimensionPixelSize(String name, int def) {
        if (!hasValue(name)) {
            return def;
        }
        float value = getDimension(name, def);
        int size = (int) (value >= 0 ? value + 0.5f : value - 0.5f);
        return size == 0 && value != 0 ? (value > 0 ? 1 : -1) : size;
    }

    public CharSequence getText(String name) {
        Integer i = index(name);
        if (i != null) {
            return mArray.getText(i);
        }
        int res = rawRes(name);
        if (res != 0) {
            try {
                return mContext.getText(res);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        return raw(name);
    }

    public String getString(String name) {
        CharSequence text = getText(name);
        return text == null ? null : text.toString();
    }

    public boolean getBoolean(String name, boolean def) {
        Integer i = index(name);
        if (i != null) {
            return mArray.getBoolean(i, def);
        }
        return mAttrs == null ? def : mAttrs.getAttributeBooleanValue(APP_NS, name, def);
    }

    public int getInt(String name, int def) {
        Integer i = index(name);
        if (i != null) {
            return mArray.getInt(i, def);
        }
        String v = raw(name);
        if (v == null) {
            return def;
        }
        try {
            // Integer.decode does not map an enum or flag name (such as "vertical") to its number,
            // so such a raw value gives def here, unlike TypedArray.getInt on a declared enum
            // attribute.
            return Integer.decode(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public float getFloat(String name, float def) {
        Integer i = index(name);
        if (i != null) {
            return mArray.getFloat(i, def);
        }
        String v = raw(name);
        if (v == null) {
            return def;
        }
        try {
            return Float.parseFloat(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getResourceId(String name, int def) {
        Integer i = index(name);
        if (i != null) {
            return mArray.getResourceId(i, def);
        }
        int res = rawRes(name);
        return res != 0 ? res : def;
    }

    public Drawable getDrawable(String name) {
        Integer i = index(name);
        if (i != null) {
            return mArray.getDrawable(i);
        }
        int res = rawRes(name);
        if (res != 0) {
            try {
                return ContextCompat.getDrawable(mContext, res);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        // A raw literal with no resource behind it, such as a colour value, gives null here,
        // whereas TypedArray.getDrawable turns a colour value into a ColorDrawable.
        return null;
    }

    public void recycle() {
        if (mArray != null) {
            mArray.recycle();
            mArray = null;
        }
    }

    /** Parses "12dp", "12.0dip", "14sp", "3px" (a plain number counts as px). */
    public static float parseDimension(Context context, String value, float def) {
        Matcher m = DIMEN.matcher(value);
        if (!m.matches()) {
            return def;
        }
        float number = Float.parseFloat(m.group(1));
        String unit = m.group(2);
        int type = TypedValue.COMPLEX_UNIT_PX;
        if ("dp".equals(unit) || "dip".equals(unit)) {
            type = TypedValue.COMPLEX_UNIT_DIP;
        } else if ("sp".equals(unit)) {
            type = TypedValue.COMPLEX_UNIT_SP;
        } else if ("pt".equals(unit)) {
            type = TypedValue.COMPLEX_UNIT_PT;
        } else if ("in".equals(unit)) {
            type = TypedValue.COMPLEX_UNIT_IN;
        } else if ("mm".equals(unit)) {
            type = TypedValue.COMPLEX_UNIT_MM;
        }
        return TypedValue.applyDimension(type, number, context.getResources().getDisplayMetrics());
    }

    /** dp to px for the defaults the views use */
    public static float dp(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** sp to px */
    public static float sp(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
