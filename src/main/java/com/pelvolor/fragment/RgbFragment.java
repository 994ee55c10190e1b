package com.pelvolor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.adapter.OnSeekBarChangeListenerAdapter;
import com.common.uitl.NumberHelper;
import com.common.uitl.SharePersistent;
import com.common.view.SegmentedRadioGroup;
import com.pelvolor.activity.GroupsActivity;
import com.pelvolor.activity.MainActivity;
import com.pelvolor.activity.TimerSettingActivity;
import com.pelvolor.base.PelvoLorApplication;
import com.pelvolor.base.PelvoLorFragment;
import com.pelvolor.net.NetConnectBle;
import com.mlremote.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 *  RGB页面
 */
public class RgbFragment extends PelvoLorFragment {

    // Fragment中显示的View
    private View mContentView;
    // 底部导航的主要页面
    private MainActivity mActivity;
    // FC模式WRGB亮度数据
    private int[] FCData;
    // 全景模式数据
    private int[] pamaData;

    // 设定定时开关灯状态
    private boolean isTimerOpen = false;
    RelativeLayout timerView;
    ImageView imageViewTimer;
    TextView tvTimer;

    View groupView;
    TextView textViewGroupName;
    // 开关状态
    ImageView imageViewOnOff;
    SegmentedRadioGroup segmentRgb;
    // WRGB值
    SeekBar seekBarWhite, seekBarRed, seekBarGreen, seekBarBlue;
    View relativeTab1, relativeTab2, relativeTab3;
    // 调节对应选项参数
    TextView textViewColorMode, textViewPanoramaMode;
    TextView textViewWRGB, textViewMode;
    TextView textViewPanoramaModeA, textViewPanoramaModeB, textViewPanoramaModeC;
    LinearLayout llPanoramaModeA,llPanoramaModeC,linearLayoutPanoramaMode;
    SeekBar seekBarPanoramaSpeed,seekBarPanoramaLuman;

    private String startMode = "";
    private String stopMode = "";

    // 跳转页面
    private final int INT_GROUP_BACK = 100;
    private final int INT_TIMER_BACK = 200;

    // 开关灯状态
    private int onOffStatus = 0;
    // 模式状态（拼色模式和全景模式）
    private int lightModeStatus = 0;
    // WRGB值
    private int whiteValue = 0;
    private int redValue = 0;
    private int greenValue = 0;
    private int blueValue = 0;

