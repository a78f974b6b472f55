/*
 * Shows and removes a window at the top of the screen with the caller's number and, when the local
 * number store has an entry, its name, tag and location. show first removes any earlier window, so
 * this manager holds at most one window at a time, and dismiss and isShowing both work off the
 * single view field. The handler and hideRunnable are public so callers can schedule the window's
 * removal on the main thread.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.provider.NumberInfoProvider;

import renrelix.util.DeviceUtils;

/**
 * The caller-ID float window shown during a call: the number and what the local store knows of
 * it. Used on the main thread.
 */
public final class FloatPhoneViewManager
{

    public void show( CallMessage callMessage )
    {
        // Without this, the earlier view would stay attached with no reference left to remove it.
        dismiss();
        Context context = RenreLixSDKHelper.getContext();
        currentInfo = NumberInfoProvider.query( callMessage.rawPhoneNumber );
        view = View.inflate( context, R.layout.renrelix_float_phone, null );
        ( ( TextView ) view.findViewById( R.id.float_phone_number ) ).setText( callMessage.rawPhoneNumber );
        if ( currentInfo != null )
        {
            ( ( TextView ) view.findViewById( R.id.float_phone_name ) ).setText( currentInfo.name );
            ( ( TextView ) view.findViewById( R.id.float_phone_tag ) ).setText( currentInfo.tag );
            ( ( TextView ) view.findViewById( R.id.float_phone_location ) ).setText( currentInfo.location );
        }
        WindowManager.LayoutParams layoutparams = DeviceUtils.newFloatWindowParams( WindowManager.LayoutParams.WRAP_CONTENT );
        // The window is not focusable and not touch-modal, so it takes no key input and lets
        // touches outside it reach the windows beneath.
        layoutparams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutparams.gravity = Gravity.TOP;
        getWindowManager().addView( view, layoutparams );
    }

    public boolean isShowing()
    {
        return view != null;
    }

    public void dismiss()
    {
        if ( view != null )
        {
            getWindowManager().removeView( view );
            // Clearing the field makes a second dismiss do nothing instead of removing a view that
            // is no longer attached.
            view = null;
        }
    }

    private WindowManager getWindowManager()
    {
        return ( WindowManager ) RenreLixSDKHelper.getContext().getSystemService( Context.WINDOW_SERVICE );
    }

    public PhoneNumberInfo currentInfo;
    public Handler handler = new Handler( Looper.getMainLooper() );
    public Runnable hideRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            dismiss();
        }
    };
    private View view;

}
