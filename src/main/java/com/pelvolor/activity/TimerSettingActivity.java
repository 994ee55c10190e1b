/*
 * Lets the user edit one device's daily on and off times and its moon light settings, cached under
 * the device name that SharePersistent keeps as "deviceName". onCreate calls initView to build the
 * views, listeners and wheels, then loads the seven cached values and sets labels and highlights
 * from them. One hour wheel and one minute wheel serve both times, and isTimerStart, set by the
 * Start and Stop tabs, decides which fields they write. Moon light taps and the two toggles send
 * commands through NetConnectBle right away. OK sends the whole state again, saves the fields to
 * SharePersistent and finishes with RESULT_OK.
 */
package com.pelvolor.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.BaseActivity;
import com.common.uitl.NumberHelper;
import com.common.uitl.SharePersistent;
import com.pelvolor.net.NetConnectBle;
import com.pelvolor.view.wheel.OnWheelChangedListener;
import com.pelvolor.view.wheel.WheelModelAdapter;
import com.pelvolor.view.wheel.WheelView;
import com.mlremote.R;

/**
 * 定時器設置
 */
public class TimerSettingActivity extends BaseActivity {
    private LinearLayout linearLayoutTimerOn,linearLayoutTimerOff;
    private TextView textViewStart, textViewStop;
    private LinearLayout timerStart, timerStop;
    private TextView textViewHourOnTime, textViewMinuteOnTime, textViewHourOffTime, textViewMinuteOffTime,
            textViewOnTimeMode, textViewOffTimeMode, tvMode;
    private ToggleButton toggleButtonOn, toggleButtonOff;
    private WheelModelAdapter wheelAdapterH;
    private WheelModelAdapter wheelAdapterM;

    private WheelView listViewStartH;
    private WheelView listViewStartM;

    private Time time;

    private TextView textViewMoonLightModeOn, textViewMoonLightModeOff, textViewMoonLightLeft9, textViewMoonLightLeft6,
            textViewMoonLightLeft3, textViewMoonLightRight9, textViewMoonLightRight6, textViewMoonLightRight3;

    /**
     * Hour and minute of the on (open) and off (close) times, used as wheel indexes, so hours run
     * 0 to 23 and minutes 0 to 59; OK sends and saves these four values.
     */
    private int openHour = 0;
    private int openMinite = 0;
    private int closeHour = 0;
    private int closeMinite = 0;

    /**
     * Chooses which time the shared wheels edit: true for the on time (Start tab), false for the
     * off time (Stop tab). Both wheel listeners read it, so a wrong value sends a wheel change to
     * the other time's fields.
     */
    private boolean isTimerStart = true;

    /**
     * True only while moon light is on (mode 2); every hour option handler ignores taps while it
     * is false.
     */
    private boolean canSendData = false;

    private String startkey = "start";
    private String stopkey = "stop";

    /**
     * Saved as slot 4, where 1 means moon light off and 2 means on; the start value 0 matches
     * neither branch in onCreate.
     */
    private int onOffMode = 0;
    /**
     * Hour choice per side, 0 for none or 3, 6 or 9. In setMoonLightMode calls side 0 is left and
     * side 1 is right, and OK resends both values.
     */
    private int leftHourMode = 0;
    private int rightHourMode = 0;
    private final int INT_TIMER_OFF = 12 , INT_TIMER_ON = 11;
    private TextView textViewOKButton;
    private TextView textViewBackButton;

    /**
     * At most one flag per side is true at a time; a flag lets a second tap on the chosen option
     * clear it instead of choosing it again.
     */
    private boolean isSelectMoonLightLeft9 = false;
    private boolean isSelectMoonLightLeft6 = false;
    private boolean isSelectMoonLightLeft3 = false;
    private boolean isSelectMoonLightRight9 = false;
    private boolean isSelectMoonLightRight6 = false;
    private boolean isSelectMoonLightRight3 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        time = new Time();
        time.setToNow();

        // initView must run first because it inflates the layout that every view used below comes
        // from; it also already moves the wheels to the stored on time.
        initView();

