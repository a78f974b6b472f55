/*
 * Creates cards by numeric type and keeps static registries of live cards so they can be shown,
 * closed and sent events. A card is hosted either by an activity, recorded in activityCards under
 * its cardId, or as a window overlay added through GlobalFloatManager's WindowManager and recorded
 * in cards. showCardWithArgs uses DisplayModeHelper to choose between the two. removeCard and
 * closeAll tear entries down, and dispatchEvent sends one integer event to every registered card,
 * the active call-card activity and the factory's card. Most methods synchronize on the class, so
 * the two maps are read and changed under one lock.
 */
package com.renrelix.fsdk.global;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.renrelix.fsdk.ad.ui.ADFullCardFloatViewFactory;
import com.renrelix.fsdk.ad.ui.BaseCallCardActivity;
import com.renrelix.fsdk.ad.ui.FloatCard;
import com.renrelix.fsdk.ad.ui.Type12Card;
import com.renrelix.fsdk.ad.ui.Type13Card;
import com.renrelix.fsdk.ad.ui.Type23Card;
import com.renrelix.fsdk.ad.ui.Type24Card;
import com.renrelix.fsdk.main.RenreLixSDKHelper;

import renrelix.cards.Type18Card;
import renrelix.cards.Type19Card;
import renrelix.cards.Type22Card;
import renrelix.cards.TypedCard;
import renrelix.util.DeviceUtils;
import renrelix.util.DisplayModeHelper;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public final class GlobalCardManager
{

    /**
     * Returns null for an unknown type, so callers must check the result. Types 20 and 21 share
     * TypedCard, and 25 and 26 share CallReminderDialog, which is the only card that receives the
     * bundle. onCreate runs before registration, so a card's view exists by the time it is
     * tracked.
     */
    public static synchronized FloatCard createCard( GlobalActivity activity, int type, Bundle bundle )
    {
        FloatCard card;
        switch ( type )
        {
            case 12:
                card = new Type12Card();
                break;
            case 13:
                card = new Type13Card();
                break;
            case 18:
                card = new Type18Card();
                break;
            case 19:
                card = new Type19Card();
                break;
            case 20:
            case 21:
                card = new TypedCard( type );
                break;
            case 22:
                card = new Type22Card();
                break;
            case 23:
                card = new Type23Card();
                break;
            case 24:
                card = new Type24Card();
                break;
            case 25:
            case 26:
                card = new CallReminderDialog( bundle, type );
                break;
            default:
                card = null;
                break;
        }
        if ( card != null )
        {
            card.onCreate();
            // cards hosted by an activity are tracked by their activity, the rest as floating views
            if ( activity != null )
            {
                // Registration is first-wins: an existing entry with the same cardId is kept, not
                // replaced.
                if ( !activityCards.containsKey( Long.valueOf( card.cardId ) ) )
                {
                    activityCards.put( Long.valueOf( card.cardId ), activity );
                }
            } else
            if ( !cards.containsKey( Long.valueOf( card.cardId ) ) )
            {
                cards.put( Long.valueOf( card.cardId ), card );
            }
        }
        return card;
    }

    public static synchronized void closeAll()
    {
        // Each hosting activity that is not already finishing is finished before the map is
        // cleared.
        for ( Map.Entry entry : ( Set<Map.Entry> ) activityCards.entrySet() )
        {
            Activity activity = ( Activity ) entry.getValue();
            if ( activity != null && !activity.isFinishing() )
            {
                activity.finish();
            }
        }
        activityCards.clear();
        // For floating cards, only their views are removed from the window manager before the map
        // is cleared.
        for ( Map.Entry entry : ( Set<Map.Entry> ) cards.entrySet() )
        {
            FloatCard card = ( FloatCard ) entry.getValue();
            if ( card != null )
            {
                GlobalFloatManager.getInstance().removeView( card.getView() );
            }
        }
        cards.clear();
        // The active call-card activity set through setActiveCard is finished as well and then
        // forgotten.
        if ( activeCard != null && !activeCard.isFinishing() )
        {
            activeCard.finish();
        }
        activeCard = null;
    }

    public static synchronized void showCard( int type )
    {
        showCardWithArgs( type, null );
    }

    public static synchronized void showCardWithArgs( int type, Bundle bundle )
    {
        // In activity mode the method only starts GlobalActivity with the type and bundle, then
        // returns.
        if ( DisplayModeHelper.useActivity() )
        {
            GlobalActivity.start( RenreLixSDKHelper.getContext(), type, bundle );
            return;
        }
        // Passing null registers the card in the floating map even if the window checks below
        // fail, so removeCard and closeAll can still find it.
        FloatCard card = createCard( null, type, bundle );
        if ( card != null )
        {
            GlobalFloatManager floatManager = GlobalFloatManager.getInstance();
            try
            {
                // The view is added only if a WindowManager exists and overlay display is allowed.
                // Otherwise the card stays registered but is never shown.
                if ( floatManager.windowManager != null && DeviceUtils.canShowFloatWindow() )
                {
                    View view = card.getView();
                    if ( view != null )
                    {
                        // full-screen overlay window at the top of the screen
                        WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams();
                        layoutparams.type = WindowManager.LayoutParams.TYPE_PHONE;
                        layoutparams.format = PixelFormat.TRANSPARENT;
                        layoutparams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                        layoutparams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        layoutparams.dimAmount = 0.5F;
                        layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutparams.height = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutparams.gravity = Gravity.TOP;
                        view.setLayoutParams( layoutparams );
                        floatManager.windowManager.addView( view, layoutparams );
                        // onShow runs only after addView returns. An exception from addView skips
                        // it, and its stack trace is printed.
                        card.onShow();
                    }
                }
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null argument clears the reference, so dispatchEvent and closeAll then skip it.
     */
    public static void setActiveCard( BaseCallCardActivity activity )
    {
        activeCard = activity;
    }

    /**
     * Looks up the cardId in both maps and removes it from each. For a hosting activity, the
     * activity's own card is closed with code 1 and the activity is finished. For a floating
     * entry, the cached card is closed with code 1 and its view is removed. A card found in
     * neither map is a no-op.
     */
    public static synchronized void removeCard( FloatCard card )
    {
        GlobalActivity activity = ( GlobalActivity ) activityCards.remove( Long.valueOf( card.cardId ) );
        if ( activity != null && !activity.isFinishing() )
        {
            FloatCard activityCard = activity.card;
            if ( activityCard != null )
            {
                activityCard.close( 1 );
            }
            activity.finish();
        }
        FloatCard cached = ( FloatCard ) cards.remove( Long.valueOf( card.cardId ) );
        if ( cached != null )
        {
            cached.close( 1 );
            GlobalFloatManager.getInstance().removeView( cached.getView() );
        }
    }

    public static synchronized void dispatchEvent( int event )
    {
        // Delivery order is activity-hosted cards, floating cards, the active activity's card,
        // then the ADFullCardFloatViewFactory card. Activities that are finishing or have no card
        // are skipped. For example, confirming a type-25 dialog sends 25001 to all of them.
        for ( Map.Entry entry : ( Set<Map.Entry> ) activityCards.entrySet() )
        {
            GlobalActivity activity = ( GlobalActivity ) entry.getValue();
            if ( activity != null && !activity.isFinishing() && activity.card != null )
            {
                activity.card.onEvent( event );
            }
        }
        for ( Map.Entry entry : ( Set<Map.Entry> ) cards.entrySet() )
        {
            FloatCard card = ( FloatCard ) entry.getValue();
            if ( card != null )
            {
                card.onEvent( event );
            }
        }
        if ( activeCard != null )
        {
            BaseCallCardActivity activity = activeCard;
            if ( activity.card != null )
            {
                activity.card.onEvent( event );
            }
        }
        ADFullCardFloatViewFactory factory = ADFullCardFloatViewFactory.getInstance();
        if ( factory.card != null )
        {
            factory.card.onEvent( event );
        }
    }

    /**
     * Raw Hashtable from Long cardId to the GlobalActivity that hosts that card.
     */
    private static Hashtable activityCards = new Hashtable();
    /**
     * Raw Hashtable from Long cardId to the floating FloatCard itself.
     */
    private static Hashtable cards = new Hashtable();
    private static BaseCallCardActivity activeCard;

}
