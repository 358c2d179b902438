/*
 * Static helpers in three groups: fastjson conversions between JSON text and objects, lists and
 * maps; dp and px conversion from the display density; and bitmap helpers that can be chained,
 * namely a downsampled decode, the EXIF angle, rotation and a JPEG write.
 */
package com.galvovo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * JSON 与对象、尺寸单位、图片的转换工具
 */
public class ConvertUtil {
    /**
     * 压缩图片的最长边
     */
    private static final int MAX_BITMAP_SIDE = 1280;

    /**
     * 目标为 String 时原样返回文本；null 或无法转换为该类型的文本返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T toObject(String json, Class<T> clazz) {
        return (T) toObject(json, (Type) clazz);
    }

    public static Object toObject(String json, Type type) {
        if (json == null) {
            return null;
        }
        // A String target skips parsing, so plain non-JSON text comes back unchanged.
        if (type == String.class) {
            return json;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (JSONException e) {
            return null;
        }
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        // Unlike toObject, this does not catch parse errors.
        return JSON.parseArray(json, clazz);
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    public static Map<String, Object> stringToMap(String json) {
        return JSON.parseObject(json);
    }

    public static String mapToString(Map<String, ?> map) {
        return JSON.toJSONString(map);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, and adding 0.5 gives
        // 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // Uses the same rounding: 100 px at density 3 is 33.3, which gives 33.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 把资源图绘制成指定宽高的图
     */
    public static Drawable getNewDrawable(Context context, int resId, int width, int height) {
        Drawable source = ContextCompat.getDrawable(context, resId);
        // The source is stretched to width by height as it is drawn, whatever its own size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        source.setBounds(0, 0, width, height);
        source.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 照片 EXIF 记录的旋转角度（0/90/180/270）
     */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Flipped or transposed orientations and a missing tag also give 0; an
                    // unreadable file gives 0 through the catch.
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 按采样率读取图片，最长边不超过 MAX_BITMAP_SIDE；读取失败返回 null
     */
    public static Bitmap getCompressedBmp(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // sampleSize doubles until the longest side fits: 4000×3000 goes 4000, 2000, then 1000 at
        // sampleSize 4, so about 1000×750 is decoded.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_BITMAP_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // If the file can't be decoded, the sizes from the first pass are not positive, so the
        // loop stops at 1 and this decode returns null.
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Passing true filters the result; createBitmap can return the same instance when the
        // transform changes nothing, such as 0 degrees.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled only when a new bitmap was made, so callers must use only the
        // returned bitmap afterwards.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 以 JPEG 写入 path；bitmap 为 null 时不写
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // try-with-resources closes the stream even if compress fails; the quality is 90 out of
        // 100.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
