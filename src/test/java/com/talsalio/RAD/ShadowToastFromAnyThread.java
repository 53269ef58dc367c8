package com.talsalio.RAD;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * On a device, MainActivity's toast collector resumes on the main thread (AndroidUiDispatcher).
 * Compose's test rule runs effects on an unconfined dispatcher instead, which resumes it on the
 * thread that sent the message, an OkHttp thread for the download's errors: this makes such a
 * toast for the main looper, as the device would.
 */
@Implements(Toast.class)
public class ShadowToastFromAnyThread extends ShadowToast {
  @Implementation
  protected static Toast makeText(Context context, int resId, int duration) {
    return makeText(context, context.getResources().getText(resId), duration);
  }

  @Implementation
  protected static Toast makeText(Context context, CharSequence text, int duration) {
    if (Looper.myLooper() != null) return ShadowToast.makeText(context, text, duration);
    Toast toast = ReflectionHelpers.callConstructor(Toast.class,
        ClassParameter.from(Context.class, context), ClassParameter.from(Looper.class, Looper.getMainLooper()));
    toast.setText(text);
    toast.setDuration(duration);
    return toast;
  }
}
