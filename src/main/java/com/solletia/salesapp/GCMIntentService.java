/*
 * Turns incoming push messages into a system notification whose tap opens a screen chosen by the
 * message type. onMessage reads the message, title, type, target id and notification id extras,
 * parses the type and passes everything to createNotification. createNotification maps the type to
 * a target activity and its extras, wraps that in a back stack built with TaskStackBuilder, and
 * posts the result with sound and vibration. The type is read as an ordinal of NotificationType,
 * so its numbering must match the sender's, while the registration and error callbacks only log.
 */
package com.solletia.salesapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMBaseIntentService;
import com.solletia.salesapp.activities.ContentDetailsActivity;
import com.solletia.salesapp.activities.HomeActivity;
import com.solletia.salesapp.activities.LoginActivity;
import com.solletia.salesapp.activities.ProductDetailActivity;
import com.solletia.salesapp.activities.ProductListActivity;
import com.solletia.salesapp.activities.SurveyListActivity;
import com.solletia.salesapp.enums.NotificationType;
import com.solletia.salesapp.enums.ProductType;
import com.solletia.salesapp.helper.SolletiaLog;

public class GCMIntentService extends GCMBaseIntentService
{
    private static final String TAG = "GCMIntentService";

    /**
     * Keys under which the push payload carries its values as string extras of the delivered
     * intent.
     */
    private String MESSAGE = "message";
    private String TITLE = "title";
    private String N_TYPE = "ntype";
    private String WHAT_ID = "whatid";
    private String N_ID = "nid";

    public GCMIntentService()
    {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId)
    {
        SolletiaLog.d(TAG, "Registered with GCM");
    }

    @Override
    protected void onUnregistered(Context context, String registrationId)
    {
    }

    @Override
    protected void onMessage(Context context, Intent intent)
    {
        // A missing key yields null here, and only the type is checked, by the parse below.
        String message = intent.getStringExtra(MESSAGE);
        String title = intent.getStringExtra(TITLE);
        String n_type = intent.getStringExtra(N_TYPE);
        String what_id = intent.getStringExtra(WHAT_ID);
        String n_id = intent.getStringExtra(N_ID);

        try
        {
            // A null or non-numeric type makes parseInt throw, and a number outside the enum range
            // makes the values() lookup throw; both land in the catch below, so such a message
            // posts no notification.
            createNotification(context, title, message, Integer.parseInt(n_type), what_id, n_id);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onError(Context context, String errorId)
    {
        SolletiaLog.d(TAG, "Error: " + errorId);
    }

    /**
     * Create a notification to inform the user that server has sent a message.
     */
    public static void createNotification(Context context, String title, String message, int n_type, String what_id, String n_id)
    {
        SolletiaLog.e("=== notification created : ", "from push notification");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Intent intentAction;

        // The type number is the enum ordinal, so 0 selects the first declared NotificationType
        // constant; the default branch is reached only by constants not listed here.
        switch (NotificationType.values()[n_type])
        {
            case USER_APPROVE:
                intentAction = new Intent(context, LoginActivity.class);
                FlurryAgent.logEvent("Notification : login verified");
                break;
            case COLLECTION:
                FlurryAgent.logEvent("Notification : new collection");
                intentAction = new Intent(context, ProductListActivity.class);
                // For collection and category pushes, what_id serves as both the screen title and
                // the product name, and the list opens with an empty search term.
                intentAction.putExtra("title", what_id);
                intentAction.putExtra("searchProductName", "");
                intentAction.putExtra("productName", what_id);
                // The product type travels as a string holding the ordinal, not as an int extra.
                intentAction.putExtra("productType", "" + ProductType.COLLECTION.ordinal());
                intentAction.putExtra("isHighlighted", false);
                break;
            case CATEGORY:
                FlurryAgent.logEvent("Notification : new category");
                intentAction = new Intent(context, ProductListActivity.class);
                intentAction.putExtra("title", what_id);
                intentAction.putExtra("searchProductName", "");
                intentAction.putExtra("productName", what_id);
                intentAction.putExtra("productType", "" + ProductType.CATEGORY.ordinal());
                intentAction.putExtra("isHighlighted", false);
                break;
            case PRODUCT_DETAIL:
                FlurryAgent.logEvent("Notification : new product");
                intentAction = new Intent(context, ProductDetailActivity.class);
                intentAction.putExtra("productId", what_id);
                intentAction.putExtra("productName", "notification");
                intentAction.putExtra("isHighlighted", false);
                break;
            case TEXT:
                FlurryAgent.logEvent("Notification : simple string");
                intentAction = new Intent(context, HomeActivity.class);
                intentAction.putExtra("message", message);
                break;
            case CONTENT_DETAIL:
                FlurryAgent.logEvent("Notification : content detail");
                intentAction = new Intent(context, ContentDetailsActivity.class);
                intentAction.putExtra("id", what_id);
                intentAction.putExtra("title", title);
                break;
            case SURVEY_ASSIGNED:
                FlurryAgent.logEvent("Notification : survey assigned");
                intentAction = new Intent(context, SurveyListActivity.class);
                // Both survey cases open the same list screen and differ only in this flag: 1 here
                // and 3 for a passport.
                intentAction.putExtra("isSurveyorPassport", 1);
                break;
            case PASSPORT_ASSIGNED:
                FlurryAgent.logEvent("Notification : passport assigned");
                intentAction = new Intent(context, SurveyListActivity.class);
                intentAction.putExtra("isSurveyorPassport", 3);
                break;
            default:
                FlurryAgent.logEvent("Notification : default");
                intentAction = new Intent(context, SplashScreenActivity.class);
                break;
        }

        // Added after the switch so every target screen receives the notification id, which is
        // null when the payload lacks it.
        intentAction.putExtra("notification_id", n_id);

        PendingIntent intent = PendingIntent.getActivity(context, 0, intentAction, 0);

        // BigTextStyle shows the whole message when expanded, while the title always comes from
        // the app_title string, not from the payload title.
        builder.setSmallIcon(R.drawable.notification_logo)
                .setContentTitle(context.getResources().getString(R.string.app_title))
                .setContentText(message)
                .setLights(Color.RED, 500, 500)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setTicker("message solletia")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        // Sound and vibration are set on the builder, so the notification posted below carries
        // them.
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // For every type except TEXT and USER_APPROVE, HomeActivity is pushed beneath the target,
        // so pressing Back from the opened screen lands on the home screen instead of leaving the
        // app.
        if (NotificationType.values()[n_type] != NotificationType.TEXT
                && NotificationType.values()[n_type] != NotificationType.USER_APPROVE)
        {
            Intent mainIntent = new Intent(context, HomeActivity.class);
            stackBuilder.addNextIntent(mainIntent);
        }

        stackBuilder.addNextIntent(intentAction);
        // Request code 2 with FLAG_UPDATE_CURRENT reuses any matching pending intent but swaps in
        // the new extras, so a tap on a replaced notification carries the latest payload.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        2,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        builder.setContentIntent(resultPendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // a fixed id makes each new notification replace the previous one
        notificationManager.notify(1, builder.build());
    }
}
