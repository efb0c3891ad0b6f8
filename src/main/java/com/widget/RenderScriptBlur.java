/*
 * Blurs bitmaps through RenderScript's intrinsic blur on 8-bit RGBA pixels. prepare creates the
 * RenderScript context and script once, then builds input and output allocations shaped like the
 * given buffer; blur copies a bitmap in, runs the script and copies the result out; release
 * destroys all four objects. blur relies on a successful prepare first, and both bitmaps must
 * match the prepared buffer.
 */
package com.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

/**
 * BlurEngine that uses Android 4.2's built-in RenderScript to blur images.
 * It requires SDK >= 17.
 */
@TargetApi(17)
public class RenderScriptBlur implements BlurEngine {
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation inputAllocation;
    private Allocation outputAllocation;

    /**
     * Caches the app's debuggable flag; it stays null until a non-null context is checked, and
     * until then isDebuggable returns false.
     */
    static Boolean debuggable = null;

    static boolean isDebuggable(Context context) {
        if (debuggable == null && context != null) {
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debuggable == Boolean.TRUE;
    }

    @Override
    public void release() {
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    @Override
    public void blur(Bitmap input, Bitmap output) {
        try {
            inputAllocation.copyFrom(input);
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            outputAllocation.copyTo(output);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.d("slc_blur", "NullPointerException blur(Bitmap input, Bitmap output)");
        }
    }

    @Override
    public boolean prepare(Context context, Bitmap buffer, float radius) {
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                // In debuggable builds the RenderScript failure is rethrown; otherwise partial
                // state is released and false tells the caller this engine cannot blur.
                if (isDebuggable(context)) {
                    throw e;
                }
                release();
                return false;
            }
        }
        blurScript.setRadius(radius);
        // New allocations are built on every prepare, shaped by the buffer, so a buffer of a new
        // size only needs another prepare.
        inputAllocation = Allocation.createFromBitmap(renderScript, buffer, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        return true;
    }
}