        // 初始化定時器數据
        int[] timerData = SharePersistent.getTimerData(getApplicationContext(),
                SharePersistent.getPerference(getApplicationContext(), "deviceName"));
        // Slots 0 to 6 follow the argument order of saveTimerData: on hour, on minute, off hour,
        // off minute, moon light mode, left hour, right hour.
        openHour = timerData[0];
        openMinite = timerData[1];
        closeHour = timerData[2];
        closeMinite = timerData[3];

        // A zero value skips setText and leaves the layout's own text. Hours above 12 get PM and
        // the rest AM, so 13 shows PM while 12 shows AM.
        if (timerData[0] > 0) {
            textViewHourOnTime.setText(NumberHelper.LeftPad_Tow_Zero(timerData[0]));
            if (timerData[0] > 12) {
                textViewOnTimeMode.setText("PM");
            } else {
                textViewOnTimeMode.setText("AM");
            }
        }
        if (timerData[1] > 0) {
            textViewMinuteOnTime.setText(NumberHelper.LeftPad_Tow_Zero(timerData[1]));
        }

        if (timerData[2] > 0) {
            textViewHourOffTime.setText(NumberHelper.LeftPad_Tow_Zero(timerData[2]));
            if (timerData[2] > 12) {
                textViewOffTimeMode.setText("PM");
            } else {
                textViewOffTimeMode.setText("AM");
            }
        }
        if (timerData[3] > 0) {
            textViewMinuteOffTime.setText(NumberHelper.LeftPad_Tow_Zero(timerData[3]));
        }
        // Mode 1 greys every option and returns early, so slots 5 and 6 are never read and both
        // hour modes keep 0. A value other than 1 or 2 leaves canSendData false and sets no mode
        // colours, but the hour choices below are still loaded.
        onOffMode = timerData[4];
        if (timerData[4] == 1) {
            canSendData = false;
            textViewMoonLightModeOn.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightModeOff.setTextColor(getResources().getColor(R.color.blue));
            textViewMoonLightLeft9.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightLeft6.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightLeft3.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightRight9.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightRight6.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightRight3.setTextColor(getResources().getColor(R.color.black));
            return;
        } else if (timerData[4] == 2) {
            canSendData = true;
            textViewMoonLightModeOn.setTextColor(getResources().getColor(R.color.blue));
            textViewMoonLightModeOff.setTextColor(getResources().getColor(R.color.black));
        }

        // A stored 9, 6 or 3 highlights that option and sets its flag, and 0 greys all three; any
        // other value changes no colour, though leftHourMode still keeps it and OK would send it.
        leftHourMode = timerData[5];
        if (timerData[5] == 9) {
            isSelectMoonLightLeft9 = true;
            textViewMoonLightLeft9.setTextColor(getResources().getColor(R.color.blue));
            textViewMoonLightLeft6.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightLeft3.setTextColor(getResources().getColor(R.color.black));
        } else if (timerData[5] == 6) {
            isSelectMoonLightLeft6 = true;
            textViewMoonLightLeft9.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightLeft6.setTextColor(getResources().getColor(R.color.blue));
            textViewMoonLightLeft3.setTextColor(getResources().getColor(R.color.black));
        } else if (timerData[5] == 3) {
            isSelectMoonLightLeft3 = true;
            textViewMoonLightLeft9.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightLeft6.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightLeft3.setTextColor(getResources().getColor(R.color.blue));
        } else if (timerData[5] == 0) {
            textViewMoonLightLeft9.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightLeft6.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightLeft3.setTextColor(getResources().getColor(R.color.black));
        }

