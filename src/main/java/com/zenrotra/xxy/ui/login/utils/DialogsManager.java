/*
 * Builds the dialogs a user edits profile and plan settings with: a time picker, a province and
 * city picker, a date picker, a sex choice and a nickname field. The time picker posts its result
 * to the handler as a message; each other dialog turns its choice into request parameters via
 * RequestEntityFactory and hands them to the bound activity's startNetRequest with the same
 * handler. One shared instance serves all callers, so getInstance must run before a dialog is
 * shown to bind the current activity and handler. The area dialog stores its lists in fields that
 * onChanged reads to reload the city wheel whenever the province wheel moves.
 */
package com.zenrotra.xxy.ui.login.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zenrotra.xxy.R;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.request.RequestEntityFactory;
import com.zenrotra.xxy.http.response.loginModel.AreaData;
import com.zenrotra.xxy.ui.ProgressActivity;
import com.zenrotra.xxy.ui.wheelCascade.OnWheelChangedListener;
import com.zenrotra.xxy.ui.wheelCascade.WheelView;
import com.zenrotra.xxy.ui.wheelCascade.adapters.ArrayWheelAdapter;
import com.zenrotra.xxy.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * ContextMenu：
 * 1.选择时间菜单
 * 2.选择地区菜单
 * 3.选择日期菜单
 * 4.选择性别菜单
 * 5.填写昵称菜单
 *
 */
public class DialogsManager implements OnWheelChangedListener {


    /**
     * One shared instance. getInstance hands it the calling activity and handler each time.
     */
    public static DialogsManager manager;
    //TimePicker
    private String selectedTime = "";
    /**
     * Set to the same object as activity; used for inflating layouts and building dialogs.
     */
    private Context mContext;
    private String[] ampms = new String[]{"上午", "下午"};
    private String[] hours = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    /**
     * Filled in the constructor with "0" to "59", unpadded, so a wheel index equals the minute
     * value.
     */
    private String[] minutes = new String[60];

    //AreaPicker
    private List<AreaData> areaDataList;
    /**
     * Index-aligned with the province wheel, so the wheel's current item picks the AreaData to
     * send.
     */
    private List<AreaData> provinces;
    /**
     * Replaced by onChanged with the cities whose pid matches the selected province, keeping it
     * aligned with the city wheel.
     */
    private List<AreaData> citys;
    private WheelView wheelViewProvince;
    private WheelView wheelViewCity;

    private Handler mHandler;
    private ProgressActivity activity;

    /**
     * Private so instances come only from getInstance.
     */
    private DialogsManager(ProgressActivity activity, Handler handler) {
        for (int i = 0; i < 60; i++) {
            minutes[i] = i + "";
        }
        this.activity = activity;
        this.mHandler = handler;
        mContext = activity;
    }

    /**
     * Rebinds activity, handler and context on every call, not just the first; button listeners
     * read these fields when clicked, so an open dialog reports to whichever activity and handler
     * were bound last.
     */
    public synchronized static DialogsManager getInstance(ProgressActivity activity, Handler mHandler) {
        if (manager == null) {
            manager = new DialogsManager(activity, mHandler);
        }
        manager.activity = activity;
        manager.mHandler = mHandler;
        manager.mContext = activity;
        return manager;
    }