    // 全景灯各项参数
    // 全景模式名字
    private String panoramaModeName = "";
    // 选项值
    private int modeValue = 0;
    private int speedValue = 0;
    private int lumanValue = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_rgb, container, false);
        timerView = mContentView.findViewById(R.id.timerView);
        imageViewTimer = mContentView.findViewById(R.id.imageViewTimer);
        tvTimer = mContentView.findViewById(R.id.tvTimer);
        groupView = mContentView.findViewById(R.id.groupView);
        textViewGroupName = mContentView.findViewById(R.id.textViewGroupName);
        imageViewOnOff = mContentView.findViewById(R.id.imageViewOnOff);
        segmentRgb = mContentView.findViewById(R.id.segmentRgb);
        seekBarWhite = mContentView.findViewById(R.id.seekBarWhite);
        seekBarRed = mContentView.findViewById(R.id.seekBarRed);
        seekBarGreen = mContentView.findViewById(R.id.seekBarGreen);
        seekBarBlue = mContentView.findViewById(R.id.seekBarBlue);
        relativeTab1 = mContentView.findViewById(R.id.relativeTab1);
        relativeTab2 = mContentView.findViewById(R.id.relativeTab2);
        relativeTab3 = mContentView.findViewById(R.id.relativeTab3);
        textViewColorMode = mContentView.findViewById(R.id.textViewColorMode);
        textViewPanoramaMode = mContentView.findViewById(R.id.textViewPanoramaMode);
        textViewWRGB = mContentView.findViewById(R.id.textViewWRGB);
        textViewMode = mContentView.findViewById(R.id.textViewMode);
        textViewPanoramaModeA = mContentView.findViewById(R.id.textViewPanoramaModeA);
        textViewPanoramaModeB = mContentView.findViewById(R.id.textViewPanoramaModeB);
        textViewPanoramaModeC = mContentView.findViewById(R.id.textViewPanoramaModeC);
        llPanoramaModeA = mContentView.findViewById(R.id.llPanoramaModeA);
        llPanoramaModeC = mContentView.findViewById(R.id.llPanoramaModeC);
        seekBarPanoramaSpeed = mContentView.findViewById(R.id.seekBarPanoramaSpeed);
        seekBarPanoramaLuman = mContentView.findViewById(R.id.seekBarPanoramaLuman);
        // The host must be MainActivity, because the listeners call its light-control methods.
        mActivity = (MainActivity) getActivity();
        return mContentView;
    }

    public TextView getTextViewGroupName() {
        return textViewGroupName;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // The settings screen opens only while the timer is switched on.
        timerView .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设定定时开关灯
                if (isTimerOpen) {
                    // 设定页面
                    Intent timeIntent = new Intent(RgbFragment.this.getActivity(), TimerSettingActivity.class);
                    startActivityForResult(timeIntent, INT_TIMER_BACK);
                }
            }
        });

        imageViewTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设定定时开关灯
                if (isTimerOpen) {
                    // 选中状态，点击变成未选中状态
                    imageViewTimer.setBackgroundResource(R.drawable.tab_timer);
                    // 关闭定时开关灯
                    NetConnectBle.getInstance().turnOnOffTimerOn(0);
                    // The second timer command is sent 50 ms after the first, so the two writes
                    // are not issued back to back. This also blocks the UI thread.
                    try {
                        Thread.sleep(50);
                        // An interrupt skips the timer-off command, but the state below still
                        // becomes closed.
                        NetConnectBle.getInstance().turnOnOrOffTimerOff(0);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                    isTimerOpen = false;
                } else {
                    // 未选中状态，点击变成选中状态
                    imageViewTimer.setBackgroundResource(R.drawable.tab_timer_check);
                    // 从SharedPre中读取定时开关灯数据
                    String deviceName = SharePersistent.getPerference(mActivity, "deviceName");
                    // Timer data layout: [0] start hour, [1] start minute, [2] stop hour, [3] stop
                    // minute, as passed to timerOn and timerOff below.
                    int[] timerData = SharePersistent.getTimerData(mActivity, deviceName);
                    if (timerData != null) {
                        // 显示精确时间
                        if (timerData[0] > 12) {
                            startMode = "PM";
                        } else {
                            startMode = "AM";
                        }
                        if (timerData[2] > 12) {
                            stopMode = "PM";
                        } else {
                            stopMode = "AM";
                        }
                        // 设定定时开关灯
                        NetConnectBle.getInstance().timerOn(timerData[0], timerData[1], 1);
                        try {
                            Thread.sleep(50);
                            NetConnectBle.getInstance().timerOff(timerData[2], timerData[3]);
                        } catch (InterruptedException exception) {
                            exception.printStackTrace();
                        }
                    }
                    // The timer is marked open even when no stored data exists and nothing was
                    // sent to the light.
                    isTimerOpen = true;
                }
            }
        });

        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已连接设备列表
                Intent intent = new Intent(RgbFragment.this.getActivity(), GroupsActivity.class);
                startActivityForResult(intent, INT_GROUP_BACK);
            }
        });

        // 模式选择（拼色模式选中）
        textViewColorMode.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                // lightModeStatus: 1 is color mode, 2 is panorama mode. 0 is never set here.
                lightModeStatus = 1;
                relativeTab1.setVisibility(View.VISIBLE);
                relativeTab2.setVisibility(View.GONE);
                relativeTab3.setVisibility(View.GONE);
                textViewMode.setText(mActivity.getResources().getString(R.string.mode_color));
                textViewWRGB.setText(mActivity.getResources().getString(R.string.w_r_g_b, whiteValue, redValue, greenValue, blueValue));
                textViewColorMode.setBackgroundResource(R.drawable.bg_common_left);
                textViewPanoramaMode.setBackgroundResource(R.drawable.bg_shake_white);
                // 从SharedPre中读取之前保存的WRGB值
                FCData = SharePersistent.getFCBrightData(mActivity, SharePersistent.getPerference(mActivity, "deviceName"));
                if (FCData != null) {
                    // white
                    whiteValue = FCData[0];
                    // A stored value of 0 leaves the slider where it was, while the field itself
                    // becomes 0.
                    if (whiteValue > 0)
                        seekBarWhite.setProgress(whiteValue);
                    // red
                    redValue = FCData[1];
                    if (redValue > 0)
                        seekBarRed.setProgress(redValue);
                    // green
                    greenValue = FCData[2];
                    if (greenValue > 0)
                        seekBarGreen.setProgress(greenValue);
                    // blue
                    blueValue = FCData[3];
                    if (blueValue > 0)
                        seekBarBlue.setProgress(blueValue);
                }
                // 保存当前WRGB值和模式信息
                SharePersistent.saveFCBrightData(mActivity, SharePersistent.getPerference(mActivity, "deviceName"), whiteValue, redValue, greenValue, blueValue, lightModeStatus);
                SharePersistent.savePerference(mActivity, SharePersistent.getPerference(mActivity, "deviceName"), lightModeStatus);
            }
        });

        // 模式选择（全景模式选中）
        textViewPanoramaMode.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                lightModeStatus = 2;
                relativeTab3.setVisibility(View.VISIBLE);
                relativeTab1.setVisibility(View.GONE);
                relativeTab2.setVisibility(View.GONE);
                textViewMode.setText(mActivity.getResources().getString(R.string.mode_panorama));
                textViewWRGB.setText(panoramaModeName + mActivity.getResources().getString(R.string.s_l, speedValue, lumanValue));
                textViewColorMode.setBackgroundResource(R.drawable.bg_shake_white);
                textViewPanoramaMode.setBackgroundResource(R.drawable.bg_common_right);
                // 从SharedPre中读取之前保存的模式信息
                pamaData = SharePersistent.getPamaData(mActivity, SharePersistent.getPerference(mActivity, "deviceName"));
                // Without stored panorama data, nothing is restored or saved for this mode, and
                // the mode status is not persisted.
                if (pamaData != null) {
                    // speed
                    speedValue = pamaData[1];
                    // luman
                    lumanValue = pamaData[2];
                    if (speedValue > 0)
                        seekBarPanoramaSpeed.setProgress(speedValue);
                    if (lumanValue > 0)
                        seekBarPanoramaLuman.setProgress(lumanValue);
                    // panorama mode
                    modeValue = pamaData[0];
                    // pamaData[0] chooses which of A, B or C is highlighted. Any other value
                    // clears all three.
                    if (1 == pamaData[0]) {
                        textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_lightgray);
                        llPanoramaModeA.setBackgroundResource(R.drawable.corner_lightgray);
                        textViewPanoramaModeB.setBackgroundResource(R.color.white);
                        textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                        llPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                    } else if (2 == pamaData[0]) {
                        textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                        llPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                        textViewPanoramaModeB.setBackgroundResource(R.color.grayLight);
                        textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                        llPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                    } else if (3 == pamaData[0]) {
                        textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                        llPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                        textViewPanoramaModeB.setBackgroundResource(R.color.white);
                        textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_lightgray);
                        llPanoramaModeC.setBackgroundResource(R.drawable.corner_lightgray);
                    } else {
                        textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                        llPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                        textViewPanoramaModeB.setBackgroundResource(R.color.white);
                        textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                        llPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                    }
                    // 保存当前模式信息
                    SharePersistent.savePamaData(mActivity, SharePersistent.getPerference(mActivity, "deviceName"), modeValue, speedValue, lumanValue, lightModeStatus);
                    SharePersistent.savePerference(mActivity, SharePersistent.getPerference(mActivity, "deviceName"), lightModeStatus);
                }
            }
        });

        // The default tab is checked before the listener is attached, so this initial check does
        // not run the listener.
        segmentRgb.check(R.id.rbRgbOne);
        segmentRgb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.rbRgbOne == checkedId) {
                    relativeTab1.setVisibility(View.VISIBLE);
                    relativeTab2.setVisibility(View.GONE);
                    relativeTab3.setVisibility(View.GONE);
                    textViewMode.setText(mActivity.getResources().getString(R.string.mode_color));
                    textViewWRGB.setText(mActivity.getResources().getString(R.string.w_r_g_b, whiteValue, redValue, greenValue, blueValue));
                } else if (R.id.rbRgbTwo == checkedId) {
                    // The second tab only switches visibility and leaves the mode and value text
                    // as they were.
                    relativeTab2.setVisibility(View.VISIBLE);
                    relativeTab1.setVisibility(View.GONE);
                    relativeTab3.setVisibility(View.GONE);
                } else if (R.id.rbRgbThree == checkedId) {
                    relativeTab3.setVisibility(View.VISIBLE);
                    relativeTab1.setVisibility(View.GONE);
                    relativeTab2.setVisibility(View.GONE);
                    textViewMode.setText(mActivity.getResources().getString(R.string.mode_panorama));
                    textViewWRGB.setText(panoramaModeName + mActivity.getResources().getString(R.string.s_l, speedValue, lumanValue));
                }
            }
        });

        textViewWRGB.setText(mActivity.getResources().getString(R.string.w_r_g_b, whiteValue, redValue, greenValue, blueValue));
        seekBarWhite.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAdapter() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                whiteValue = progress;
                textViewWRGB.setText(mActivity.getResources().getString(R.string.w_r_g_b, whiteValue, redValue, greenValue, blueValue));
                // 更改开关图标
                imageViewOnOff.setImageResource(R.drawable.bg_bottom_togle_on);
                // Any change of this slider, including one set in code, marks the lights as on, so
                // the next switch press turns them off.
                onOffStatus = 1;
                // setProgress calls from the restore paths arrive with fromUser false. They update
                // the text and the on/off icon but send nothing to the light and save nothing.
                if (fromUser) {
                    try {
                        // This waits 50 ms before sending on every user progress event. It runs on
                        // the UI thread, so each drag step blocks the UI for that time.
                        Thread.sleep(50);
                        // The second argument selects the channel: 4 for white, 1 red, 2 green and
                        // 3 blue, as the sibling listeners pass.
                        mActivity.setMetalLightBrightNess(progress, 4);
                        SharePersistent.saveFCBrightData(mActivity, SharePersistent.getPerference(mActivity, "deviceName"), whiteValue, redValue, greenValue, blueValue, lightModeStatus);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });

        seekBarRed.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAdapter() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                redValue = progress;
                textViewWRGB.setText(mActivity.getResources().getString(R.string.w_r_g_b, whiteValue, redValue, greenValue, blueValue));
                // 更改开关图标
                imageViewOnOff.setImageResource(R.drawable.bg_bottom_togle_on);
                onOffStatus = 1;
                if (fromUser) {
                    try {
                        Thread.sleep(50);
                        mActivity.setMetalLightBrightNess(progress, 1);
                        SharePersistent.saveFCBrightData(mActivity, SharePersistent.getPerference(mActivity, "deviceName"), whiteValue, redValue, greenValue, blueValue, lightModeStatus);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });


        seekBarGreen.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAdapter() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                greenValue = progress;
                textViewWRGB.setText(mActivity.getResources().getString(R.string.w_r_g_b, whiteValue, redValue, greenValue, blueValue));
                // 更改开关图标
                imageViewOnOff.setImageResource(R.drawable.bg_bottom_togle_on);
                onOffStatus = 1;
                if (fromUser) {
                    try {
                        Thread.sleep(50);
                        mActivity.setMetalLightBrightNess(progress, 2);
                        SharePersistent.saveFCBrightData(mActivity, SharePersistent.getPerference(mActivity, "deviceName"), whiteValue, redValue, greenValue, blueValue, lightModeStatus);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });

        seekBarBlue.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAdapter() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                blueValue = progress;
                textViewWRGB.setText(mActivity.getResources().getString(R.string.w_r_g_b, whiteValue, redValue, greenValue, blueValue));
                // 更改开关图标
                imageViewOnOff.setImageResource(R.drawable.bg_bottom_togle_on);
                onOffStatus = 1;
                if (fromUser) {
                    try {
                        Thread.sleep(50);
                        mActivity.setMetalLightBrightNess(progress, 3);
                        SharePersistent.saveFCBrightData(mActivity, SharePersistent.getPerference(mActivity, "deviceName"), whiteValue, redValue, greenValue, blueValue, lightModeStatus);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });

        // 点击全景模式A
        textViewPanoramaModeA.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_lightgray);
                llPanoramaModeA.setBackgroundResource(R.color.grayLight);
                textViewPanoramaModeB.setBackgroundResource(R.color.white);
                llPanoramaModeC.setBackgroundResource(R.color.white);
                textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                modeValue = 1;
                // The trailing spaces keep the mode name apart from the speed and brightness text
                // appended after it.
                panoramaModeName = "A " + mActivity.getResources().getString(R.string.mode) + "   ";
                textViewWRGB.setText(panoramaModeName + mActivity.getResources().getString(R.string.s_l, speedValue, lumanValue));
                // The mode number sent to the light matches modeValue and the stored A-1, B-2, C-3
                // mapping.
                mActivity.setRegMode(1);
                SharePersistent.savePamaData(mActivity, SharePersistent.getPerference(mActivity, "deviceName"), modeValue, speedValue, lumanValue, lightModeStatus);
            }
        });

        // 点击全景模式B
        textViewPanoramaModeB.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                llPanoramaModeA.setBackgroundResource(R.color.white);
                textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                textViewPanoramaModeB.setBackgroundResource(R.color.grayLight);
                llPanoramaModeC.setBackgroundResource(R.color.white);
                textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                modeValue = 2;
                panoramaModeName = "B " + mActivity.getResources().getString(R.string.mode) + "   ";
                textViewWRGB.setText(panoramaModeName + mActivity.getResources().getString(R.string.s_l, speedValue, lumanValue));
                mActivity.setRegMode(2);
                SharePersistent.savePamaData(mActivity, SharePersistent.getPerference(mActivity, "deviceName"), modeValue, speedValue, lumanValue, lightModeStatus);
            }
        });

        // 点击全景模式C
        textViewPanoramaModeC.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                llPanoramaModeA.setBackgroundResource(R.color.white);
                textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                textViewPanoramaModeB.setBackgroundResource(R.color.white);
                textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_lightgray);
                llPanoramaModeC.setBackgroundResource(R.color.grayLight);
                modeValue = 3;
                panoramaModeName = "C " + mActivity.getResources().getString(R.string.mode) + "   ";
                textViewWRGB.setText(panoramaModeName + mActivity.getResources().getString(R.string.s_l, speedValue, lumanValue));
                mActivity.setRegMode(3);
                SharePersistent.savePamaData(mActivity, SharePersistent.getPerference(mActivity, "deviceName"), modeValue, speedValue, lumanValue, lightModeStatus);
            }
        });

        seekBarPanoramaSpeed.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAdapter() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                speedValue = progress;
                textViewWRGB.setText(panoramaModeName + mActivity.getResources().getString(R.string.s_l, speedValue, lumanValue));
                // 更改开关图标
                imageViewOnOff.setImageResource(R.drawable.bg_bottom_togle_on);
                onOffStatus = 1;
                if (fromUser) {
                    try {
                        Thread.sleep(50);
                        // The raw progress is sent as the speed, with no scaling.
                        mActivity.setSpeed(progress);
                        SharePersistent.savePamaData(mActivity, SharePersistent.getPerference(mActivity, "deviceName"), modeValue, speedValue, lumanValue, lightModeStatus);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });

        seekBarPanoramaLuman.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAdapter() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lumanValue = progress;
                textViewWRGB.setText(panoramaModeName + mActivity.getResources().getString(R.string.s_l, speedValue, lumanValue));
                // 更改开关图标
                imageViewOnOff.setImageResource(R.drawable.bg_bottom_togle_on);
                onOffStatus = 1;
                if (fromUser) {
                    try {
                        Thread.sleep(50);
                        mActivity.setModeBrightNess(progress);
                        SharePersistent.savePamaData(mActivity, SharePersistent.getPerference(mActivity, "deviceName"), modeValue, speedValue, lumanValue, lightModeStatus);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });

        imageViewOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only 0 and 1 are handled. The status toggles between them and sends open or
                // close to the lights.
                switch (onOffStatus) {
                    case 0:
                        // 控制所有发送的灯开
                        imageViewOnOff.setImageResource(R.drawable.bg_bottom_togle_on);
                        mActivity.open();
                        onOffStatus = 1;
                        break;
                    case 1:
                        // 控制所有发送的灯关
                        imageViewOnOff.setImageResource(R.drawable.bg_bottom_togle_off);
                        mActivity.close();
                        onOffStatus = 0;
                        break;
                }
            }
        });

    }

    private void initViewsAfterScan() {

        // The restore is posted 1000 ms later on the thread that creates the Handler, which gives
        // the device list time to fill before the views read it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        }, 1000);

    }

    private void initViews() {
        String deviceName = SharePersistent.getPerference(mActivity, "deviceName");
        SharePersistent.getPerference(mActivity, "groupName");

        // 从SharedPre中读取定时开关灯数据
        int[] timerData = SharePersistent.getTimerData(mActivity, deviceName);
        if (timerData != null) {
            // 显示精确时间
            if (timerData[0] > 12) {
                startMode = "PM";
            } else {
                startMode = "AM";
            }
            if (timerData[2] > 12) {
                stopMode = "PM";
            } else {
                stopMode = "AM";
            }
            // Hours and minutes are padded to two digits, for example 7:5 becomes 07:05.
            tvTimer.setText(startMode + "  " + NumberHelper.LeftPad_Tow_Zero(timerData[0]) + ":" + NumberHelper.LeftPad_Tow_Zero(timerData[1]) + " ~ " + stopMode + "  " + NumberHelper.LeftPad_Tow_Zero(timerData[2]) + ":" + NumberHelper.LeftPad_Tow_Zero(timerData[3]));
        }

        ArrayList<BluetoothDevice> deviceList = PelvoLorApplication.getApp().getBleDevices();
        // An empty device list leaves only the timer text restored.
        if (deviceList.size() == 0) {
            return;
        }
        for (BluetoothDevice dev : deviceList) {
            // A device whose name matches the stored "deviceName" is compared ignoring case. Only
            // the first match is restored, and the method returns after it, so the loop below runs
            // only when no device matched.
            if (dev.getName().equalsIgnoreCase(deviceName)) {
                // FC模式恢复
                lightModeStatus = SharePersistent.getInt(mActivity, deviceName);
                FCData = SharePersistent.getFCBrightData(mActivity, deviceName);
                // lightModeStatus=1
                if (lightModeStatus > 0 && FCData != null) {
                    if (lightModeStatus == 1) {
                        relativeTab1.setVisibility(View.VISIBLE);
                        relativeTab2.setVisibility(View.GONE);
                        relativeTab3.setVisibility(View.GONE);
                        textViewMode.setText(mActivity.getResources().getString(R.string.mode_color));
                        textViewWRGB.setText(mActivity.getResources().getString(R.string.w_r_g_b, whiteValue, redValue, greenValue, blueValue));
                        textViewColorMode.setBackgroundResource(R.drawable.bg_common_left);
                        textViewPanoramaMode.setBackgroundResource(R.drawable.bg_shake_white);
                        // white
                        whiteValue = FCData[0];
                        seekBarWhite.setProgress(whiteValue);
                        // red
                        redValue = FCData[1];
                        seekBarRed.setProgress(redValue);
                        // green
                        greenValue = FCData[2];
                        seekBarGreen.setProgress(greenValue);
                        // blue
                        blueValue = FCData[3];
                        seekBarBlue.setProgress(blueValue);
                    }
                }

                // 全景模式恢复
                pamaData = SharePersistent.getPamaData(mActivity, deviceName);
                // lightModeStatus=2
                if (lightModeStatus > 0 && pamaData != null) {
                    if (lightModeStatus == 2) {
                        relativeTab3.setVisibility(View.VISIBLE);
                        relativeTab1.setVisibility(View.GONE);
                        relativeTab2.setVisibility(View.GONE);
                        textViewMode.setText(mActivity.getResources().getString(R.string.mode_panorama));
                        textViewWRGB.setText(panoramaModeName + mActivity.getResources().getString(R.string.s_l, speedValue, lumanValue));
                        textViewColorMode.setBackgroundResource(R.drawable.bg_shake_white);
                        textViewPanoramaMode.setBackgroundResource(R.drawable.bg_common_right);
                        // speed
                        speedValue = pamaData[1];
                        seekBarPanoramaSpeed.setProgress(speedValue);
                        // luman
                        lumanValue = pamaData[2];
                        seekBarPanoramaLuman.setProgress(lumanValue);
                        // panorama mode
             /*
              *
              *  B-2
              *  C-3
              */
                        if (1 == pamaData[0]) {
                            textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_lightgray);
                            llPanoramaModeA.setBackgroundResource(R.drawable.corner_lightgray);
                        } else if (2 == pamaData[0]) {
                            textViewPanoramaModeB.setBackgroundResource(R.color.grayLight);
                        } else if (3 == pamaData[0]) {
                            textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_lightgray);
                            llPanoramaModeC.setBackgroundResource(R.drawable.corner_lightgray);
                        }
                    }
                }
                return;
            }
        }

        // No device matched the stored name. Every device overwrites the "groupName" and
        // "deviceName" preferences in turn, so the last device in the list wins.
        for (BluetoothDevice dev : deviceList) {
            String[] groupData = SharePersistent.getGroupData(mActivity, dev.getAddress());
            // Group data for an address is read as an array: index 3 is stored as the group name
            // and index 2 as the device name.
            SharePersistent.savePerference(mActivity, "groupName", groupData[3]);
            SharePersistent.savePerference(mActivity, "deviceName", groupData[2]);

            // FC模式恢复
            lightModeStatus = SharePersistent.getInt(mActivity, dev.getName());
            FCData = SharePersistent.getFCBrightData(mActivity, dev.getName());
            // lightModeStatus=1
            if (lightModeStatus > 0 && FCData != null) {
                if (lightModeStatus == 1) {
                    relativeTab1.setVisibility(View.VISIBLE);
                    relativeTab2.setVisibility(View.GONE);
                    relativeTab3.setVisibility(View.GONE);
                    textViewMode.setText(mActivity.getResources().getString(R.string.mode_color));
                    textViewWRGB.setText(mActivity.getResources().getString(R.string.w_r_g_b, whiteValue, redValue, greenValue, blueValue));
                    textViewColorMode.setBackgroundResource(R.drawable.bg_common_left);
                    textViewPanoramaMode.setBackgroundResource(R.drawable.bg_shake_white);
                    // white
                    whiteValue = FCData[0];
                    seekBarWhite.setProgress(whiteValue);
                    // red
                    redValue = FCData[1];
                    seekBarRed.setProgress(redValue);
                    // green
                    greenValue = FCData[2];
                    seekBarGreen.setProgress(greenValue);
                    // blue
                    blueValue = FCData[3];
                    seekBarBlue.setProgress(blueValue);
                }
            }

            // 全景模式恢复
            pamaData = SharePersistent.getPamaData(mActivity, dev.getName());
            // lightModeStatus=2
            if (lightModeStatus > 0 && pamaData != null) {
                if (lightModeStatus == 2) {
                    relativeTab3.setVisibility(View.VISIBLE);
                    relativeTab1.setVisibility(View.GONE);
                    relativeTab2.setVisibility(View.GONE);
                    textViewMode.setText(mActivity.getResources().getString(R.string.mode_panorama));
                    textViewWRGB.setText(panoramaModeName + mActivity.getResources().getString(R.string.s_l, speedValue, lumanValue));
                    textViewColorMode.setBackgroundResource(R.drawable.bg_shake_white);
                    textViewPanoramaMode.setBackgroundResource(R.drawable.bg_common_right);
                    // speed
                    speedValue = pamaData[1];
                    seekBarPanoramaSpeed.setProgress(speedValue);
                    // luman
                    lumanValue = pamaData[2];
                    seekBarPanoramaLuman.setProgress(lumanValue);
                    // panorama mode
               /*
                *
                *  B-2
                *  C-3
                */
                    if (1 == pamaData[0]) {
                        textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_lightgray);
                        llPanoramaModeA.setBackgroundResource(R.drawable.corner_lightgray);
                    } else if (2 == pamaData[0]) {
                        textViewPanoramaModeB.setBackgroundResource(R.color.grayLight);
                    } else if (3 == pamaData[0]) {
                        textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_lightgray);
                        llPanoramaModeC.setBackgroundResource(R.drawable.corner_lightgray);
                    }
                }
            }
        }
    }


    private static int computeTime(int hour, int minute) throws ParseException {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date now = Calendar.getInstance().getTime();
        // Seconds from now until the given hour:minute today. A negative gap means that time has
        // already passed, so one day is added. Example: now 22:30:00, target 06:00 gives -59400,
        // and 86400 - 59400 = 27000 s (7.5 h).
        int spaceTime = (int) ((dateTimeFormat.parse(dateFormat.format(now) + " " + NumberHelper.LeftPad_Tow_Zero(hour) + ":" + NumberHelper.LeftPad_Tow_Zero(minute)).getTime() - now.getTime()) / 1000);
        // The seconds of the current time are counted, so a target equal to the current minute
        // gives a small negative gap and becomes almost a full day.
        return spaceTime < 0 ? 24 * 60 * 60 + spaceTime : spaceTime;
    }

    @Override
    public void initView() {
        // Views are restored after a delay, once the scan has had time to find the lights.
        initViewsAfterScan();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 从组页面或定时页面返回执行动作
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INT_GROUP_BACK && resultCode == Activity.RESULT_OK) {
            // 组名
            String groupName = data.getStringExtra("groupName");

            String deviceName = SharePersistent.getPerference(mActivity, "deviceName");
            String[] groupData = SharePersistent.getSingleGroupData(mActivity, "device");

            ArrayList<BluetoothDevice> deviceList = PelvoLorApplication.getApp().getBleDevices();
            if (deviceList.size() == 0)
                return;
            if (deviceList == null)
                return;
            for (BluetoothDevice dev : deviceList) {
                // The single group entry under "device" keeps an address at index 3, and only the
                // device with that address is restored.
                if (dev.getAddress().equalsIgnoreCase(groupData[3])) {
                    // An empty stored device name skips the restore entirely.
                    if (deviceName.length() > 0) {

                        // FC模式恢复
                        lightModeStatus = SharePersistent.getInt(mActivity, deviceName);
                        FCData = SharePersistent.getFCBrightData(mActivity, deviceName);
                        // A status of 0 also passes this check. It restores the slider values
                        // without switching tabs, while 1 restores values and shows the color tab.
                        if (lightModeStatus >= 0 && FCData != null) {
                            // lightModeStatus=0
                            if (lightModeStatus == 0) {
                                // white
                                whiteValue = FCData[0];
                                seekBarWhite.setProgress(whiteValue);
                                // red
                                redValue = FCData[1];
                                seekBarRed.setProgress(redValue);
                                // green
                                greenValue = FCData[2];
                                seekBarGreen.setProgress(greenValue);
                                // blue
                                blueValue = FCData[3];
                                seekBarBlue.setProgress(blueValue);
                            }
                            // lightModeStatus=1
                            if (lightModeStatus == 1) {
                                relativeTab1.setVisibility(View.VISIBLE);
                                relativeTab2.setVisibility(View.GONE);
                                relativeTab3.setVisibility(View.GONE);
                                textViewMode.setText(mActivity.getResources().getString(R.string.mode_color));
                                textViewWRGB.setText(mActivity.getResources().getString(R.string.w_r_g_b, whiteValue, redValue, greenValue, blueValue));
                                textViewColorMode.setBackgroundResource(R.drawable.bg_common_left);
                                textViewPanoramaMode.setBackgroundResource(R.drawable.bg_shake_white);
                                // white
                                whiteValue = FCData[0];
                                seekBarWhite.setProgress(whiteValue);
                                // red
                                redValue = FCData[1];
                                seekBarRed.setProgress(redValue);
                                // green
                                greenValue = FCData[2];
                                seekBarGreen.setProgress(greenValue);
                                // blue
                                blueValue = FCData[3];
                                seekBarBlue.setProgress(blueValue);
                            }
                        }

                        // 全景模式恢复
                        pamaData = SharePersistent.getPamaData(mActivity, deviceName);
                        if (lightModeStatus >= 0 && pamaData != null) {
                            // Status 0 restores the panorama values and highlight without showing
                            // the panorama tab.
                            if (lightModeStatus == 0) {
                                // speed
                                speedValue = pamaData[1];
                                seekBarPanoramaSpeed.setProgress(speedValue);
                                // luman
                                lumanValue = pamaData[2];
                                seekBarPanoramaLuman.setProgress(lumanValue);
                                // panorama mode
                        /*
                         *
                         *  B-2
                         *  C-3
                         */
                                modeValue = pamaData[0];
                                if (1 == pamaData[0]) {
                                    textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_lightgray);
                                    llPanoramaModeA.setBackgroundResource(R.drawable.corner_lightgray);
                                    textViewPanoramaModeB.setBackgroundResource(R.color.white);
                                    textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                                    llPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                                } else if (2 == pamaData[0]) {
                                    textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                                    llPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                                    textViewPanoramaModeB.setBackgroundResource(R.color.grayLight);
                                    textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                                    llPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                                } else if (3 == pamaData[0]) {
                                    textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                                    llPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                                    textViewPanoramaModeB.setBackgroundResource(R.color.white);
                                    textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_lightgray);
                                    llPanoramaModeC.setBackgroundResource(R.drawable.corner_lightgray);
                                } else {
                                    textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                                    llPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                                    textViewPanoramaModeB.setBackgroundResource(R.color.white);
                                    textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                                    llPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                                }
                            }
                            if (lightModeStatus == 2) {
                                relativeTab3.setVisibility(View.VISIBLE);
                                relativeTab1.setVisibility(View.GONE);
                                relativeTab2.setVisibility(View.GONE);
                                textViewMode.setText(mActivity.getResources().getString(R.string.mode_panorama));
                                textViewWRGB.setText(panoramaModeName + mActivity.getResources().getString(R.string.s_l, speedValue, lumanValue));
                                textViewColorMode.setBackgroundResource(R.drawable.bg_shake_white);
                                textViewPanoramaMode.setBackgroundResource(R.drawable.bg_common_right);
                                // speed
                                speedValue = pamaData[1];
                                seekBarPanoramaSpeed.setProgress(speedValue);
                                // luman
                                lumanValue = pamaData[2];
                                seekBarPanoramaLuman.setProgress(lumanValue);
                                // panorama mode
                         /*
                          *
                          *  B-2
                          *  C-3
                          */
                                modeValue = pamaData[0];
                                if (1 == pamaData[0]) {
                                    textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_lightgray);
                                    llPanoramaModeA.setBackgroundResource(R.drawable.corner_lightgray);
                                    textViewPanoramaModeB.setBackgroundResource(R.color.white);
                                    textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                                    llPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                                } else if (2 == pamaData[0]) {
                                    textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                                    llPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                                    textViewPanoramaModeB.setBackgroundResource(R.color.grayLight);
                                    textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                                    llPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                                } else if (3 == pamaData[0]) {
                                    textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                                    llPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                                    textViewPanoramaModeB.setBackgroundResource(R.color.white);
                                    textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_lightgray);
                                    llPanoramaModeC.setBackgroundResource(R.drawable.corner_lightgray);
                                } else {
                                    textViewPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                                    llPanoramaModeA.setBackgroundResource(R.drawable.corner_white);
                                    textViewPanoramaModeB.setBackgroundResource(R.color.white);
                                    textViewPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                                    llPanoramaModeC.setBackgroundResource(R.drawable.corner_white);
                                }
                            }
                        }
                    }
                }
            }

            // 从SharedPre中读取定时开关灯数据
            if (deviceName.length() > 0) {
                int[] timerData = SharePersistent.getTimerData(mActivity, deviceName);
                if (timerData != null) {
                    // 显示精确时间
                    if (timerData[0] > 12) {
                        startMode = "PM";
                    } else {
                        startMode = "AM";
                    }
                    if (timerData[2] > 12) {
                        stopMode = "PM";
                    } else {
                        stopMode = "AM";
                    }
                    tvTimer.setText(startMode + "  " + NumberHelper.LeftPad_Tow_Zero(timerData[0]) + ":" + NumberHelper.LeftPad_Tow_Zero(timerData[1]) + " ~ " + stopMode + "  " + NumberHelper.LeftPad_Tow_Zero(timerData[2]) + ":" + NumberHelper.LeftPad_Tow_Zero(timerData[3]));
                }
            }

            // The group name is shown only while at least one device is connected. Otherwise the
            // no-signal text replaces it.
            if (PelvoLorApplication.getApp().getConnectedBleDevices().size() > 0) {
                textViewGroupName.setText(groupName);
            } else {
                textViewGroupName.setText(R.string.no_signal);
            }

        } else if (requestCode == INT_TIMER_BACK && resultCode == Activity.RESULT_OK) {
            // Returning from timer settings only refreshes the timer text. The on/off timer state
            // itself is unchanged.
            String deviceName = SharePersistent.getPerference(mActivity, "deviceName");
            // 从SharedPre中读取定时开关灯数据
            int[] timerData = SharePersistent.getTimerData(mActivity, deviceName);
            if (timerData != null) {
                // 显示精确时间
                if (timerData[0] > 12) {
                    startMode = "PM";
                } else {
                    startMode = "AM";
                }
                if (timerData[2] > 12) {
                    stopMode = "PM";
                } else {
                    stopMode = "AM";
                }
                tvTimer.setText(startMode + "  " + NumberHelper.LeftPad_Tow_Zero(timerData[0]) + ":" + NumberHelper.LeftPad_Tow_Zero(timerData[1]) + " ~ " + stopMode + "  " + NumberHelper.LeftPad_Tow_Zero(timerData[2]) + ":" + NumberHelper.LeftPad_Tow_Zero(timerData[3]));
            }
        }
    }

}
