/*
 * Shows today's weekday, the day of the month and the first two visible calendar event instances
 * of the current local day, or a permission notice while calendar read or write access is missing.
 * onFinishInflate binds the child views and makes the whole view clickable. refresh checks
 * permissions, sets visibilities and texts, sizes the day number, then getEvents queries the
 * calendar provider on an io thread and applies the titles on the main thread. A click either
 * requests the missing permissions or opens the calendar at the current time.
 */
package com.zentelin.leftpage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telbetia.LauncherMusic;
import com.peltevex.launcherios.R;

import utils.DimensionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class CalendarWidgetView extends ConstraintLayout implements View.OnClickListener {
    private TextView permissionDenied;
    private ImageView tagEvent1;
    private ImageView tagEvent2;
    private TextView event1;
    private TextView event2;
    private TextView dayOfWeek;
    private TextView dayOfMonth;

    private Context context;
    /**
     * Filled by checkCalendarPermissions and read by requestCalendarPermissions, so a check must
     * run before each request.
     */
    List<String> missingPermissions = new ArrayList<>();

    public CalendarWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Both read and write must be granted. The list is cleared, then each denied permission is
     * appended to missingPermissions for requestCalendarPermissions to send.
     */
    private boolean checkCalendarPermissions() {
        missingPermissions.clear();
        int readPermCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR);
        int writePermCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR);

        boolean hasAllPermissions = true;

        if (readPermCheck != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.READ_CALENDAR);
            hasAllPermissions = false;
        }

        if (writePermCheck != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.WRITE_CALENDAR);
            hasAllPermissions = false;
        }

        return hasAllPermissions;
    }

    private ArrayList<CalendarEvent> loadEvents() {
        return getEventList();
    }

    private void openCalendarEvent() {
        // Builds the calendar provider's time URI with the current time in milliseconds appended,
        // and sends it as a view intent.
        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
        builder.appendPath("time");
        ContentUris.appendId(builder, Calendar.getInstance().getTimeInMillis());
        Intent calIntent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
        getContext().startActivity(calIntent);
    }

    private void requestCalendarPermissions() {
        if (!missingPermissions.isEmpty()) {
            // The launcher activity makes the request and receives the result; code 102 is
            // distinct from the 100 and 101 used by the contact and photo views.
            ActivityCompat.requestPermissions(LauncherMusic.getInstance(), missingPermissions.toArray(new String[missingPermissions.size()]), 102);
        }
    }

    @SuppressLint("Range")
    private ArrayList<CalendarEvent> getEventList() {
        ArrayList<CalendarEvent> eventArray = new ArrayList<>();
        long start = 0;
        long end = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            // Truncates to local midnight, so 14:32 becomes 00:00 of the same day.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            start = calendar.getTimeInMillis();

            // Adding a calendar day, not a fixed 24 hours, keeps end at the next local midnight on
            // days with a clock change.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            end = calendar.getTimeInMillis();


            Uri.Builder eventsUriBuilder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            // The Instances URI takes the window's begin and end, in that order, as appended path
            // segments.
            ContentUris.appendId(eventsUriBuilder, start);
            ContentUris.appendId(eventsUriBuilder, end);

            // Earliest start first, with ties broken by earliest end, so the first two rows read
            // are the day's earliest events.
            String sortOrder = "startDay ASC, startMinute ASC, endDay ASC, endMinute ASC";
            Cursor cursor = getContext().getContentResolver().query(
                    eventsUriBuilder.build(),
                    new String[]{CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.EVENT_COLOR, CalendarContract.Instances.TITLE, CalendarContract.Instances.DTSTART, CalendarContract.Instances.DTEND, CalendarContract.Instances.ALL_DAY},
                    CalendarContract.Instances.VISIBLE + "=1", null,
                    sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int eventId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Instances.EVENT_ID));
                    int eventColor = cursor.getInt(cursor.getColumnIndex(CalendarContract.Instances.EVENT_COLOR));
                    String eventTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.TITLE));
                    int allDay = cursor.getInt(cursor.getColumnIndex(CalendarContract.Instances.ALL_DAY));
                    long startEvent = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.DTSTART));
                    long endEvent = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.DTEND));

                    String eventTimeText;
                    if (allDay == 1) {
                        eventTimeText = getContext().getString(R.string.all_day);
                        // All-day instances start at UTC midnight of their date, so one starting
                        // before today's date at UTC midnight is skipped, even though it overlaps
                        // the window.
                        if (startEvent < start + calendar.getTimeZone().getOffset(start)) {
                            continue;
                        }
                    } else {
                        // The 12-hour pattern has no AM or PM marker, so 14:05 shows as 02:05.
                        String timeFormat = android.text.format.DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "hh:mm";
                        // The formatter uses the device's default time zone, so event times show
                        // in local time.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormat);
                        Date resultStart = new Date(startEvent);
                        Date resultEnd = new Date(endEvent);
                        String timeStart = simpleDateFormat.format(resultStart);
                        String timeEnd = simpleDateFormat.format(resultEnd);
                        eventTimeText = timeStart + " - " + timeEnd;
                    }

                    if (eventColor == 0) {
                        // A color of 0 is replaced by a fixed opaque fallback color.
                        eventColor = 0xFF9C27B0;
                    }
                    if (eventTitle == null || eventTitle.isEmpty()) {
                        eventTitle = getContext().getString(R.string.unknown);
                    }
                    CalendarEvent event = new CalendarEvent(eventId, eventColor, eventTitle, eventTimeText);
                    // Once two events are held, the next row ends the loop, so the list never
                    // holds more than two.
                    if (eventArray.size() < 2) {
                        eventArray.add(event);
                    } else {
                        break;
                    }
                }
                cursor.close();
            }
        } catch (Throwable t) {
        }
        return eventArray;
    }

    public void refresh(){
        if (!checkCalendarPermissions()) {
            permissionDenied.setVisibility(VISIBLE);
            tagEvent1.setVisibility(GONE);
            tagEvent2.setVisibility(GONE);
            event1.setVisibility(GONE);
            event2.setVisibility(GONE);
            dayOfWeek.setVisibility(GONE);
            dayOfMonth.setVisibility(GONE);
        } else {
            permissionDenied.setVisibility(GONE);
            tagEvent1.setVisibility(VISIBLE);
            tagEvent2.setVisibility(VISIBLE);
            event1.setVisibility(VISIBLE);
            event2.setVisibility(VISIBLE);
            dayOfWeek.setVisibility(VISIBLE);
            dayOfMonth.setVisibility(VISIBLE);

            // The full weekday name in the default locale, upper-cased.
            String dayOfWeekText = new SimpleDateFormat("EEEE").format(new Date()).toUpperCase();
            dayOfWeek.setText(dayOfWeekText);
            String dayOfMonthText = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            dayOfMonth.setText(dayOfMonthText);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.rv_widget_margin);
            // Half the screen width minus three margins, halved: with widthPx 1080 and padding 16,
            // (540 - 48) / 2 = 246 px.
            int itemWidth = (LauncherMusic.getInstance().getDeviceProfile().widthPx / 2 - 3 * padding) / 2;
            int dayOfWeekWidth = getContext().getResources().getDimensionPixelSize(R.dimen.text_day_of_w_calendar_widget);
            int calendarTextPadding = getContext().getResources().getDimensionPixelSize(R.dimen.text_calendar_pading);
            // Continuing the example, a weekday width of 100 and text padding of 8 leave 246 - 100
            // - 32 = 114 px, which DimensionUtils.pxToSp turns into the day number's text size.
            int calculatedItemWidth = itemWidth - dayOfWeekWidth - 4 * calendarTextPadding;
            float textSizeInSp = DimensionUtils.pxToSp(calculatedItemWidth, getContext());
            dayOfMonth.setTextSize(textSizeInSp);
            // Events load only after the permission check passed and the views are visible.
            getEvents();
        }
    }

    public void getEvents(){
        // loadEvents runs on the io scheduler and the result is delivered on the main thread,
        // where the views are changed; errors reach an empty onError and leave the texts as they
        // were.
        Observable.<ArrayList<CalendarEvent>>fromCallable(this::loadEvents).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<CalendarEvent>>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ArrayList<CalendarEvent> calendarEvents) {
                // With no events, event1 shows the no-event text; with one, its title; in both
                // cases event2 is hidden at the end. With two, both titles show and the return
                // skips the hiding.
                if (calendarEvents.size()==0){
                    tagEvent2.setVisibility(GONE);
                    event1.setText(R.string.no_event);
                }else if (calendarEvents.size()== 1){
                    event1.setText(calendarEvents.get(0).title);
                    tagEvent2.setVisibility(GONE);
                }else {
                    if (calendarEvents.size() == 2){
                        tagEvent2.setVisibility(VISIBLE);
                        event2.setVisibility(VISIBLE);
                        event1.setText(calendarEvents.get(0).title);
                        event2.setText(calendarEvents.get(1).title);
                    }
                    return;
                }
                event2.setVisibility(GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The check refills missingPermissions, so the request sends only what is currently
        // denied.
        if (!checkCalendarPermissions()) {
            requestCalendarPermissions();
        } else {
            openCalendarEvent();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        permissionDenied = findViewById(R.id.permission_deni);
        tagEvent1 = findViewById(R.id.tag_event_1);
        tagEvent2 = findViewById(R.id.tag_event_2);
        event1 = findViewById(R.id.event1);
        event2 = findViewById(R.id.event2);
        dayOfWeek = findViewById(R.id.day_of_week);
        dayOfMonth = findViewById(R.id.day_of_month);
        // The whole widget is one click target.
        setOnClickListener(this);
    }

    /**
     * Holds one instance's id, color, title and time text; getEvents' callback reads only title.
     */
    class CalendarEvent {
        int id;
        int color;
        String title;
        String timeText;

        CalendarEvent(int id, int color, String title, String timeText) {
            this.id = id;
            this.color = color;
            this.title = title;
            this.timeText = timeText;
        }
    }
}