        // Right side, read from slot 6 with the same handling as the left side.
        rightHourMode = timerData[6];
        if (timerData[6] == 9) {
            isSelectMoonLightRight9 = true;
            textViewMoonLightRight9.setTextColor(getResources().getColor(R.color.blue));
            textViewMoonLightRight6.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightRight3.setTextColor(getResources().getColor(R.color.black));
        } else if (timerData[6] == 6) {
            isSelectMoonLightRight6 = true;
            textViewMoonLightRight9.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightRight6.setTextColor(getResources().getColor(R.color.blue));
            textViewMoonLightRight3.setTextColor(getResources().getColor(R.color.black));
        } else if (timerData[6] == 3) {
            isSelectMoonLightRight3 = true;
            textViewMoonLightRight9.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightRight6.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightRight3.setTextColor(getResources().getColor(R.color.blue));
        } else if (timerData[6] == 0) {
            textViewMoonLightRight9.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightRight6.setTextColor(getResources().getColor(R.color.black));
            textViewMoonLightRight3.setTextColor(getResources().getColor(R.color.black));
        }

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_timer_setting);
        linearLayoutTimerOn = findViewById(R.id.linearLayoutTimerOn);
        linearLayoutTimerOff = findViewById(R.id.linearLayoutTimerOff);

        textViewStart = findViewById(R.id.textViewStart);
        textViewStop = findViewById(R.id.textViewStop);
        timerStart = findViewById(R.id.timerStart);
        // Selecting Start reloads the saved on time, so wheel edits not yet confirmed with OK are
        // dropped: set 07:30, switch to Stop and back, and the wheels return to the saved on time.
        timerStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isTimerStart = true;
                textViewStart.setTextColor(getResources().getColor(R.color.blue));
                textViewStop.setTextColor(getResources().getColor(R.color.black));

                int[] timerData = SharePersistent.getTimerData(getApplicationContext(),
                        SharePersistent.getPerference(getApplicationContext(), "deviceName"));
                openHour = timerData[0];
                openMinite = timerData[1];
                listViewStartH.setCurrentItem(openHour);
                listViewStartM.setCurrentItem(openMinite);
            }
        });
        timerStop = findViewById(R.id.timerStop);
        // Mirror of the Start tab for the off time, using slots 2 and 3.
        timerStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isTimerStart = false;
                textViewStart.setTextColor(getResources().getColor(R.color.black));
                textViewStop.setTextColor(getResources().getColor(R.color.blue));

                int[] timerData = SharePersistent.getTimerData(getApplicationContext(),
                        SharePersistent.getPerference(getApplicationContext(), "deviceName"));
                closeHour = timerData[2];
                closeMinite = timerData[3];
                listViewStartH.setCurrentItem(closeHour);
                listViewStartM.setCurrentItem(closeMinite);
            }
        });

        textViewHourOnTime = findViewById(R.id.textViewHourOnTime);
        textViewMinuteOnTime = findViewById(R.id.textViewMinuteOnTime);
        textViewHourOffTime = findViewById(R.id.textViewHourOffTime);
        textViewMinuteOffTime = findViewById(R.id.textViewMinuteOffTime);
        textViewOnTimeMode = findViewById(R.id.textViewOnTimeMode);
        textViewOffTimeMode = findViewById(R.id.textViewOffTimeMode);
        tvMode = findViewById(R.id.tvMode);
        toggleButtonOn = findViewById(R.id.toggleOn);
        toggleButtonOff = findViewById(R.id.toggleOff);

        listViewStartH = findViewById(R.id.listViewStartH);
        listViewStartM = findViewById(R.id.listViewStartM);

        textViewMoonLightModeOn = findViewById(R.id.textViewMoonLightModeOn);
        // Sends mode on at once and unlocks the hour options; onOffMode 2 is what OK saves and
        // what onCreate reads back as on.
        textViewMoonLightModeOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetConnectBle.getInstance().turnOnOrOffMoonLightMode(1);
                textViewMoonLightModeOn.setTextColor(getResources().getColor(R.color.blue));
                textViewMoonLightModeOff.setTextColor(getResources().getColor(R.color.black));
                onOffMode = 2;
                canSendData = true;
            }
        });
        textViewMoonLightModeOff = findViewById(R.id.textViewMoonLightModeOff);
        textViewMoonLightModeOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning moon light off greys every hour option, clears their choices and blocks
                // them through canSendData, so after turning back on a tap selects again.
                NetConnectBle.getInstance().turnOnOrOffMoonLightMode(0);
                textViewMoonLightModeOff.setTextColor(getResources().getColor(R.color.blue));
                textViewMoonLightModeOn.setTextColor(getResources().getColor(R.color.black));
                textViewMoonLightLeft9.setTextColor(getResources().getColor(R.color.black));
                textViewMoonLightLeft6.setTextColor(getResources().getColor(R.color.black));
                textViewMoonLightLeft3.setTextColor(getResources().getColor(R.color.black));
                textViewMoonLightRight9.setTextColor(getResources().getColor(R.color.black));
                textViewMoonLightRight6.setTextColor(getResources().getColor(R.color.black));
                textViewMoonLightRight3.setTextColor(getResources().getColor(R.color.black));
                leftHourMode = rightHourMode = 0;
                isSelectMoonLightLeft9 = isSelectMoonLightLeft6 = isSelectMoonLightLeft3 = false;
                isSelectMoonLightRight9 = isSelectMoonLightRight6 = isSelectMoonLightRight3 = false;
                onOffMode = 1;
                canSendData = false;
            }
        });

        // The three hour options on a side act like radio buttons that can be cleared. Tapping the
        // chosen one sends (side, 0); tapping another sends (side, hour) and drops the other two
        // flags. Either way the two others are greyed. The left side uses side 0.
        textViewMoonLightLeft9 = findViewById(R.id.textViewMoonLightLeft9);
        textViewMoonLightLeft9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSendData) {
                    if (isSelectMoonLightLeft9) {
                        leftHourMode = 0;
                        textViewMoonLightLeft9.setTextColor(getResources().getColor(R.color.black));
                        NetConnectBle.getInstance().setMoonLightMode(0, 0);
                        isSelectMoonLightLeft9 = false;
                    } else {
                        textViewMoonLightLeft9.setTextColor(getResources().getColor(R.color.blue));
                        NetConnectBle.getInstance().setMoonLightMode(0, 9);
                        leftHourMode = 9;
                        isSelectMoonLightLeft9 = true;
                        isSelectMoonLightLeft6 = false;
                        isSelectMoonLightLeft3 = false;
                    }
                    textViewMoonLightLeft6.setTextColor(getResources().getColor(R.color.black));
                    textViewMoonLightLeft3.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        textViewMoonLightLeft6 = findViewById(R.id.textViewMoonLightLeft6);
        textViewMoonLightLeft6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSendData) {
                    if (isSelectMoonLightLeft6) {
                        leftHourMode = 0;
                        textViewMoonLightLeft6.setTextColor(getResources().getColor(R.color.black));
                        NetConnectBle.getInstance().setMoonLightMode(0, 0);
                        isSelectMoonLightLeft6 = false;
                    } else {
                        textViewMoonLightLeft6.setTextColor(getResources().getColor(R.color.blue));
                        NetConnectBle.getInstance().setMoonLightMode(0, 6);
                        leftHourMode = 6;
                        isSelectMoonLightLeft6 = true;
                        isSelectMoonLightLeft9 = false;
                        isSelectMoonLightLeft3 = false;
                    }
                    textViewMoonLightLeft9.setTextColor(getResources().getColor(R.color.black));
                    textViewMoonLightLeft3.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        textViewMoonLightLeft3 = findViewById(R.id.textViewMoonLightLeft3);
        textViewMoonLightLeft3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSendData) {
                    if (isSelectMoonLightLeft3) {

                        leftHourMode = 0;

                        textViewMoonLightLeft3.setTextColor(getResources().getColor(R.color.black));
                        NetConnectBle.getInstance().setMoonLightMode(0, 0);
                        isSelectMoonLightLeft3 = false;
                    } else {
                        textViewMoonLightLeft3.setTextColor(getResources().getColor(R.color.blue));
                        NetConnectBle.getInstance().setMoonLightMode(0, 3);

                        leftHourMode = 3;

                        isSelectMoonLightLeft3 = true;
                        isSelectMoonLightLeft6 = false;
                        isSelectMoonLightLeft9 = false;
                    }
                    textViewMoonLightLeft9.setTextColor(getResources().getColor(R.color.black));
                    textViewMoonLightLeft6.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        // The right side works the same with side 1: tapping 3 while 6 is chosen sends (1, 3),
        // sets rightHourMode to 3 and clears the flag for 6.
        textViewMoonLightRight3 = findViewById(R.id.textViewMoonLightRight3);
        textViewMoonLightRight3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSendData) {
                    if (isSelectMoonLightRight3) {

                        rightHourMode = 0;

                        textViewMoonLightRight3.setTextColor(getResources().getColor(R.color.black));
                        NetConnectBle.getInstance().setMoonLightMode(1, 0);
                        isSelectMoonLightRight3 = false;
                    } else {

                        textViewMoonLightRight3.setTextColor(getResources().getColor(R.color.blue));
                        NetConnectBle.getInstance().setMoonLightMode(1, 3);

                        rightHourMode = 3;

                        isSelectMoonLightRight3 = true;
                        isSelectMoonLightRight6 = false;
                        isSelectMoonLightRight9 = false;
                    }
                    textViewMoonLightRight6.setTextColor(getResources().getColor(R.color.black));
                    textViewMoonLightRight9.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        textViewMoonLightRight6 = findViewById(R.id.textViewMoonLightRight6);
        textViewMoonLightRight6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSendData) {
                    if (isSelectMoonLightRight6) {
                        rightHourMode = 0;
                        textViewMoonLightRight6.setTextColor(getResources().getColor(R.color.black));
                        NetConnectBle.getInstance().setMoonLightMode(1, 0);
                        isSelectMoonLightRight6 = false;
                    } else {
                        textViewMoonLightRight6.setTextColor(getResources().getColor(R.color.blue));
                        NetConnectBle.getInstance().setMoonLightMode(1, 6);
                        rightHourMode = 6;
                        isSelectMoonLightRight6 = true;
                        isSelectMoonLightRight3 = false;
                        isSelectMoonLightRight9 = false;

                    }
                    textViewMoonLightRight9.setTextColor(getResources().getColor(R.color.black));
                    textViewMoonLightRight3.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        textViewMoonLightRight9 = findViewById(R.id.textViewMoonLightRight9);
        textViewMoonLightRight9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSendData) {
                    if (isSelectMoonLightRight9) {
                        rightHourMode = 0;
                        textViewMoonLightRight9.setTextColor(getResources().getColor(R.color.black));
                        NetConnectBle.getInstance().setMoonLightMode(1, 0);
                        isSelectMoonLightRight9 = false;
                    } else {
                        textViewMoonLightRight9.setTextColor(getResources().getColor(R.color.blue));
                        NetConnectBle.getInstance().setMoonLightMode(1, 9);
                        rightHourMode = 9;
                        isSelectMoonLightRight9 = true;
                        isSelectMoonLightRight3 = false;
                        isSelectMoonLightRight6 = false;
                    }
                    textViewMoonLightRight3.setTextColor(getResources().getColor(R.color.black));
                    textViewMoonLightRight6.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        textViewOKButton = findViewById(R.id.textViewOKButton);
        // Sends the on time with a third argument of 1, then the off time. It waits 50 ms on this
        // thread, then resends both sides' hour choices, and last saves all seven values under the
        // current device name. If the sleep is interrupted, the two moon light sends are skipped,
        // but the save and finish still run.
        textViewOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetConnectBle.getInstance().timerOn(openHour, openMinite, 1);
                NetConnectBle.getInstance().timerOff(closeHour, closeMinite);

                try {
                    Thread.sleep(50);
                    NetConnectBle.getInstance().setMoonLightMode(0, leftHourMode);
                    NetConnectBle.getInstance().setMoonLightMode(1, rightHourMode);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // 把值保存到本地緩存當中，方便後面下次顯示使用
                SharePersistent.saveTimerData(getApplicationContext(),
                        SharePersistent.getPerference(getApplicationContext(), "deviceName"), openHour,
                        openMinite, closeHour, closeMinite, onOffMode, leftHourMode, rightHourMode);

                // The Intent carries no extras; the caller gets only the result code.
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                TimerSettingActivity.this.finish();
            }
        });
        textViewBackButton = findViewById(R.id.textViewBackButton);
        // Back sends and saves nothing from the wheels, but moon light taps were already sent when
        // they were made. It still reports RESULT_OK, the same code as OK.
        textViewBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                TimerSettingActivity.this.finish();
            }
        });

        // One label per hour from NumberHelper.LeftPad_Tow_Zero; the wheel index equals the hour,
        // so openHour and newValue need no conversion.
        String[] array = new String[24];
        for (int i = 0; i < array.length; i++) {
            array[i] = NumberHelper.LeftPad_Tow_Zero(i);
        }

        wheelAdapterH = new WheelModelAdapter(getApplicationContext(), array);
        listViewStartH.setViewAdapter(wheelAdapterH);
        listViewStartH.setCurrentItem(openHour);
        // The single hour wheel serves both times: isTimerStart sends the new value and its AM/PM
        // label, with PM above 12, to the on or the off fields.
        listViewStartH.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (isTimerStart) {
                    openHour = newValue;
                    textViewHourOnTime.setText(NumberHelper.LeftPad_Tow_Zero(openHour));
                    if (newValue > 12) {
                        textViewOnTimeMode.setText("PM");
                    } else {
                        textViewOnTimeMode.setText("AM");
                    }
                } else {
                    closeHour = newValue;
                    textViewHourOffTime.setText(NumberHelper.LeftPad_Tow_Zero(closeHour));
                    if (newValue > 12) {
                        textViewOffTimeMode.setText("PM");
                    } else {
                        textViewOffTimeMode.setText("AM");
                    }
                }
            }
        });

        // Reuses array for 60 minute labels, again indexed by the minute value itself.
        array = new String[60];
        for (int i = 0; i < array.length; i++) {
            array[i] = NumberHelper.LeftPad_Tow_Zero(i);
        }
        wheelAdapterM = new WheelModelAdapter(getApplicationContext(), array);
        listViewStartM.setViewAdapter(wheelAdapterM);
        listViewStartM.setCurrentItem(openMinite);
        listViewStartM.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (isTimerStart) {
                    openMinite = newValue;
                    textViewMinuteOnTime.setText(NumberHelper.LeftPad_Tow_Zero(openMinite));
                } else {
                    closeMinite = newValue;
                    textViewMinuteOffTime.setText(NumberHelper.LeftPad_Tow_Zero(closeMinite));
                }
            }
        });

        // The wheels start at the device's stored on time, the same values onCreate then reads.
        int[] data = SharePersistent.getTimerData(getApplicationContext(),
                SharePersistent.getPerference(getApplicationContext(), "deviceName"));
        openHour = data[0];
        openMinite = data[1];
        listViewStartH.setCurrentItem(openHour);
        listViewStartM.setCurrentItem(openMinite);

        // Only the off row gets a click handler here; its view's tag is what gotoTimerSettting
        // acts on.
        linearLayoutTimerOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoTimerSettting(v, INT_TIMER_OFF);
            }
        });

        // Checking sends the current on time right away without saving it; unchecking sends
        // turnOnOffTimerOn(0). The state read from the button is the same as isChecked.
        toggleButtonOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 开启或关闭定时器
                if (toggleButtonOn.isChecked()) {
                    NetConnectBle.getInstance().timerOn(openHour, openMinite, 1);
                } else {
                    NetConnectBle.getInstance().turnOnOffTimerOn(0);
                }
            }
        });

        // Same for the off timer: checking sends the current off time, and unchecking sends
        // turnOnOrOffTimerOff(0).
        toggleButtonOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (toggleButtonOff.isChecked()) {
                    NetConnectBle.getInstance().timerOff(closeHour, closeMinite);
                } else {
                    NetConnectBle.getInstance().turnOnOrOffTimerOff(0);
                }
            }
        });
    }

    /**
     * The clicked view's tag must be a String or null, or the cast fails. Any tag other than "off"
     * in any case, including a null tag, puts the timer_on string in tvMode; "off" leaves tvMode
     * unchanged.
     */
    private void gotoTimerSettting(View view, int timerMode) {
        String tag = (String) view.getTag();
        if (!"off".equalsIgnoreCase(tag)) {
            tvMode.setText(getResources().getString(R.string.timer_on));
        }
    }

    private void putDataback()
    {
    }
}