    /**
     * 选择时间菜单
     */
    public void showTimePickerDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_eye_plan_time_picker, null, false);

        final WheelView ampmWheelView = (WheelView) view.findViewById(R.id.wheel_am_pm);
        final WheelView hourWheelView = (WheelView) view.findViewById(R.id.wheel_hour);
        final WheelView minuteWheel = (WheelView) view.findViewById(R.id.wheel_minute);
        ampmWheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, ampms));
        hourWheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, hours));
        minuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, minutes));

        final AlertDialog alertDialog = builder.setView(view).create();
        // Listeners added with setButton close the dialog after running, so no explicit dismiss is
        // needed here.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String currentHour, currentTime;
                String currentMinute;
                int indexAmpm = ampmWheelView.getCurrentItem();
                int index = hourWheelView.getCurrentItem();
                // Index 1 is the afternoon entry, so 12 is added to the hour: "3" becomes "15",
                // while "12" (noon) stays "12". In the morning "12" (midnight) becomes "0".
                if (indexAmpm == 1) {
                    currentHour = (Integer.parseInt(hours[index]) % 12 + 12) + "";
                } else {
                    currentHour = (Integer.parseInt(hours[index]) % 12) + "";
                }
                index = minuteWheel.getCurrentItem();
                // Unpadded minute, e.g. index 5 gives "5"; both parts go through StringUtil.getTwo
                // before being joined with ":".
                currentMinute = minutes[index];
                currentTime = StringUtil.getTwo(currentHour) + ":" +
                        StringUtil.getTwo(currentMinute);
                // selectedTime starts empty, so the first confirmation always posts; confirming
                // the same time again posts nothing.
                if (!selectedTime.equals(currentTime)) {
                    mHandler.sendMessage(mHandler.obtainMessage(HandlerValues.HANDLER_EYE_PLAN_GET_SELECTED_TIME, currentTime));
                }
                selectedTime = currentTime;
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();

        // Buttons are colored only after show(), since AlertDialog creates its buttons when it is
        // shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(mContext.getResources().getColor(R.color.home_title_bg));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(mContext.getResources().getColor(R.color.home_title_bg));
    }


    /**
     * 选择地区菜单
     *
     * @param currentUid
     * @param areaDataList
     * @param provinces
     * @param citys
     */
    public void showAreaDataDialog(final String currentUid, List<AreaData> areaDataList, List<AreaData> provinces, List<AreaData> citys) {
        // Stored in fields because onChanged and the confirm listener read them after this method
        // returns.
        this.areaDataList = areaDataList;
        this.provinces = provinces;
        this.citys = citys;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.area_wheel_dialog_view, null, false);
        wheelViewProvince = (WheelView) dialogView.findViewById(R.id.area_dialog_province);
        // Only the province wheel is observed; moving the city wheel needs no reload.
        wheelViewProvince.addChangingListener(this);
        wheelViewCity = (WheelView) dialogView.findViewById(R.id.area_dialog_city);

        wheelViewProvince.setViewAdapter(generateWheelAdapter(provinces));
        // A null or empty list yields a null adapter from generateWheelAdapter.
        wheelViewCity.setViewAdapter(generateWheelAdapter(citys));

        wheelViewProvince.setDrawShadows(false);
        wheelViewCity.setDrawShadows(false);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        android.util.Log.d("Picker", "Correct behavior!");
                        // Without province or city data (or a province without cities) there is
                        // nothing to look up, so the dialog just closes.
                        if (DialogsManager.this.provinces == null || DialogsManager.this.citys == null
                                || DialogsManager.this.citys.isEmpty()) {
                            dialog.dismiss();
                        } else {
                            AreaData areaDataProvince = DialogsManager.this.provinces.get(wheelViewProvince.getCurrentItem());
                            AreaData areaDataCity = DialogsManager.this.citys.get(wheelViewCity.getCurrentItem());

                            // An f_recno of 0 on either side skips the request. Example: province
                            // 5 and city 12 send completedInfoEntity(uid, null, null, null, 0, 5,
                            // 12, null).
                            if (areaDataCity.getF_recno() != 0 && areaDataProvince.getF_recno() != 0) {
                                List<NameValuePair> params = RequestEntityFactory.getInstance()
                                        .completedInfoEntity(currentUid, null, null, null,
                                                0,
                                                areaDataProvince.getF_recno(),
                                                areaDataCity.getF_recno(), null);
                                activity.startNetRequest(params, ConnectionConstant.COMPLETED_INFO_REQUEST, mHandler, mContext);
                            }
                        }
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        android.util.Log.d("Picker", "Cancel!");
                    }
                });
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(0xFF0488F0);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(0xFF3E3E3E);
    }

    /**
     * 选择日期菜单
     */
    public void showDatePickerDialog(final String currentUid, int year, int month, int day) {

        // The date-set callback is empty; the date is read from the picker in the positive button
        // instead.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

            }
        }, year, month, day);
        datePickerDialog.setCancelable(true);
        datePickerDialog.setCanceledOnTouchOutside(true);

        datePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        android.util.Log.d("Picker", "Correct behavior!");
                        /**
                         * 通过较low的方法获取datePicker中的日期
                         */
                        int year = datePickerDialog.getDatePicker().getYear();
                        int month = datePickerDialog.getDatePicker().getMonth();
                        int day = datePickerDialog.getDatePicker().getDayOfMonth();
                        // DatePicker months are zero-based, so month + 1 turns index 0 into 1; the
                        // parts are joined with dashes in year-month-day order.
                        String date = year + "-" + StringUtil.getTwo(month + 1) + "-" + StringUtil.getTwo(day);
                        List<NameValuePair> params = RequestEntityFactory.getInstance()
                                .completedInfoEntity(currentUid, null, null, date, 0, 0, 0, null);
                        activity.startNetRequest(params, ConnectionConstant.COMPLETED_INFO_REQUEST, mHandler, mContext);
                    }
                });
        datePickerDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        android.util.Log.d("Picker", "Cancel!");
                    }
                });
        datePickerDialog.show();
        datePickerDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(0xFF0488F0);
        datePickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(0xFF3E3E3E);
    }

    /**
     * 选择性别菜单
     */
    public void showSexDialog(final String currentUid) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_radiogroup, null, false);
        final RadioGroup rbSex = (RadioGroup) view.findViewById(R.id.view_dialog_sex_radiogroup);

        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle("修改性别:")
                .setView(view).create();
        // This positive-slot button only closes the dialog; the request is sent from the
        // negative-slot button below.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // getCheckedRadioButtonId returns -1 when nothing is checked, which falls into the
                // else branch.
                int curRb = rbSex.getCheckedRadioButtonId();
                // 1 for the male button and 2 for any other state, including no selection.
                int resultSex = 1;
                if (curRb == R.id.view_dialog_sex_rb_male) {
                    resultSex = 1;
                } else {
                    resultSex = 2;
                }
                List<NameValuePair> params = RequestEntityFactory.getInstance()
                        .completedInfoEntity(currentUid, null, null, null, resultSex, 0, 0, null);
                activity.startNetRequest(params, ConnectionConstant.COMPLETED_INFO_REQUEST, mHandler, mContext);
            }
        });
        alertDialog.show();
    }

    /**
     * 填写昵称菜单
     */
    public void showNicknameDialog(final String currentUid) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_edittext, null, false);
        final EditText txtNickname = (EditText) view.findViewById(R.id.confirmrelation_dialog_txt);

        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle("修改昵称:")
                .setView(view).create();
        // As in showSexDialog, this positive-slot button only dismisses; saving happens in the
        // negative-slot button.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Sent as typed, with no trimming and no empty check.
                String txtContent = txtNickname.getText().toString();
                List<NameValuePair> params = RequestEntityFactory.getInstance()
                        .completedInfoEntity(currentUid, txtContent, null, null, 0, 0, 0, null);
                activity.startNetRequest(params, ConnectionConstant.COMPLETED_INFO_REQUEST, mHandler, mContext);
            }
        });
        alertDialog.show();
    }

    /**
     * 使用传入的list数据生成加载数据的adapter
     *
     * @param list
     * @return
     */
    private ArrayWheelAdapter<String> generateWheelAdapter(List<AreaData> list) {
        // Returns null for a null or empty list, leaving the wheel without an adapter.
        String[] items = listToStringData(list);
        ArrayWheelAdapter<String> ret = null;

        if (items != null) {
            ret = new ArrayWheelAdapter<String>(mContext, items);
        }

        return ret;
    }

    /**
     * Titles in list order, so a wheel index maps back to the AreaData via list.get(index).
     */
    private static String[] listToStringData(List<AreaData> list) {
        String[] items = null;

        if (list != null && list.size() > 0) {
            items = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                items[i] = list.get(i).getTitle();
            }
        }

        return items;
    }

    /**
     * Keeps the entries whose pid equals the given id, in input order; a null input gives null and
     * no matches give an empty list, which makes the area confirm only dismiss.
     */
    private List<AreaData> parseAreaData(List<AreaData> areaDatas, int pid) {
        List<AreaData> ret = null;

        if (areaDatas != null) {
            ret = new LinkedList<AreaData>();
            for (AreaData areaData : areaDatas) {
                if (areaData.getPid() == pid) {
                    ret.add(areaData);
                }
            }
        }

        return ret;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Other wheels, including the city wheel, are ignored.
        if (wheel == wheelViewProvince) {
            // The province's f_recno is the pid its cities carry in areaDataList.
            int f_recno = provinces.get(wheelViewProvince.getCurrentItem()).getF_recno();
            citys = parseAreaData(areaDataList, f_recno);
            wheelViewCity.setViewAdapter(generateWheelAdapter(citys));
            // Reset to the first city so the city index stays within the new, possibly shorter
            // list.
            wheelViewCity.setCurrentItem(0);
        }
    }
}
